/*
 * Keeps one OkHttp WebSocket connection open, logs in on open, sends a ping every 20 seconds and
 * turns incoming text frames into a broadcast of parsed events. The singleton holds shared state:
 * the socket, the isConnect flag, a Handler that runs both the heartbeat and the delayed
 * reconnect, and isManualClose, which stops reconnects after close(). init must run before
 * connect, because connect uses the client and request that init builds. Each close or failure
 * callback clears pending Handler work and, through sendSocketState, schedules a retry 5 seconds
 * later and posts a SocketEvent.
 */
package com.telrobex.chat.webscoket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.forward.androids.utils.LogUtil;

import com.telrobex.chat.model.MessageEvent;
import com.telrobex.chat.model.SocketEvent;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * WebSocket管理
 */

public final class WebSocketManager {
    
    // 重连间隔
    private static final int MILLIS = 5000;
    
    // 最大重连次数
    private static final int MAX_NUM = Integer.MAX_VALUE;
    
    // 发送心跳包
    private static final long HEART_BEAT_RATE = 20 * 1000;
    
    /**
     * Created lazily by getInstance and cleared by release, after which getInstance builds a fresh
     * instance that needs init again.
     */
    private static WebSocketManager mInstance;
    
    private WebSocket mWebSocket;
    
    private OkHttpClient client;
    
    private Request request;
    
    private Context mContext;
    
    // websocket是否链接
    private boolean isConnect = false;
    
    // 重新连接的次数
    private int connectNum = 0;
    
    // 记录websocket上次发送消息的时间
    private long sendTime = 0L;
    
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first builds
     * the singleton, and both runnables run there.
     */
    private Handler mHandler = new Handler();
    
    // 是否主动关闭
    private volatile boolean isManualClose = false;
    
        private String WSURL = "wss://203.0.113.10:8290";
    
    private String userToken = "";
    
    private String appVersion = "";
    
    private WebSocketManager() {
    }
    
    /**
     * 单例模式WebSocketManager
     */
    public static WebSocketManager getInstance() {
        if (mInstance == null) {
            synchronized (WebSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        
        return mInstance;
    }
    
    public static void release() {
        try {
            if (mInstance != null) {
                // close sets isManualClose and drops all queued Handler work before the reference
                // is cleared, so no pending reconnect fires on the old instance.
                mInstance.close();
                mInstance = null;
            }
        } catch (Exception e) {
            Log.e("WebSocketManager", "release : " + e.toString());
        }
    }
    
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // sendTime is written only here and starts at 0, so the first run always pings, and
            // later runs come at least 20 s after the last stamp. While disconnected, sendMessage
            // returns false, but the loop keeps rescheduling until the Handler is cleared.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                sendTime = System.currentTimeMillis();
                boolean ret = sendMessage("{\"cmd\":\"ping\"}");
                LogUtil.d("WebSocketManager" + "心跳是否发送成功" + ret);
            }

            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isManualClose) {
                connect();
            }
        }
    };

    public void init(Context context) {
        //构造okhttpClient
        client = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        //此函数时保存websocket发起请求的信息
        request = new Request.Builder()
                .url(WSURL)
                .build();
        mContext = context;
        connect();
    }

    /**
     * 建立连接
     **/
    public void connect() {
        // Returning early stops a second socket from opening; otherwise isManualClose is reset so
        // later failures can schedule retries again.
        if (isConnect()) {
            LogUtil.i("WebSocket 已经连接！");
            return;
        }
        isManualClose = false;
        client.newWebSocket(request, createListener());
    }

    /**
     * 重新连接
     **/
    public void reconnect() {
        if (isManualClose) {
            return;
        }
        // MAX_NUM is Integer.MAX_VALUE, so this check passes. Removing the pending runnable first
        // makes repeated calls within 5 s collapse into one attempt, 5 s after the last call.
        if (connectNum <= MAX_NUM) {
            mHandler.removeCallbacks(reconnectRunnable);
            mHandler.postDelayed(reconnectRunnable, MILLIS);
            connectNum++;
        } else {
            LogUtil.d("WebSocketManager reconnect over " + MAX_NUM + ",please check url or network");
        }
    }

    /**
     * 判断是否链接
     */
    public boolean isConnect() {
        // True only after onOpen saw status 101, and only until a close or failure callback resets
        // the flag.
        return mWebSocket != null && isConnect;
    }


    /**
     * 主动断开
     */
    public void close() {
        isManualClose = true;
        if (isConnect()) {
            mWebSocket.cancel();
            mWebSocket.close(1001, "客户端主动关闭连接");
        }

        if (mHandler != null) {
            // A null token removes both the heartbeat and any queued reconnect.
            mHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * 发送消息
     */
    public boolean sendMessage(String msg) {
        if (!isConnect()) {
            return false;
        }
        return mWebSocket.send(msg);
    }

    /**
     * 发送消息
     */
    public boolean sendMessage(ByteString msg) {
        if (!isConnect()) {
            return false;
        }
        return mWebSocket.send(msg);
    }


    private WebSocketListener createListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);

                LogUtil.i("WebSocketManager 打开:" + response.toString());
                mWebSocket = webSocket;
                // 101 is the Switching Protocols status of a completed handshake; any other code
                // schedules a retry.
                isConnect = response.code() == 101;
                if (!isConnect) {
                    //服务器拒绝
                    reconnect();
                } else {
                    LogUtil.i("WebSocketManager 连接成功");
                    //发送认证等信息
                    StringBuffer signString = new StringBuffer("APPVER=")
                            .append("&")
                            .append("PL=ANDROID");
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    signString.append("&").append("TIMESTAMP=" + timestamp);

                    String signString1 = "";

                    // The login JSON carries userToken twice, appVersion, the timestamp in seconds
                    // and signString1 as SIGN.
                    String message = String.format("{\"cmd\":\"login\", \"data\":{\"token\":\"%s\"},\"header\":{\"TOKEN\":\"%s\",\"PL\":\"ANDROID\",\"APPVER\":\"%s\",\"TIMESTAMP\":\"%s\",\"SIGN\":\"%s\"}}", userToken, userToken, appVersion, timestamp, signString1);

                    if (sendMessage(message)) {
                        // The heartbeat loop starts only if OkHttp accepted the login message, and
                        // its first ping comes 20 s later.
                        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);

                LogUtil.d("WebSocketManager onMessage 1 : " + text);

                // A null result (a non-array frame) or an empty result sends nothing; otherwise
                // the list travels as an intent extra to GlobalBroadcastReceiver.
                ArrayList<MessageEvent> events = MessageAnalyzer.analyzer(text);

                if (events != null && events.size() > 0) {
                    Intent intent = new Intent();
                    intent.setAction(ActionConstants.action_websocket_msg);
                    intent.putExtra("events", events);
                    GlobalBroadcastReceiver.sendBroadcast(mContext, intent);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtil.d("WebSocketManager onMessage 2 : " + bytes.string(Charset.defaultCharset()));
            }


            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);

                // These lines make isConnect() false and stop the heartbeat. reconnect() and then
                // sendSocketState() each schedule a retry, and the second replaces the first, so
                // one attempt runs 5 s later.
                mWebSocket = null;
                isConnect = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }

                LogUtil.d("WebSocketManager onClosing : " + reason);

                //重新连接
                reconnect();

                sendSocketState();
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);

                // There is no direct reconnect here, but sendSocketState still schedules one
                // unless close() has set isManualClose.
                mWebSocket = null;
                isConnect = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }

                LogUtil.d("WebSocketManager onClosed : " + reason);

                sendSocketState();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (response != null) {
                    LogUtil.d("WebSocketManager onFailure : " + response.message());
                }
                // mWebSocket is kept, but clearing the flag alone makes isConnect() false.
                isConnect = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }

                // An empty message or "Socket closed" skips this call, yet sendSocketState below
                // queues the same single retry either way.
                if (!TextUtils.isEmpty(t.getMessage()) && !t.getMessage().equals("Socket closed")) {
                    //重新连接
                    reconnect();
                }

                sendSocketState();
            }
        };
    }

    void sendSocketState() {
        // reconnect returns at once after close(), but the SocketEvent is posted regardless,
        // always constructed with true.
        reconnect();
        EventBus.getDefault().post(new SocketEvent(true));
    }
    
}
