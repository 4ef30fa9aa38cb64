/*
 * Application interceptor that lets a pluggable callback replace each outgoing request before it
 * continues down the chain; with no callback the request passes through unchanged.
 */
package com.telrobex.library.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求过滤。
 * 主要用于动态修改请求头。
 *
 */

public class RequestHeaders implements Interceptor {

    public interface Custom {

        Request onRequestCustom(Request request);

    }

    private Custom custom;

    public RequestHeaders(Custom custom) {
        this.custom = custom;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (custom != null) {
            // Whatever the callback returns is the request that gets sent; a callback swapped in
            // through setCustom applies to later requests.
            return chain.proceed(custom.onRequestCustom(chain.request()));
        } else {
            return chain.proceed(chain.request());
        }
    }

}
