// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: one-tap login is unavailable
// here (no carrier gateway), so the environment check, pre-fetch and token request all report failure (code
// 600024) on the main thread, and the caller falls back to its SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    /** Result code: this device and network cannot use one-tap login. */
    public static final String CODE_UNAVAILABLE = "600024";

    private static PhoneNumberAuthHelper INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (INSTANCE == null) {
            INSTANCE = new PhoneNumberAuthHelper();
        }
        INSTANCE.listener = listener;
        return INSTANCE;
    }

    private static String unavailable() {
        try {
            return new JSONObject().put("code", CODE_UNAVAILABLE).put("msg", "one-tap login unavailable").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail() {
        final TokenResultListener l = listener;
        if (l == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed(unavailable());
            }
        });
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthSDKInfo(String secret) {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("", unavailable());
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    /** No SIM carrier is used for one-tap login: "". */
    public String getCurrentCarrierName() {
        return "";
    }
}
