/*
 * Pairs a message type string with a Ticket as its data.
 */
package com.telrobex.chat.model;

public class Interaction {

    public String msgType;

    public Ticket data;
}
