// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is not served. WeChat is a
// sign-in/launch service of another app: this stand-in reports it unavailable (not installed, and
// every request refused).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
