package com.telrobex.langya.model.event;

/**
 * Event with a single msg string that callers set directly.
 */
public class MessageEvent {

    public String msg;
}
