/*
 * Declares an empty public class with no members.
 */
package com.telrobex.base;

public class Common {
}
