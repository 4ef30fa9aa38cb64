/*
 * Declares an empty public class with no members.
 */
package com.telrobex.base.common;

public class CommonPlaceholder {
}
