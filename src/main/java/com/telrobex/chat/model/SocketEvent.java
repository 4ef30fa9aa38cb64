package com.telrobex.chat.model;

/**
 * Posted on the EventBus when the chat websocket's state changes; reconnect says a new connection
 * is under way.
 */
public class SocketEvent {

    public final boolean reconnect;

    public SocketEvent(boolean reconnect) {
        this.reconnect = reconnect;
    }
}
