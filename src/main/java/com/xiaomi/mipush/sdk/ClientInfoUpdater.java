/*
 * Builds a ClientInfoUpdate notification with a fresh id from aw.a(), fills its map with
 * identifier fields read from MiPushClient.sContext, and passes it to ao as an hq.Notification,
 * skipping everything when the opening guard fails.
 */
package com.xiaomi.mipush.sdk;

import android.text.TextUtils;

import com.xiaomi.push.bb;
import com.xiaomi.push.bq;
import com.xiaomi.push.hq;
import com.xiaomi.push.ia;
import com.xiaomi.push.ip;

import java.util.HashMap;

final class ClientInfoUpdater implements Runnable {
    @Override
    public void run() {
        // Proceeds only when m.d() is false and either j.f is non-null or bb's a() returns true.
        if (!com.xiaomi.push.m.d() && !(com.xiaomi.push.j.f(MiPushClient.sContext) == null && !bb.a(MiPushClient.sContext).a())) {
            ip notification = new ip();
            notification.b(b_2.a_5(MiPushClient.sContext).a_7());
            notification.c(ia.ClientInfoUpdate.a_5);
            notification.a(com.xiaomi.push.service.aw.a());
            notification.a(new HashMap());
            String imei = com.xiaomi.push.j.f(MiPushClient.sContext);
            String imeiMd5 = "";
            if (!TextUtils.isEmpty(imei)) {
                // imeiMd5 starts empty, so this just holds bq.a(imei).
                imeiMd5 = imeiMd5 + bq.a(imei);
            }
            String extraId = com.xiaomi.push.j.h(MiPushClient.sContext);
            // The extra id is appended only when both parts are non-empty, giving "hash,extra";
            // with no hash, extraId is dropped too.
            if (!(TextUtils.isEmpty(imeiMd5) || TextUtils.isEmpty(extraId))) {
                imeiMd5 = imeiMd5 + "," + extraId;
            }
            if (!TextUtils.isEmpty(imeiMd5)) {
                notification.a_7().put("imei_md5", imeiMd5);
            }
            // bb gets the map before space_id is added.
            bb.a(MiPushClient.sContext).a(notification.a_7());
            com.xiaomi.push.j.a(MiPushClient.sContext, notification.a_11);
            int spaceId = com.xiaomi.push.j.a();
            // A negative space id is left out.
            if (spaceId >= 0) {
                notification.a_7().put("space_id", Integer.toString(spaceId));
            }
            ao.a(MiPushClient.sContext).a(notification, hq.Notification, false, null);
        }
    }
}
