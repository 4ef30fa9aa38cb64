/*
 * Builds one Retrofit instance whose OkHttp client routes each request through a Url handler. If
 * the request carries the alias header and that alias names a registered UrlExtension, the
 * extension rewrites the request and response; otherwise the configurator does. The configurator
 * also tunes both builders and supplies the base URL for the "api" module. The alias map is read
 * per request, so extensions added or removed later apply to the next call.
 */
package com.telrobex.platform.architecture.api;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class Apis {

    public interface Configurator extends Url {
        void onClient(OkHttpClient.Builder builder);
        void onCreator(Retrofit.Builder builder);
    }

    public static final String ALIAS_REDIRECT = "redirect-alias";
    private final Map<String, UrlExtension> mapExtensionUrls = new HashMap<>();

    private Retrofit apiCreator;

    public Apis(Configurator configurator) {
        this.apiCreator = obtainCreator(configurator);
    }

    public Retrofit getCreator() {
        return apiCreator;
    }

    public <T> T get(Class<T> service) {
        return apiCreator.create(service);
    }

    public void addUrl(UrlExtension url) {
        // Ignores null extensions and ones without an alias; registering an alias again replaces
        // the earlier extension.
        if(url == null || TextUtils.isEmpty(url.getAlias())) return;
        // 注册别名
        mapExtensionUrls.put(url.getAlias(), url);
    }

    public void removeUrl(String alias) {
        if(TextUtils.isEmpty(alias)) return;
        mapExtensionUrls.remove(alias);
    }

    public void removeUrl(UrlExtension url) {
        if(url == null) return ;
        removeUrl(url.getAlias());
    }

    private Retrofit obtainCreator(final Configurator configurator) {
        final Retrofit.Builder builder = new Retrofit.Builder();
        final OkHttpClient.Builder obtain = new OkHttpClient.Builder();
        // With a null configurator no interceptor or base URL is set, and Retrofit's build then
        // throws for lack of a base URL.
        if(configurator != null) {
            obtain.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // 根据别名进行分发
                    Request request = chain.request();
                    String alias = request.header(ALIAS_REDIRECT);
                    UrlExtension extension = TextUtils.isEmpty(alias) ? null : mapExtensionUrls.get(alias);
                    if(extension == null) {
                        // An empty or unregistered alias falls back to the configurator, and the
                        // header stays on the request unless onRequest removes it.
                        return configurator.onResponse(chain.proceed(configurator.onRequest(request)));
                    }
                    else {
                        return extension.onResponse(chain.proceed(extension.onRequest(request)));
                    }
                }
            });
            configurator.onClient(obtain);
            configurator.onCreator(builder);
            builder.baseUrl(configurator.getHost("api"));
        }
        builder.client(obtain.build());
        return builder.build();
    }
}
