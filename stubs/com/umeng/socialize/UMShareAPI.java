// Stand-in for the UMeng share SDK (com.umeng.socialize), not served: no platform app is reached, so login and
// de-authorisation are reported to the listener as cancelled, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action codes the SDK hands to UMAuthListener. */
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI INSTANCE;

    /** The served UMeng common jar's UMConfigure.init looks for this declared field: without it, it toasts that the share SDK is too old. */
    private static boolean isZyb;

    public static synchronized UMShareAPI get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UMShareAPI();
        }
        return INSTANCE;
    }

    private void cancel(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform, action);
            }
        });
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, ACTION_DELETE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
