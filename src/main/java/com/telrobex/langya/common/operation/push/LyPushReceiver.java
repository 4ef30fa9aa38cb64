/*
 * Receives push SDK callbacks and routes them: custom messages and connection events go to LyPush,
 * and notification events read a link from the notification extras. An opened notification
 * launches the app with that link as intent data, in the tagged chat-room form from AppNoticer
 * when it applies. An arrived notification updates the shortcut badge and, for chat-room links
 * only, shows an in-app banner.
 */
package com.telrobex.langya.common.operation.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.telrobex.jpush.MessageExtras;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.quote.market.ShortcutBadger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class LyPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "LyPushReceiver";

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.i(TAG,"[onRegister] "+registrationId);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        if(customMessage==null){
            return;
        }
        // Only the extra field is passed on; LyPush reads it as JSON with msgTitle, msgContent,
        // msgId and apns_production.
        LyPush.get().onReceiveMessage(customMessage.extra);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        // Alias and tag setup runs on every call, whatever the flag value.
        LyPush.get().onPushConnected();
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if(context!=null&&notificationMessage!=null){
            PushAutoTrackHelper.trackJPushAppOpenNotification(notificationMessage.notificationExtras, notificationMessage.notificationTitle, notificationMessage.notificationContent, null);
        }
        Log.i(TAG,"[onNotifyMessageOpened] "+notificationMessage);
        // Launch intent for this app's own package; NEW_TASK is added because a receiver context
        // has no task to start into.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            String extras=notificationMessage.notificationExtras;
            Gson gson = new Gson();
            MessageExtras messageExtras = gson.fromJson(extras, MessageExtras.class);
            String link = messageExtras.getLink();
            // Chat-room links get from=fromExternal; any other link gives null and is used
            // unchanged. If the extras fail to parse, the app opens with no data.
            String url = AppNoticer.url(link, true);
            if(TextUtils.isEmpty(url)){
                url=link;
            }
            intent.setData(Uri.parse(url));
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        context.startActivity(intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.i(TAG,"[onNotifyMessageArrived] "+notificationMessage);
        try {
            Gson gson = new Gson();
            MessageExtras extras = gson.fromJson(notificationMessage.notificationExtras, MessageExtras.class);
            String link=extras.getLink();
            L.d("-------------------------------onNotifyMessageArrived %s",link);
            ShortcutBadger.get().update(link);
            // Only chat-room links yield a url here, tagged fromInternal, so only they produce a
            // banner.
            String url = AppNoticer.url(link, false);
            if(!TextUtils.isEmpty(url)){
                AppNotice.show(AppNoticer.callback(), extras.getTitle(), extras.getContent(), url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
