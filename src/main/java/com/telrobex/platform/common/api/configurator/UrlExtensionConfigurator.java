/*
 * Redirects requests meant for one base URL onto this configurator's own api host, then lets the
 * Requester add its headers when one is set.
 */
package com.telrobex.platform.common.api.configurator;

import android.net.Uri;
import android.text.TextUtils;

import com.telrobex.platform.architecture.api.UrlExtension;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class UrlExtensionConfigurator extends UrlConfigurator implements UrlExtension {

    private String urlBase;

    @Override
    public Request onRequest(Request request) {

        HttpUrl.Builder builder = redirectUrl(request);

        if (null != requester) {
            return requester.onRequest(builder, request);
        }

        return request.newBuilder().url(builder.build()).build();
    }

    protected HttpUrl.Builder redirectUrl(Request request) {

        Uri baseUri = Uri.parse(getHost("api"));

        if (!TextUtils.isEmpty(urlBase)) {
            // Every occurrence of urlBase in the full URL text is replaced, so urlBase followed by
            // v1/list becomes the api host followed by v1/list, parsed relative to the original
            // URL.
            String urlStr = request.url().toString().replace(urlBase, baseUri.toString());
            return request.url().newBuilder(urlStr);
        }

        // Without a base URL only the scheme and host change; port, path and query are kept.
        return request.url().newBuilder()
                .scheme(baseUri.getScheme())
                .host(baseUri.getHost());
    }

    public void setBaseUrl(String urlBase) {
        this.urlBase = urlBase;
    }

}
