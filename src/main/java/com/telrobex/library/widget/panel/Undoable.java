/*
 * Declares an empty marker interface with no methods.
 */
package com.telrobex.library.widget.panel;

public interface Undoable {
}
