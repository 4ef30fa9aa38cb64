package com.telrobex.langya.base;

import android.text.TextUtils;

import com.selrobex.sdk.message.client.YRMarketConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Where the app's servers are. By default the release hosts; with the setting {@link #SETTING}
 * ("host:port", read once at start) every API, web, chat and quote host is pointed at that one
 * address on this machine, where the stand-in servers answer.
 */
public final class Hosts {

    public static final String SETTING = "langya.hosts";

    /** The header that tells the local server which host a request was meant for. */
    public static final String ORIGINAL_HOST = "X-Original-Host";

    private static String local;

    private Hosts() {
    }

    public static void init() {
        local = System.getProperty(SETTING);
        if (isLocal()) {
            // The quote socket keeps its port, on this machine.
            System.setProperty(YRMarketConfig.SERVER_PROPERTY, local.substring(0, local.lastIndexOf(':')));
        }
    }

    public static boolean isLocal() {
        return !TextUtils.isEmpty(local);
    }

    /** The local "host:port", or null when the release hosts are used. */
    public static String local() {
        return isLocal() ? local : null;
    }

    /** Rewrites a URL of any app host to the local address; unchanged when no setting is given. */
    public static String redirect(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (!isLocal() || parsed == null) {
            return url;
        }
        return toLocal(parsed).toString();
    }

    /** Sends each HTTP request to the local address, naming the host it was meant for. */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            if (!isLocal()) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder()
                    .header(ORIGINAL_HOST, request.url().host())
                    .url(toLocal(request.url()))
                    .build());
        };
    }

    private static HttpUrl toLocal(HttpUrl url) {
        int colon = local.lastIndexOf(':');
        return url.newBuilder()
                .scheme("http")
                .host(local.substring(0, colon))
                .port(Integer.parseInt(local.substring(colon + 1)))
                .build();
    }
}
