/*
 * Helpers for push links that point to the chat-room solve plate: one adds a source tag to such a
 * link, and the other builds a banner callback that skips that screen.
 */
package com.telrobex.langya.common.operation.push;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.telrobex.chat.solve.SolvePlateActivity;

public class AppNoticer {
    public static String url(String link, boolean external) {
        // A null link, an empty link or one without /chatroom/solveplate gives null; a matching
        // link gets a from query parameter, fromExternal or fromInternal.
        if (TextUtils.isEmpty(link) || !link.contains("/chatroom/solveplate")) {
            return null;
        }
        try {
            return Uri.parse(link).buildUpon()
                    .appendQueryParameter("from", external ? "fromExternal" : "fromInternal")
                    .build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AppNotice.Callback callback() {
        return new AppNotice.Callback() {
            @Override
            public boolean ignore(Activity activity) {
                // No banner is shown over SolvePlateActivity itself.
                if (activity instanceof SolvePlateActivity) {
                    return true;
                }
                return false;
            }
        };
    }


}
