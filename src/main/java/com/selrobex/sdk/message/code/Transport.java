package com.selrobex.sdk.message.code;

import java.nio.channels.SocketChannel;

/**
 * What the packet writer needs of the socket connection.
 */
public interface Transport {

    interface Connection {
        boolean isLoggedIn();

        SocketChannel getChannel();

        void reconnect();
    }
}
