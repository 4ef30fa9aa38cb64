/*
 * Declares an empty class with no state or behaviour.
 */
package com.telrobex.stock.quote.items;

public class BottomItem {}
