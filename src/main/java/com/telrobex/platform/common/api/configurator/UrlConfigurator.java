/*
 * Keeps a table of hosts by alias and, when a Requester is set, rewrites each outgoing request: a
 * device uuid query parameter is added and the request is rebuilt with app, device, timestamp,
 * signature and token headers. The signature hashes the app version, platform and current
 * timestamp in seconds together with a secret. Responses pass through unchanged.
 */
package com.telrobex.platform.common.api.configurator;

import android.text.TextUtils;

import com.telrobex.platform.architecture.api.Url;
import com.telrobex.platform.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class UrlConfigurator implements Url {

    public static abstract class Requester {

        public static String APP_CHANNEL = "CHANNEL";
        public static String APP_VERSION = "APPVER";
        public static String DEVICE = "DEVICE";
        public static String MODEL = "MODEL";
        public static String OPERATING_SYSTEM = "OS";
        public static String PLATFORM = "PL";
        public static String TIMESTAMP = "TIMESTAMP";
        public static String TOKEN = "TOKEN";
        public static String TOKEN_DYNAMICAL = "TOKEN_DYNAMICAL";
        public static String SIGN = "SIGN";
        public static String PROJECT = "PROJECT";
        public static String USER_AGENT = "User-Agent";
        public static String DEVICE_UUID = "deviceuuid";
        public static String ANDROID = "ANDROID";

        /**
         * These values are computed once, by calling the subclass overrides while the Requester is
         * being constructed and before the subclass's own fields are initialized, so the overrides
         * must not rely on those fields. The token and device id, by contrast, are read fresh on
         * each request.
         */
        public String versionSecret = versionSecret();
        public String systemVersion = systemVersion();
        public String appVersion = appVersion();
        public String appChannel = appChannel();
        /**
         * Calls appVersion() a second time rather than using the field, giving for example ANDROID
         * 2.1.
         */
        public String userAgent = String.format("%s %s", ANDROID, appVersion());

        public abstract String appProject();

        public abstract String appChannel();

        public abstract String appVersion();

        public abstract String systemVersion();

        public abstract String versionSecret();

        public abstract String idDevice();

        public abstract String userToken();

        public Map<String, String> mapHeaders() {

            Map<String, String> builder = new HashMap<>();

            // Seconds since the epoch; the same value goes into the TIMESTAMP entry and into the
            // signature, so the two match.
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = signCreate(ts);

            builder.put(PROJECT, appProject());
            builder.put(APP_CHANNEL, appChannel);
            builder.put(APP_VERSION, appVersion);

            builder.put(DEVICE, idDevice());
            builder.put(OPERATING_SYSTEM, systemVersion);
            builder.put(PLATFORM, ANDROID);
            builder.put(TIMESTAMP, ts);

            builder.put(SIGN, sign);
            // Unlike onRequest, the token here always comes from userToken(), and a PL entry is
            // included while User-Agent is not.
            builder.put(TOKEN, userToken());

            return builder;
        }

        public Request onRequest(HttpUrl.Builder builder, Request request) {

            String idDevice = idDevice();
            builder.addQueryParameter(DEVICE_UUID, idDevice);

            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = signCreate(ts);

            // A per-request token in the TOKEN_DYNAMICAL header overrides the user token; that
            // header is removed below so it is not sent on.
            String token = request.headers().get(TOKEN_DYNAMICAL);

            if (TextUtils.isEmpty(token)) {
                token = userToken();
            }

            // header() replaces any existing value of the same name, and url() applies the builder
            // that carries the added device uuid parameter.
            request = request.newBuilder().removeHeader(TOKEN_DYNAMICAL)
                    .header(USER_AGENT, userAgent)
                    .header(PROJECT, appProject())
                    .header(APP_CHANNEL, appChannel)
                    .header(APP_VERSION, appVersion)
                    .header(DEVICE, idDevice())
                    .header(OPERATING_SYSTEM, systemVersion)
                    .header(TIMESTAMP, ts)
                    .header(SIGN, sign)
                    .header(TOKEN, token)
                    .url(builder.build())
                    .build();

            return request;
        }

        protected String signCreate(String ts) {

            StringBuilder builder = new StringBuilder();

            // 静态参数
            builder.append(APP_VERSION).append("=").append(appVersion);

            // 静态参数
            builder.append("&")
                   .append(PLATFORM).append("=").append(ANDROID)
                   .append("&")
                   .append(TIMESTAMP).append("=").append(ts);

            // 密钥
            builder.append(versionSecret);

            // For appVersion 2.1 and ts 123 the hashed text is APPVER=2.1&PL=ANDROID&TIMESTAMP=123
            // followed directly by the secret, with no separator.
            String sign = builder.toString();

            return MD5.get(sign.getBytes());
        }

    }

    protected final Map<String, String> mapHost;

    protected Requester requester;

    public UrlConfigurator() {

        // Initial capacity only; more hosts can be added.
        int size = 3;

        mapHost = new HashMap<>(size);
    }

    public void setRequester(Requester requester) {
        this.requester = requester;
    }

    public Requester getRequester() {
        return requester;
    }

    public void addHost(String alias, String host) {
        mapHost.put(alias, host);
    }

    public void removeHost(String alias) {
        mapHost.remove(alias);
    }

    @Override
    public String getHost(String alias) {
        return mapHost.get(alias);
    }

    @Override
    public Request onRequest(Request request) {

        // Without a requester neither the headers nor the query parameter are added.
        if (null != requester) {
            HttpUrl.Builder builder = request.url().newBuilder();
            request = requester.onRequest(builder, request);
        }

        return request;
    }

    @Override
    public Response onResponse(Response response) {
        return response;
    }

}
