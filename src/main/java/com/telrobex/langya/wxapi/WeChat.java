package com.telrobex.langya.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.telrobex.langya.R;
import com.telrobex.langya.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens WeChat from the app: a mini program (links lyitp://langya/wechat/miniprogram) or the
 * customer-service chat. The WeChat app id is the manifest meta-data WEIXIN_APPID.
 */
public class WeChat {

    /**
     * @param id      WeChat app id to open with; the manifest's when empty
     * @param originId the mini program's original id (gh_...)
     * @param query   the page path, with its query
     * @param sence   the mini program's version type (0 release, 1 test, 2 preview); release when
     *                empty or not a number
     */
    public static boolean openMiniProgram(Context context, String id, String originId, String query, String sence) {
        if (TextUtils.isEmpty(originId)) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId;
        req.path = query;
        req.miniprogramType = type(sence);
        return send(context, id, req);
    }

    /**
     * Opens the WeChat customer-service chat of the company corpId at url.
     */
    public static boolean openWeChat(Context context, String corpId, String url) {
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(url)) {
            return false;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        return send(context, null, req);
    }

    private static boolean send(Context context, String appId, BaseReq req) {
        if (TextUtils.isEmpty(appId)) {
            appId = Utils.getApplicationMetaData(context, "WEIXIN_APPID");
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            Utils.toast(R.string.install_we_chat);
            return false;
        }
        return api.sendReq(req);
    }

    private static int type(String sence) {
        try {
            return Integer.parseInt(sence);
        } catch (NumberFormatException e) {
            return WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
    }
}
