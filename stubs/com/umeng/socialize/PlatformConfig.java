// Stand-in for the UMeng share SDK (com.umeng.socialize), not served: keeps the WeChat app id.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
