/*
 * Keeps one OkHttp WebSocket open only while the network is connected and RuntimeEnvironment
 * reports ok, relaying each socket event to a single bound subscriber. Network and runtime
 * notifications recompute suiteConnect and then try connect. A failure schedules a retry five
 * seconds later through a Handler, up to five in a row. Each text message restarts a 60-second
 * idle close and counts toward a keep-alive every 30 messages. isConnecting is the shared gate: it
 * blocks duplicate connects and enables close, and it is cleared by failure, closing or closed.
 */
package com.telrobex.library.net;

import android.os.Handler;
import android.os.Message;

import com.telrobex.library.common.runtime.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketProxy extends WebSocketListener implements RuntimeEnvironment.Subscriber {

    public interface Subscriber {

        void onOpen(WebSocket socket, Response response);
        void onFailure(WebSocket socket, Throwable throwable, Response response);
        void onMessage(WebSocket socket, ByteString bytes);
        void onMessage(WebSocket socket, String text);
        void onClosing(WebSocket socket, int code, String reason);
        void onClosed(WebSocket socket, int code, String reason);
        /**
         * 保活回调。
         */
        void onKeep(WebSocket socket);

    }

    /**
     * Keep-alive and weak-state checks happen on every 30th text message received, not on a timer.
     */
    private final int LOOP = 30;

    /**
     * In milliseconds, the unit that Handler delays take.
     */
    private final int MAX_MESSAGE_INTERVAL = 60 * 1000;

    private final int MSG_CLOSE = 110;
    private final int MSG_RECONNECT = 120;

    /**
     * True from the moment a socket is requested until a failure, closing or closed callback, so
     * it covers the open phase as well as the handshake.
     */
    private boolean isConnecting;

    private int countRetry = 0;
    private int countMessage = 0;

    /**
     * 弱网状态下计划关闭socket时的消息计数节点，-1表示无。
     */
    private int pointClose = -1;

    private final String url;
    private final OkHttpClient client;
    private WebSocket socket;
    private Subscriber subscriber;

    /**
     * Both start true, so a bind that comes before any network or runtime notification connects
     * straight away.
     */
    private boolean suiteConnect = true;
    private boolean isNetworkConnected = true;

    public WebSocketProxy(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    /**
     * Replaces any previous subscriber, so only the latest one receives events.
     */
    public void bind(Subscriber subscriber) {
        this.subscriber = subscriber;
        RuntimeEnvironment.get().addSubscriber(this);
        // 未在连接中则立即尝试连接。
        if (!isConnecting) {
            connect();
        }
    }

    public void onNetworkUpdate(Network network) {
        isNetworkConnected = network.isConnected();
        // Reads the runtime state here too, so the combined condition stays current when only the
        // network changed.
        suiteConnect = isNetworkConnected && RuntimeEnvironment.get().ok();
        if (subscriber != null) {
            // connect returns at once if a connection is already in progress or conditions fail.
            // An open socket is not closed here when conditions drop; keepActive's weak-state path
            // handles that.
            connect();
        }
    }

    @Override
    public void onRuntime(RuntimeEnvironment runtime) {
        suiteConnect = isNetworkConnected && runtime.ok();
        if (subscriber != null) {
            connect();
        }
    }

    public void unbind() {
        // Callbacks that arrive after the subscriber is cleared below are not relayed.
        close(4398, "Close with Unbind");
        subscriber = null;
        // Cancels any pending retry; the handler also checks the subscriber before reconnecting.
        delay.removeMessages(MSG_RECONNECT);
    }

    public void connect() {
        if (isConnecting) {
            return;
        }
        if (!suiteConnect) {
            return;
        }
        // Set before the asynchronous handshake so a second call during it returns early;
        // newWebSocket returns immediately and reports back through this listener.
        isConnecting = true;
        Request request = new Request.Builder().url(url).build();
        socket = client.newWebSocket(request, this);
    }

    public void close(int code, String reason) {
        // Does nothing before connect or after a failure, closing or closed callback, because
        // those clear isConnecting.
        if (!isConnecting) return;
        if (socket == null) return;
        if (socket != null && isConnecting) {
            socket.close(code, reason);
        }
    }

    @Override
    public void onOpen(WebSocket ws, Response response) {
        if (subscriber != null) {
            subscriber.onOpen(ws, response);
        }
        // Resetting here makes the limit of five retries apply to each run of consecutive
        // failures.
        countRetry = 0;
        // Starts the idle timer: if no text message arrives within 60 seconds, the socket is
        // closed with 4397.
        tryCloseOverMaxInterval();
    }

    @Override
    public void onFailure(WebSocket ws, Throwable t, Response response) {
        // The socket is gone, so its idle timer is dropped. Clearing isConnecting before
        // tryReconnect lets the scheduled connect pass its gate.
        delay.removeMessages(MSG_CLOSE);
        if (subscriber != null) {
            subscriber.onFailure(ws, t, response);
        }
        isConnecting = false;
        socket = null;
        tryReconnect();
    }

    @Override
    public void onMessage(WebSocket ws, ByteString bytes) {
        if (subscriber != null) {
            subscriber.onMessage(ws, bytes);
        }
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        if (subscriber != null) {
            subscriber.onMessage(ws, text);
        }
        keepActive();
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        // Clearing the flag here, before onClosed, lets a new connect start while the old socket
        // finishes closing; a normal close schedules no retry.
        isConnecting = false;
        if (subscriber != null) {
            subscriber.onClosing(ws, code, reason);
        }
        delay.removeMessages(MSG_CLOSE);
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        isConnecting = false;
        if (subscriber != null) {
            subscriber.onClosed(ws, code, reason);
        }
        delay.removeMessages(MSG_CLOSE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the proxy, so retries
     * and idle closes run there, while socket callbacks come from OkHttp's threads.
     */
    private Handler delay = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    // Example: the first connect fails with countRetry 0, so a retry is scheduled.
                    // Each handled retry raises the count, up to 5 after the fifth. If that one
                    // fails too, tryReconnect resets the count to 0 and schedules nothing more.
                    countRetry += 1;
                    if (subscriber != null) {
                        // The subscriber check stops pending retries from reconnecting after
                        // unbind.
                        connect();
                    }
                    break;

                case MSG_CLOSE:
                    // close with 4397
                    close(4397, "Close over Max interval");
                    break;
            }
        }

    };

    private void tryReconnect() {
        // 连接失败，延时重试。
        if (countRetry < 5) {
            delay.sendEmptyMessageDelayed(MSG_RECONNECT, 5 * 1000);
        } else {
            // 达到重连上限了，仍未连上，归零重新计数。
            countRetry = 0;
        }
    }

    private void keepActive() {
        // Each text message pushes the 60-second idle close back.
        tryCloseOverMaxInterval();
        countMessage += 1;
        // Example with LOOP 30: while conditions hold, messages 30, 60 and 90 each send a
        // keep-alive. If conditions are off at message 30, pointClose becomes 60, and if they are
        // still off at message 60, the socket closes.
        if (countMessage % LOOP == 0 && socket != null) {
            // 弱网状态下，将pointClose推到下一轮节点；
            // 再次到达该节点时（countMessage == pointClose），关闭socket。
            // 非弱网状态时，重置pointClose，直接发送保活消息。
            if (!suiteConnect) {
                if ((countMessage == pointClose)) {
                    close(4396, "Close on Weak State");
                } else {
                    pointClose = countMessage + LOOP;
                }
            } else {
                pointClose = -1;
                // The keep-alive is the text "1"; onKeep then lets the subscriber react to each
                // one sent.
                socket.send("1");
                if (subscriber != null) {
                    subscriber.onKeep(socket);
                }
            }
        }
    }

    /**
     * Called from onOpen and keepActive as well as publicly; removing before re-posting leaves at
     * most one pending MSG_CLOSE.
     */
    public void tryCloseOverMaxInterval() {
        // 仅在已连接时生效。
        if (socket == null || !isConnecting) return;
        // 关闭机制补丁，1分钟没动静(msg)就给关闭。
        delay.removeMessages(MSG_CLOSE);
        // 保证消息之间的最大间隔为MAX_MESSAGE_INTERVAL（60秒）。
        delay.sendEmptyMessageDelayed(MSG_CLOSE, MAX_MESSAGE_INTERVAL);
    }

}
