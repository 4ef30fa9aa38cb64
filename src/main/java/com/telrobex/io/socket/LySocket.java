/*
 * Wraps a Socket.IO client connection that joins a set of rooms and forwards "commonMessage"
 * payloads. start builds the socket with its options and handlers. On connect it joins each room
 * and tells the status subscriber, and each message passes through onMessage to the socket
 * subscriber. Ping and pong handlers record timestamps that isOK checks for freshness. stop leaves
 * the rooms, then closes and drops the socket. Subscribers should be set before start so they
 * receive the first connect and any messages.
 */
package com.telrobex.io.socket;

import android.text.TextUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;

public class LySocket implements LySocketRepo {

    private Socket socket;
    /**
     * Set by the connect and disconnect handlers. isConnected() also requires the client itself to
     * report a connection.
     */
    private boolean isConnected;
    private LySocketRepo.StatusSubscriber statusSubscriber;
    private LySocketRepo.SocketSubscriber socketSubscriber;
    /**
     * Reused list holding a copy of the rooms passed to start. leaveRoom sets it to null, and the
     * next start recreates it.
     */
    private List<String> wsRooms;
    private long lastPingTime;
    private long lastPongTime;

    public LySocket() {

    }

    public void start(String url, List<String> rooms) {
        try {
            // Any previous socket is disconnected before a new one replaces it, so repeated start
            // calls do not leave two clients open.
            if (socket != null) {
                socket.disconnect();
            }
            IO.Options opts = new IO.Options();
            // Only the websocket transport is used. forceNew asks for a fresh connection rather
            // than a shared one, and the client retries up to 10 times after a drop.
            opts.transports = new String[]{"websocket"};
            opts.forceNew = true;
            opts.reconnection = true;
            opts.reconnectionAttempts = 10;

            if (wsRooms == null) {
                wsRooms = new ArrayList<>();
            }
            // Copies the caller's list instead of keeping it. A null rooms argument throws here,
            // the catch below logs it, and no new socket is created.
            wsRooms.clear();
            wsRooms.addAll(rooms);

            socket = IO.socket(url, opts);
            socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    isConnected = true;
                    joinRoom(wsRooms);
                    long now = System.currentTimeMillis();
                    // Both timestamps are reset on connect so isOK does not judge by times left
                    // from an earlier connection.
                    lastPingTime = now;
                    lastPongTime = now;
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    isConnected = false;
                    notifyDisConnected();
                }
            }).on("ping", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    long now = System.currentTimeMillis();
                    L("PING now:%s last:%s interval:%s", now, lastPingTime, now - lastPingTime);
                    lastPingTime = now;
                }
            }).on("pong", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    long now = System.currentTimeMillis();
                    L("PONG now:%s last:%s interval:%s", now, lastPongTime, now - lastPongTime);
                    lastPongTime = System.currentTimeMillis();
                }
            }).on("commonMessage", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    // Only the first argument is used. It is turned into a string and routed
                    // through onMessage without a WebSocket.
                    onMessage(null, String.valueOf(objects[0]));
                }
            });
            socket.connect();
        } catch (Exception e) {
            L("error: %s", e.toString());
        }
    }

    /**
     * In milliseconds, which is 30 seconds.
     */
    private static final int PING_TIMEOUT = 30 * 1000;
    public boolean isOK() {
        long now = System.currentTimeMillis();

        // Reports healthy only when connected and both the last ping and the last pong are under
        // 30 seconds old. For example, a ping 10 s ago and a pong 35 s ago fail because 35000 <
        // 30000 is false.
        return isConnected() && now - lastPingTime < PING_TIMEOUT && now - lastPongTime < PING_TIMEOUT;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {

    }

    protected void joinRoom(List<String> wsRooms) {

        try {
            L("joinRoom[%s] room:%s", isConnected(), wsRooms);
            // When not connected, no rooms are joined and subscribers are not told of a
            // connection.
            if (!isConnected()) {
                return;
            }
            //加入房间
            for (int i = 0; i < wsRooms.size(); i++) {
                socket.emit("joinRoom", wsRooms.get(i), new Ack() {
                    @Override
                    public void call(Object... args) {
                        L("joinRoom Ack:%s", args[0]);
                    }
                });
            }
            // Called right after the joinRoom emits, without waiting for any acknowledgement.
            notifyConnected();
        } catch (Exception e) {
            L("joinRoom error:%s", e.toString());
        }
    }

    protected void notifyConnected() {
        if (statusSubscriber == null) {
            return;
        }
        statusSubscriber.connect();
    }

    protected void notifyDisConnected() {
        L("disconnect");
        if (statusSubscriber == null) {
            return;
        }
        statusSubscriber.disConnect();
    }

    @Override
    public void onMessage(WebSocket webSocket, String s) {
        L("message: %s", s);
        // Empty payloads are dropped before they reach the subscriber.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (socketSubscriber == null) {
            return;
        }
        socketSubscriber.onMessage(s);
    }

    protected boolean isConnected() {
        if (socket == null) {
            return false;
        }
        return isConnected && socket.connected();
    }

    protected void leaveRoom() {
        try {
            L("leaveRoom[%s]:%s", isConnected(), wsRooms);
            // Nothing is emitted when disconnected or when there are no rooms. wsRooms is set to
            // null only after the leave events are sent.
            if (!isConnected() || wsRooms == null || wsRooms.isEmpty()) {
                return;
            }
            for (int i = 0; i < wsRooms.size(); i++) {
                socket.emit("leaveRoom", wsRooms.get(i), new Ack() {
                    @Override
                    public void call(Object... args) {
                        L("leaveRoom Ack:%s", args[0]);
                    }
                });
            }
            wsRooms = null;
        } catch (Exception e) {
            L("leaveRoom error:%s", e.toString());
        }
    }

    public void stop() {
        if (socket == null) {
            return;
        }
        // Rooms are left while the socket is still open. The socket is then closed and dropped, so
        // isConnected returns false until the next start.
        leaveRoom();
        socket.close();
        socket = null;
    }

    @Override
    public void setStatusSubscriber(LySocketRepo.StatusSubscriber statusSubscriber) {
        this.statusSubscriber = statusSubscriber;
    }

    @Override
    public void setSocketSubscriber(SocketSubscriber socketSubscriber) {
        this.socketSubscriber = socketSubscriber;
    }

    public void L(String message, Object... args) {
    }
}
