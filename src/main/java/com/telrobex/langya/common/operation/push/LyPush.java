/*
 * Central push handler that wraps a pluggable provider behind Factory and turns incoming messages
 * into notifications and app launches. init must run first, since get returns null until then and
 * the receivers call get directly. Raw messages become local notifications whose tap is routed
 * through LyCustomReceiver back to onNotificationClick. That method opens the launcher with the
 * message's link as intent data. Token and alias calls do nothing when no provider was given, and
 * an empty alias falls back to the provider token.
 */
package com.telrobex.langya.common.operation.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrobex.langya.R;
import com.telrobex.langya.main.launcher.LaunchActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.quote.market.ShortcutBadger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

import org.json.JSONObject;

public class LyPush {
    public static final String CHANNEL = "Push";
    public static final String ACTION_CUSTOM_NOTIFICATION_CLICK = "com.telrobex.primary.CLICK_CUSTOM_NOTIFICATION";
    public static final String KEY_CUSTOM = "com.telrobex.primary.CUSTOM";
    /**
     * Set only by init; each init replaces it with a new instance and initializes the provider
     * again.
     */
    private static LyPush INSTANCE;
    private Context context;
    private Factory factory;

    public static void init(Context context, Factory factory, boolean debug) {
        INSTANCE = new LyPush(context, factory, debug);
    }

    public static LyPush get() {
        return INSTANCE;
    }

    private LyPush(Context context, Factory factory, boolean debug) {
        this.context = context;
        this.factory = factory;
        if (this.factory != null) {
            this.factory.init(context, debug);
        }
    }

    public void onPushConnected() {
        L.d("onPushConnected:%s", token());
        UserProfile profile = UserProfile.get();
        // A logged-in user is aliased by user ID; otherwise null is passed, and setAlias replaces
        // it with the push token.
        setAlias(profile.isLogin() ? String.valueOf(profile.getID()) : null);
        updateTags(null, profile.getTags());
    }

    public void onReceiveMessage(String data) {
        L.d("onReceiveMessage：%s", data);
        try {
            JSONObject json = new JSONObject(data);
            // getString and getBoolean throw on a missing key, so a payload without msgTitle,
            // msgContent, msgId or apns_production is only logged and shows nothing.
            String title = json.getString("msgTitle");
            String content = json.getString("msgContent");
            // The value is discarded; the call only requires that msgId is present.
            json.getString("msgId");
            boolean isProduction = json.getBoolean("apns_production");
            L.d("onReceiveMessage %s", !isProduction);
            // A local notification is posted only when apns_production is true.
            if (isProduction) {
                showCustomNotification(context, title, content, data);
            }
        } catch (Exception e) {
            L.d("onReceiveMessage：%s", e.toString());
        }
    }

    private void showCustomNotification(Context context, String title, String content, String data) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(ACTION_CUSTOM_NOTIFICATION_CLICK);
        // The explicit component delivers the broadcast to LyCustomReceiver, which carries the raw
        // payload back to onNotificationClick.
        intent.setComponent(new ComponentName(context.getPackageName(), LyCustomReceiver.class.getName()));
        intent.putExtra(LyPush.KEY_CUSTOM, data);
        // Uptime in ms as the request code gives each message its own PendingIntent unless two
        // arrive in the same millisecond, so FLAG_UPDATE_CURRENT does not overwrite an earlier
        // payload.
        int requestCode = (int) SystemClock.uptimeMillis();
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId=null;
        // From Android 8.0 the sound comes from the channel; the builder's setSound below only
        // takes effect on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL,CHANNEL,NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/notice"), null);
            notificationManager.createNotificationChannel(channel);
            channelId=channel.getId();
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setTicker(title)
                        .setSmallIcon(R.mipmap.logo_notification_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                        .setContentTitle(title)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/notice"))
                        .setContentText(content)
                        .setContentIntent(pendingIntent);
        // The id is the identity hash of this new intent, so each message posts its own
        // notification instead of replacing the last.
        int _id=intent.hashCode();
        Notification _notification = builder.build();
        notificationManager.notify(_id, _notification);
        PushAutoTrackHelper.onNotify(notificationManager,_id,_notification);

        try {
            // The same payload is parsed again with Gson to get the link for the badge; any
            // failure only skips the badge update.
            PushContent pushContent = loadPushContentFromJson(data);
            ShortcutBadger.get().update(pushContent.link());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected PushContent loadPushContentFromJson(String json) throws Exception {
        Gson gson = new GsonBuilder().create();
        // Throws on malformed JSON, and the callers catch it; an empty string gives null, which
        // fails at the callers' link() call.
        return gson.fromJson(json, PushContent.class);
    }

    public void onNotificationClick(String data) {
        Uri parse = null;
        try {
            PushContent content = loadPushContentFromJson(data);
            parse = Uri.parse(content.link());
        } catch (Exception e) {
            // an unreadable payload still opens the launcher, just without a link
        } finally {
            // CLEAR_TOP brings an existing launcher to the front, and NEW_TASK is needed because
            // the stored context may not be an activity; parse stays null if reading the payload
            // failed.
            Intent intent = new Intent(context, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromInternal", true);
            intent.setData(parse);
            context.startActivity(intent);
        }
    }


    public String token() {
        if(factory==null){
            return null;
        }
        return factory.token();
    }

    public void setAlias(String alias) {
        if(factory==null){
            return;
        }
        // A null or empty alias is replaced by the device token, so a logged-out device still gets
        // an alias.
        if(TextUtils.isEmpty(alias)){
            alias=token();
        }
        factory.setAlias(alias);
    }

    public void clearAlias() {
        if(factory==null){
            return;
        }
        factory.clearAlias();
    }

    public void updateTags(List<String> append, List<String> remove) {
    }

    /**
     * Provider contract: init is called once with the context and debug flag, then token, alias
     * and tag calls follow.
     */
    public interface Factory {
        void init(Context context, boolean debug);

        String token();

        void setAlias(String alias);

        void clearAlias();

        void updateTags(List<String> append, List<String> remove);
    }
}
