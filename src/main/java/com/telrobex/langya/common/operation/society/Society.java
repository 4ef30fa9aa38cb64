/*
 * Holds one process-wide Society that forwards share, auth and auth-clear calls to a pluggable
 * Factory. get() returns null until init has run, and calling init again replaces the instance and
 * initializes the new factory.
 */
package com.telrobex.langya.common.operation.society;

import android.content.Context;

public class Society {

    /**
     * Platform ids shared by sharing and auth; 0 is not a platform, and UMSociety maps unknown ids
     * to WeChat.
     */
    public static final int QQ = 1;
    public static final int WECHAT = 2;
    public static final int SINA = 3;
    public static final int QZONE = 4;
    public static final int WECHATMOMENT = 5;

    public static final String OPEN_ID = "openid";
    public static final String ACCESS_TOKEN = "access_token";

    private static Society INSTANCE;

    public static void init(Context context, Factory factory, boolean debug) {
        INSTANCE = new Society(context, factory, debug);
    }

    public static Society get() {
        return INSTANCE;
    }

    private Factory factory;

    /**
     * The factory is initialized at once with the given context and debug flag.
     */
    private Society(Context context, Factory factory, boolean debug) {
        this.factory = factory;
        factory.init(context, debug);
    }

    public void share(int platform, Sharing.Content content, ShareCallback callback) {
        factory.share(platform, content, callback);
    }

    public void auth(int platform, AuthCallback callback) {
        factory.auth(platform, callback);
    }

    public void authClear(int platform, AuthCallback callback) {
        factory.authClear(platform, callback);
    }

    public interface Factory {
        void init(Context context, boolean debug);
        void share(int platform, Sharing.Content content, ShareCallback callback);
        void auth(int platform, AuthCallback callback);
        void authClear(int platform, AuthCallback callback);
    }

}
