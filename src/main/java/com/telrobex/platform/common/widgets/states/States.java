/*
 * Declares an empty States class with no fields or methods.
 */
package com.telrobex.platform.common.widgets.states;

public class States {
}
