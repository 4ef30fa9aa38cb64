/*
 * Configures and runs one LySocket for a URL and a room list. The Builder sets the fields, and its
 * start() connects. Messages that reach socketSubscriber are parsed as JSON, and their "postData"
 * string goes to the NotifyMessage listener. bind registers a LifecycleMonitor with the
 * Application, and lifeRecycle adds a background callback to it. The LySocket is created with the
 * manager and reused across start and stop.
 */
package com.telrobex.io.socket;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SocketManager {

    private LySocket socket = new LySocket();
    LifecycleMonitor lifeMonitor = new LifecycleMonitor();
    private String socketUrl;
    private List<String> rooms;
    private NotifyMessage notifyMessage;
    private boolean isBackground;

    private LySocketRepo.StatusSubscriber statusSubscriber = new LySocketRepo.StatusSubscriber() {
        @Override
        public void connect() {
        }

        @Override
        public void disConnect() {
        }

        @Override
        public void stop() {
        }
    };

    private LySocketRepo.SocketSubscriber socketSubscriber = new LySocketRepo.SocketSubscriber() {
        @Override
        public void onMessage(String s) {
            // Every message from the socket goes through handleMessage, which ignores it when no
            // listener is set.
            handleMessage(s);
        }

        @Override
        public void onSocketConnect() {
        }
    };

    public boolean isOK() {
        return socket.isOK();
    }

    public void addLifeRecycle() {
        lifeMonitor.addBackgroundCallback(new LifecycleMonitor.BackgroundCallback() {
            @Override
            public void onBackgroundChanged(boolean background) {
                if (socket == null) return;
                if (!background) {
                    socket.isConnected();
                }
            }
        });
    }

    public void start() {
        // start does nothing without a URL or at least one room, so the Builder's socketUrl and
        // room calls must come before its start.
        if (TextUtils.isEmpty(socketUrl)) return;
        if (rooms == null || rooms.isEmpty()) return;

        // Subscribers are attached before socket.start so the first connect and any early messages
        // are delivered.
        socket.setSocketSubscriber(socketSubscriber);
        socket.setStatusSubscriber(statusSubscriber);
        socket.start(socketUrl, rooms);
    }

    public void bindApplication(Application application) {
        // lifeMonitor receives activity events only after this call, so the callback added by
        // addLifeRecycle never runs without it.
        application.registerActivityLifecycleCallbacks(lifeMonitor);
    }

    public void stop() {
        if (socket == null) {
            return;
        }
        socket.stop();
    }

    private void handleMessage(String msg) {
        // Checked before parsing, so no JSON work is done without a listener.
        if (notifyMessage == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(msg);
            // getString throws if "postData" is missing, and the catch logs it without calling the
            // listener. For example, {"postData":"abc"} passes "abc".
            String postData = object.getString("postData");
            notifyMessage.messageNotify(postData);
        } catch (Exception e) {
            L("onMessage error:%s", e.toString());
        }
    }

    public void setNotifyMessage(NotifyMessage notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public interface NotifyMessage {

        public void messageNotify(String msg);
    }

    public static class Builder {

        private SocketManager manager = new SocketManager();

        public Builder bind(Application application) {
            manager.bindApplication(application);
            return this;
        }

        public Builder socketUrl(String url) {
            manager.socketUrl = url;
            return this;
        }

        /**
         * Replaces any rooms already set instead of adding to them. A null list throws from
         * addAll.
         */
        public Builder room(List<String> rooms) {
            if (manager.rooms == null) {
                manager.rooms = new ArrayList<>();
            }
            manager.rooms.clear();
            manager.rooms.addAll(rooms);
            return this;
        }

        /**
         * Also replaces the rooms, leaving exactly one.
         */
        public Builder room(String room) {
            if (manager.rooms == null) {
                manager.rooms = new ArrayList<>();
            }
            manager.rooms.clear();
            manager.rooms.add(room);
            return this;
        }

        public Builder lifeRecycle() {
            manager.addLifeRecycle();
            return this;
        }

        public Builder onMessage(NotifyMessage notifyMessage) {
            manager.setNotifyMessage(notifyMessage);

            return this;
        }

        /**
         * Connects with whatever has been configured so far, so it belongs after socketUrl and
         * room in the chain.
         */
        public Builder start() {
            manager.start();
            return this;
        }

        public SocketManager get() {
            return manager;
        }
    }

    public void L(String message, Object... args) {
    }
}
