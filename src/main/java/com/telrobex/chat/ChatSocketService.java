/*
 * Declares the two values a socket connection needs: its URL and user id.
 */
package com.telrobex.chat;

public interface ChatSocketService {

    String socketUrl();

    int socketUserId();
}
