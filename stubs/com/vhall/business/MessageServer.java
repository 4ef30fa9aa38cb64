// Stand-in for the VHall business SDK (com.vhall.business), not served: the message-server callback types; no message server is reached.
package com.vhall.business;

public class MessageServer {

    public interface Callback {
        void onConnectFailed();

        void onMsgServerConnected();

        void onMsgServerClosed();

        void onEvent(MsgInfo event);
    }

    public static class MsgInfo {
        /** Event code; 0 is the end of the live broadcast. */
        public int event;
    }
}
