/*
 * Handler that supplies a host for each module name and rewrites each request and response.
 */
package com.telrobex.platform.architecture.api;

import okhttp3.Request;
import okhttp3.Response;

public interface Url {

    String getHost(String moduleName);

    // 发送调用，翻译别名
    Request onRequest(Request request);

    // 接收结果，过滤别名
    Response onResponse(Response response);
}
