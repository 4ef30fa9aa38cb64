/*
 * Implements the Society factory on top of the Umeng SDK. init configures the SDK and the WeChat
 * keys read from manifest metadata; share and auth store the caller's callback in a map under an
 * int key, then launch UMShare or UMAuth with that key. Those activities look up the callback by
 * key when the SDK reports back. The static instance is reachable through get() only after
 * obtain() has created it.
 */
package com.telrobex.langya.common.operation.society.umeng;

import android.content.Context;

import com.telrobex.langya.common.operation.society.AuthCallback;
import com.telrobex.langya.common.operation.society.ShareCallback;
import com.telrobex.langya.common.operation.society.Sharing;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.util.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMSociety implements Society.Factory {

    public static UMSociety obtain() {
        if (INSTANCE == null) {
            INSTANCE = new UMSociety();
        }
        return INSTANCE;
    }

    private static UMSociety INSTANCE;

    public static UMSociety get() {
        return INSTANCE;
    }

    private Context context;
    /**
     * Shares are keyed by content.hashCode() and auth by callback.hashCode(); a put with an equal
     * key replaces the earlier entry.
     */
    private final Map<Integer, ShareCallback> callbacksShare;
    private final Map<Integer, AuthCallback> callbacksAuth;

    public UMSociety() {
        callbacksShare = new HashMap<>();
        callbacksAuth = new HashMap<>();
    }

    @Override
    public void init(Context context, boolean debug) {
        // Stored so that later share and auth calls can launch UMShare and UMAuth.
        this.context = context;

        String appIdWechat = Utils.getApplicationMetaData(context, "WEIXIN_APPID");
        String appKeyWechat = Utils.getApplicationMetaData(context, "WEIXIN_APPKEY");

        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "langya");
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "langya", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(appIdWechat, appKeyWechat);
        UMShareAPI.get(context);
    }

    @Override
    public void share(int platform, Sharing.Content content, ShareCallback callback) {
        // With a null callback nothing is stored, and UMShare then finds no callback under this
        // key.
        int keyCallback = content.hashCode();
        if (callback != null) {
            callbacksShare.put(keyCallback, callback);
        }
        UMShare.get(context, keyCallback, platform, content);
    }

    public void removeCallback(int key) {
        callbacksShare.remove(key);
    }

    public ShareCallback shareCallback(int key) {
        return callbacksShare.get(key);
    }

    /**
     * Unlike shareCallback, this removes the entry, so a second lookup with the same key returns
     * null.
     */
    public AuthCallback authCallback(int key) {
        return callbacksAuth.remove(key);
    }

    @Override
    public void auth(int platform, AuthCallback callback) {
        // A null callback sends key 0 here and -1 in authClear, and this method stores nothing
        // under either.
        int keyCallback = 0;
        if (callback != null) {
            keyCallback = callback.hashCode();
            callbacksAuth.put(keyCallback, callback);
        }
        UMAuth.get(context, keyCallback, platform);
    }

    @Override
    public void authClear(int platform, AuthCallback callback) {
        int keyCallback = -1;
        if (callback != null) {
            keyCallback = callback.hashCode();
            callbacksAuth.put(keyCallback, callback);
        }
        UMAuth.clear(context, keyCallback, platform);
    }

    /**
     * Unknown ids, including 0, map to WEIXIN, the same as WECHAT.
     */
    static SHARE_MEDIA convertPlatform(int platform) {
        switch (platform) {
            case Society.QQ:
                return SHARE_MEDIA.QQ;
            case Society.QZONE:
                return SHARE_MEDIA.QZONE;
            case Society.SINA:
                return SHARE_MEDIA.SINA;
            case Society.WECHATMOMENT:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case Society.WECHAT:
            default:
                return SHARE_MEDIA.WEIXIN;
        }
    }
}
