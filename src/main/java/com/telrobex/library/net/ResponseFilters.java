/*
 * Interceptor that sends the request unchanged and then hands the received response to an optional
 * callback, which may return a substitute.
 */
package com.telrobex.library.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 响应过滤。
 *
 */

public class ResponseFilters implements Interceptor {

    public interface Custom {

        Response onResponseCustom(Response response);

    }

    private Custom custom;

    public ResponseFilters(Custom custom) {
        this.custom = custom;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request proceeds first, so the callback only ever sees responses; an exception
        // thrown by proceed skips the callback.
        Response response = chain.proceed(chain.request());
        return custom != null ? custom.onResponseCustom(response) : response;
    }

}
