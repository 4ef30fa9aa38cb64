/*
 * Company type that adds nothing of its own to F10.
 */
package com.telrobex.stock.model;

public class Company extends F10 {

}
