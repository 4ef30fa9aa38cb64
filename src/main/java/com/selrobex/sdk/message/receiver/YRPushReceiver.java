/*
 * Keeps the market client alive with an alarm-driven health check and passes network changes to
 * it. scheduleHealthCheck arms a one-shot wakeup alarm that broadcasts ACTION_HEALTH_CHECK.
 * onReceive runs YRMarket.healthCheck and re-arms the alarm only when that returns true.
 * Connectivity broadcasts pass through the static networkState, so only real transitions reach
 * YRMarket. One shared receiver instance is registered on the application context.
 */
package com.selrobex.sdk.message.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.selrobex.sdk.message.YRMarket;
import com.selrobex.sdk.message.client.YRMarketConfig;

/**
 * 推送接收
 */
public final class YRPushReceiver extends BroadcastReceiver {

    public static final String ACTION_HEALTH_CHECK = "com.market.HEALTH_CHECK";
    public static int intervalMillis = 30000;

    /**
     * The same action and request code 0 give an equal PendingIntent on every call, so a new alarm
     * replaces any pending one and cancelHealthCheck can match it. Example: mills = 30000 fires
     * about 30 s of elapsed time later, counting sleep and waking the device.
     */
    public static void scheduleHealthCheck(Context ctx, int mills) {
        Intent intent = new Intent(ACTION_HEALTH_CHECK);
        PushAutoTrackHelper.hookIntentGetBroadcast(ctx, 0, intent, 0);
        PendingIntent pIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pIntent, ctx, 0, intent, 0);
        AlarmManager manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // From API 23 the while-idle variant is needed to fire during Doze; from API 19 plain
        // set() is inexact, hence setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以上
            manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mills, pIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mills, pIntent);
        }else{
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mills, pIntent);
        }
    }

    /**
     * No active network gives a null NetworkInfo and so false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();

        YRMarketConfig.instance.getLogger().d("<<< onReceive app " + action);

        if (ACTION_HEALTH_CHECK.equals(action)) {
            YRMarketConfig.instance.getLogger().d("<<< onReceive heartbeat" + ACTION_HEALTH_CHECK);
            //心跳
            if (YRMarket.getInstance().hasStarted() && YRMarket.getInstance().isRunning()) {
                if (YRMarket.getInstance().healthCheck()) {
                    scheduleHealthCheck(context,intervalMillis);
                }
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (isNetworkConnected(context)) {
                // Repeated connected broadcasts are ignored until a disconnect is seen; the
                // initial UNKNOWN value lets the first one through.
                if (networkState != NetworkInfo.State.CONNECTED) {
                    networkState = NetworkInfo.State.CONNECTED;
                    if (YRMarket.getInstance().hasStarted()) {
                        YRMarket.getInstance().onNetStateChange(true);
                    } else {
                        YRMarket.getInstance().checkInit(context).startService();
                    }
                }
            } else {
                if (YRPushReceiver.networkState != NetworkInfo.State.DISCONNECTED) {
                    networkState = NetworkInfo.State.DISCONNECTED;
                    YRMarket.getInstance().onNetStateChange(false);
                }
            }
        }
    }

    /**
     * One lazily created receiver, so register and unregister act on the same object;
     * unregistering it when not registered throws IllegalArgumentException.
     */
    private static class InstanceHolder {
        private static final YRPushReceiver INSTANCE = new YRPushReceiver();
    }

    public static NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;

    /**
     * An equal PendingIntent is rebuilt so AlarmManager.cancel matches the scheduled alarm.
     */
    public static void cancelHealthCheck(Context context) {
        Intent intent = new Intent(ACTION_HEALTH_CHECK);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, intent, 0);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pIntent, context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pIntent);
    }


    /**
     * The application context keeps the registration past the caller's lifetime; onReceive handles
     * only the health-check and connectivity actions, so other actions in the filter are just
     * logged.
     */
    public static void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        YRPushReceiver receiver = InstanceHolder.INSTANCE;
        Context appContext = context.getApplicationContext();
        appContext.registerReceiver(receiver, filter);
    }

    public static void unregisterNetworkReceiver(Context context) {
        context.getApplicationContext().unregisterReceiver(InstanceHolder.INSTANCE);
    }
}
