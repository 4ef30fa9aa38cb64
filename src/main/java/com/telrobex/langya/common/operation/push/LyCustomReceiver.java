/*
 * Receives the broadcast fired when a custom push notification is tapped and hands its raw payload
 * to LyPush, ignoring intents without extras or with an empty payload.
 */
package com.telrobex.langya.common.operation.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class LyCustomReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Analytics tracking runs before the checks, so every delivery is recorded.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String data = intent.getStringExtra(LyPush.KEY_CUSTOM);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        LyPush.get().onNotificationClick(data);
    }
}
