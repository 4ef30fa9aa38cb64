package com.telrobex.langya.base;

import android.text.TextUtils;

import com.selrobex.sdk.message.client.YRMarketConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Where the app's servers are. By default the release hosts; with the setting {@link #SETTING}
 * ("host:port", read once at start) every API and web host is pointed at that one address on
 * this machine, the chat socket at its port + 1 and the quote socket at its port + 2, where the
 * stand-in servers answer.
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
            // The quote socket, on this machine at the port after the chat socket's.
            System.setProperty(YRMarketConfig.SERVER_PROPERTY, quote());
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

    /**
     * The URL of a socket server of the app (the chat's Socket.IO): unchanged without the setting;
     * with it, the local host at the port after the local one, where the chat socket's stand-in
     * answers (a websocket cannot share the API stand-in's port).
     */
    public static String socket(String url) {
        if (!isLocal()) {
            return url;
        }
        int colon = local.lastIndexOf(':');
        return "http://" + local.substring(0, colon) + ":" + (Integer.parseInt(local.substring(colon + 1)) + 1);
    }

    /** The local "host:port" of the quote socket: the local port + 2 (the chat socket has + 1). */
    public static String quote() {
        int colon = local.lastIndexOf(':');
        return local.substring(0, colon) + ":" + (Integer.parseInt(local.substring(colon + 1)) + 2);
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
