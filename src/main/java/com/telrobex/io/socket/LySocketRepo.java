/*
 * Contract for a socket connection and the two listener types it reports to. SocketSubscriber
 * receives message text, and StatusSubscriber receives connect, disconnect and stop signals.
 */
package com.telrobex.io.socket;

import okhttp3.Response;
import okhttp3.WebSocket;

public interface LySocketRepo {

    void onMessage(WebSocket webSocket, String s);

    void onOpen(WebSocket webSocket, Response response);

    void setStatusSubscriber(LySocketRepo.StatusSubscriber statusSubscriber);

    void setSocketSubscriber(LySocketRepo.SocketSubscriber socketSubscriber);

    interface SocketSubscriber {

        public void onSocketConnect();

        public void onMessage(String s);
    }

    interface StatusSubscriber {

        void connect();

        void disConnect();

        void stop();
    }
}
