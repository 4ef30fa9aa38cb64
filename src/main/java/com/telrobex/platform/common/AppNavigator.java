/*
 * Routes URL navigation through one static Agent that supplies the in-app scheme and does the
 * parsing; with no agent set, navigation does nothing and reports true.
 */
package com.telrobex.platform.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class AppNavigator {

    public interface Agent {

        /** 返回跳转协议头 */
        String getScheme();

        /** 解析处理 uri 跳转 */
        boolean parseUri(Context context, Uri uri);
    }

    private static Agent agent;

    public static void setAgent(Agent agent) {
        AppNavigator.agent = agent;
    }

    public static boolean isInternal(Uri uri) {

        String scheme = null;

        if (null != agent) {
            scheme = agent.getScheme();
        }

        // Without an agent the expected scheme is null, so only URIs without a scheme count as
        // internal.
        return TextUtils.equals(uri.getScheme(), scheme);
    }

    public static boolean isNormal(Uri uri) {
        return TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https");
    }

    public static boolean to(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            // Empty or null URLs are treated as handled without reaching the agent.
            return true;
        }

        return to(context, Uri.parse(url));
    }

    public static boolean to(Context context, Uri uri) {

        if (null != agent) {
            return agent.parseUri(context, uri);
        }

        return true;
    }
}
