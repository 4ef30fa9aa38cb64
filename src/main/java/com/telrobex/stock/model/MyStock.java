/*
 * Serializable saved stock with symbol, yyTicket, yyMarket and name.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class MyStock implements Serializable{

    public String symbol;

    public String yyTicket;

    public String yyMarket;

    public String name;

}
