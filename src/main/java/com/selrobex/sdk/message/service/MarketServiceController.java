/*
 * Singleton bridge between the YRMarket client and the host app. start creates the client with
 * this object as its listener when needed, starts it only when a network is present, then
 * registers YRPushReceiver. Connection callbacks become ACTION_CONNECTIVITY_CHANGE broadcasts
 * carrying a boolean extra. Each heartbeat reschedules a Handler-based health check 30 s later,
 * which keeps reposting while the check succeeds.
 */
package com.selrobex.sdk.message.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selrobex.sdk.message.YRMarket;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.listener.HeartBeatListener;
import com.selrobex.sdk.message.receiver.YRPushReceiver;

public class MarketServiceController implements ClientListener, HeartBeatListener {
    public static final String TAG_SERVICE = "MarketService";
    public static final String TAG_CHANNEL = "MarketChannel";

    public final static String ACTION_MESSAGE_RECEIVED = "com.market.MESSAGE_RECEIVED";
    public static final String ACTION_CONNECTIVITY_CHANGE = "com.market.CONNECTIVITY_CHANGE";

    public static final String EXTRA_HEARTBEAT = "heartbeat";
    public static final String EXTRA_CONNECT_STATE = "connect_state";

    private static MarketServiceController instance;

    private MarketServiceController() {
    }

    public void start() {
        Context ctx = YRMarket.getInstance().getCtx();
        if (!YRMarket.getInstance().hasStarted()) {
            YRMarket.getInstance().checkInit(ctx).create(this);
        }
        // Rechecked after create so start is only called once the client reports itself started.
        if (YRMarket.getInstance().hasStarted()) {
            if (YRPushReceiver.isNetworkConnected(ctx)) {
                YRMarket.getInstance().start();
            }
        }
        YRPushReceiver.registerNetworkReceiver(ctx);
    }

    @Override
    public void onConnected() {
        Context context = YRMarket.getInstance().getCtx();
        // Receivers must list this category in their filter to match the broadcast;
        // EXTRA_CONNECT_STATE is true here and false on disconnect.
        context.sendBroadcast(new Intent(ACTION_CONNECTIVITY_CHANGE).addCategory("com.selrobex.sdk.message").putExtra(EXTRA_CONNECT_STATE, true));
    }

    @Override
    public void onDisConnected() {
        Context context = YRMarket.getInstance().getCtx();
        context.sendBroadcast(new Intent(ACTION_CONNECTIVITY_CHANGE).addCategory("com.selrobex.sdk.message").putExtra(EXTRA_CONNECT_STATE, false));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, which is
     * the first caller of getInstance, and throws if that thread has none.
     */
    private Handler handler = new Handler();
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (YRMarket.getInstance().hasStarted() && YRMarket.getInstance().isRunning()) {
                if (YRMarket.getInstance().healthCheck()) {
                    handler.postDelayed(this, 30000L);
                }
            }
        }
    };

    @Override
    public void onHeartbeat() {
        // Clearing everything first keeps a single pending check: heartbeats at 0 s and 10 s yield
        // one check at 40 s, not two.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(heartbeatRunnable, 30000L);
    }

    public static MarketServiceController getInstance() {
        if (instance == null) {
            synchronized (MarketServiceController.class) {
                if (instance == null) {
                    instance = new MarketServiceController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLoginServerOk() {

    }

    @Override
    public void onLoginServerError(int status, String msg) {

    }

    @Override
    public void onSyncTemplateOk() {

    }
}
