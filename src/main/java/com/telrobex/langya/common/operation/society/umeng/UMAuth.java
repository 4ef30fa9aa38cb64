/*
 * Runs a social login or a login removal inside its own activity. The static launchers pass the
 * platform, a callback key and a clear flag; onCreate then starts either getPlatformInfo or
 * deleteOauth with this activity as the listener. Each listener outcome looks up the callback in
 * UMSociety by key, notifies it and finishes. onActivityResult must forward to UMShareAPI so that
 * the SDK can deliver results from the third-party app.
 */
package com.telrobex.langya.common.operation.society.umeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.common.operation.society.AuthCallback;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.util.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMAuth extends PrimaryActivity implements UMAuthListener {

    public static final String KEY = "key_callback";
    public static final String PLATFORM = "platform";
    public static final String CLEAR = "auth_clear";

    public static final String OPEN_ID = "openid";
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it; callback is the key under which
     * UMSociety stored the AuthCallback.
     */
    public static void get(Context context, int callback, int platform) {
        Intent intent = new Intent(context, UMAuth.class);
        intent.putExtra(PLATFORM, platform);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CLEAR, false);
        intent.putExtra(KEY, callback);
        context.startActivity(intent);

    }

    /**
     * Same as get except that CLEAR is true, so onCreate removes the stored authorization instead
     * of logging in.
     */
    public static void clear(Context context, int callback, int platform) {
        Intent intent = new Intent(context, UMAuth.class);
        intent.putExtra(PLATFORM, platform);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY, callback);
        intent.putExtra(CLEAR, true);
        context.startActivity(intent);
    }

    /**
     * Creation time, used so that taps on the screen during the first three seconds are ignored.
     */
    protected long timeCreate;
    protected View textLoading;
    protected View viewRoot;
    private int platform;
    private int keyCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_activity_auth);
        timeCreate = System.currentTimeMillis();


        textLoading = findViewById(R.id.textLoading);
        viewRoot = findViewById(R.id.viewRoot);
        viewRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 3s后、未结束，点击界面取消授权
                if (UMAuth.this.isFinishing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // After 3000 ms a tap cancels through onCancel, which reports failure and
                // finishes; a tap at 2500 ms does nothing.
                if (System.currentTimeMillis() - timeCreate > 3000) {
                    UMAuth.this.onCancel(SHARE_MEDIA.WEIXIN, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Missing extras default to WeChat and key -100; when no callback is stored under the key,
        // every outcome skips notification and only finishes.
        platform = getIntent().getIntExtra(PLATFORM, Society.WECHAT);
        keyCallback = getIntent().getIntExtra(KEY, -100);


        // Login shows the loading text while the platform's user info is fetched; removal keeps it
        // hidden.
        if (!getIntent().getBooleanExtra(CLEAR, false)) {
            UMShareAPI.get(this).getPlatformInfo(this, UMSociety.convertPlatform(platform), this);
            textLoading.setVisibility(View.VISIBLE);
        } else {

            textLoading.setVisibility(View.INVISIBLE);

            UMShareAPI.get(this).deleteOauth(UMAuth.this, UMSociety.convertPlatform(platform), this);
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the SDK's hold on this activity before it is destroyed.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed so that the SDK receives the third-party app's result and calls back this
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
        L.d("授权成功");
        // Logs only the returned keys, never their values.
        Log.e("tag", new Gson().toJson(data == null ? null : data.keySet()));
        // 转发授权成功
        if (data != null) {
            // authCallback removes the entry as it returns it, so each key notifies at most once.
            AuthCallback callback = UMSociety.get().authCallback(keyCallback);
            if (callback != null) {
                callback.onAuthSuccess(platform, data);
            }
        }
        finish();
    }


    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        L.d("授权失败");
        Log.e("tag", String.valueOf(throwable.getMessage()));
        // Errors and cancels both report onAuthFail, so callers cannot tell them apart.
        AuthCallback callback = UMSociety.get().authCallback(keyCallback);
        if (callback != null) {
            callback.onAuthFail(platform);
        }
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        L.d("授权取消");
        AuthCallback callback = UMSociety.get().authCallback(keyCallback);
        if (callback != null) {
            callback.onAuthFail(platform);
        }
        finish();
    }

}
