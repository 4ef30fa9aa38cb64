/*
 * Declares an empty interface with no members.
 */
package com.telrobex.platform.common.widgets;

public interface Emotions {
}
