/*
 * Wraps the analytics SDK behind static calls. init picks an endpoint and debug mode from the
 * debug flag, starts the SDK, identifies the user and registers built-in super properties. It then
 * records one install event and stores the channel and campaign values in Property for later
 * events. The other methods forward to the shared instance that init configures. init catches any
 * exception and prints its stack trace, and the super-property helpers drop theirs without output.
 */
package com.telrobex.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telrobex.platform.utils.Apps;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class Collector {

    private static final String PRODUCTION_SA_SERVER_URL = "http://analytics.example/sa?project=demo&token=YOUR_TOKEN";
    private static final String DEBUG_SA_SERVER_URL = "http://analytics.example/sa?project=demo&token=YOUR_TOKEN";

    public static void init(Context context, boolean debug, String userId) {
        try {
            // In debug, events are both checked and sent; otherwise debug mode is off.
            final SensorsDataAPI.DebugMode mode = debug
                    ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
                    : SensorsDataAPI.DebugMode.DEBUG_OFF;

            String url = debug ? DEBUG_SA_SERVER_URL : PRODUCTION_SA_SERVER_URL;
            // Auto-tracking covers app start, app end and screen views. Logging and crash tracking
            // are on whatever the debug flag is.
            SAConfigOptions options = new SAConfigOptions(url)
                    .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START
                            | SensorsAnalyticsAutoTrackEventType.APP_END
                            | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
                    .enableLog(true)
                    .enableTrackAppCrash();

            SensorsDataAPI.startWithConfigOptions(context, options);

            // call identity
            SensorsDataAPI.sharedInstance().identify(userId);

            // add super property
            String from_channel = Apps.getChannel(context);
            // Campaign fields are read from manifest meta-data, while the channel comes from
            // Apps.getChannel.
            String from_campaign = Apps.manifestMeta(context, "STATISTICS_CAMPAIGN");
            String from_medium = Apps.manifestMeta(context, "STATISTICS_MEDIUM");
            String from_term = Apps.manifestMeta(context, "STATISTICS_TERM");
            String from_content = Apps.manifestMeta(context, "STATISTICS_CONTENT");

            // build-in的super属性
            addSuperProperty(Property.obtainPure().add("ly_channel", from_channel).add("ly_platform", "Android").add("ly_project", 0).get());

            // 没有任何utm属性, 保持原样
            if (TextUtils.isEmpty(from_campaign) && TextUtils.isEmpty(from_medium)) {
                // With neither campaign nor medium set, the install is recorded without utm
                // properties. Term or content alone does not select the property form.
                SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
            } else {
                // The channel is sent as the utm source alongside the manifest campaign fields.
                JSONObject property = Property.obtainPure()
                        .add("$utm_source", from_channel)
                        .add("$utm_campaign", from_campaign)
                        .add("$utm_medium", from_medium)
                        .add("$utm_term", from_term)
                        .add("$utm_content", from_content).get();

                SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", property);
            }

            // Stored after the install event so Property.obtain can attach them as $latest_utm
            // fields to later events.
            Property.addFrom(from_channel, from_campaign, from_medium, from_term, from_content);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links page tracking inside this WebView to the native SDK instance, passing true as the
     * SDK's second argument.
     */
    public static void h5Compat(WebView webView) {
        SensorsDataAPI.sharedInstance().showUpWebView(webView, true);
    }

    /**
     * 获取匿名ID
     * @return
     */
    public static String getAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    /**
     * 一般在APP的登录成功后调用，根据获取用户唯一的userId进行登录，如果未登录时的一些操作需要在该用户下进行关联
     * @param userId
     */
    public static void login(String userId) {
        SensorsDataAPI.sharedInstance().login(userId);
    }

    /**
     * logout
     */
    public static void logout() {
        SensorsDataAPI.sharedInstance().logout();
    }

    /**
     * 触发事件
     * @param eventName
     */
    public static void track(String eventName) {
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    /**
     * 触发事件, 自定义属性
     * @param eventName
     * @param property
     */
    public static void track(String eventName, JSONObject property) {
        SensorsDataAPI.sharedInstance().track(eventName, property);
    }

    /**
     * 事件开始计时，调用这个函数会记录事件开始时间，并不会真正触发事件
     * @param eventName
     */
    public static void timer(String eventName) {
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    /**
     * 事件结束，会根据调用TrackTimerStart或者TrackTimerStartWithEventProperties传入的eventName来查找对应触发一个事件，事件时长会根据开始结束的间隔时间计算，并根据参数property，发送事件数据
     * @param eventName
     * @param property
     */
    public static void timer(String eventName, JSONObject property) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, property);
    }

    /**
     * 设置用户属性
     * @param property
     */
    public static void profileSet(JSONObject property) {
        SensorsDataAPI.sharedInstance().profileSet(property);
    }

    /**
     * 设置SuperProperty
     * @param property
     */
    public static void addSuperProperty(JSONObject property) {
        try {
            // Any exception is dropped without logging, unlike init, which prints its stack trace.
            SensorsDataAPI.sharedInstance().registerSuperProperties(property);
        } catch (Exception e) {

        }
    }

    /**
     * 移除SuperProperty
     * @param field
     */
    public static void removeSuperProperty(String field) {
        try {
            // Exceptions are dropped here too, so a failed removal gives the caller no signal.
            SensorsDataAPI.sharedInstance().unregisterSuperProperty(field);
        } catch (Exception e) {

        }
    }
}
