/*
 * Builds the app's API configuration: the constructor creates an ApisConfigurationWithBuild from
 * the application, and getApisConfigurator hands that object out. The nested ApisConfigurator
 * holds debug and release host constants and registers the release API and web hosts. It also
 * installs GlobalRequester to add headers to requests and CodeExceptionHandler to route coded
 * errors. Finally, it adds the Hosts interceptor to the HTTP client.
 */
package com.telrobex.langya.base;

import android.app.Application;
import android.content.Context;

import com.telrobex.langya.base.exception.CodeExceptionHandler;
import com.telrobex.platform.common.api.ApiManager;

import okhttp3.OkHttpClient;

/**
 * Desc:api配置
 */
public class GlobalConfigurations {

    private ApisConfigurator configuratorApis;

    public GlobalConfigurations(Application app) {
        // Created once in the constructor, so each getter call returns this same instance for the
        // lifetime of this object.
        configuratorApis = new ApisConfigurationWithBuild(app);
    }

    public ApisConfigurator getApisConfigurator() {
        return configuratorApis;
    }

    public static class ApisConfigurator extends ApiManager.Configurator  {

        public static final String API_DEBUG = "https://api-test.staging.example";
        public static final String API_RELEASE = "https://api.service.example";
        public static final String SOCKET_DEBUG = "ws://msg.staging.example:84/chat";
        public static final String SOCKET_RELEASE = "ws://msg.vendor.example:84/chat";
        public static final String SOCKET_CHAT_DEBUG = "https://chat-test.staging.example";
        public static final String SOCKET_CHAT_RELEASE = "https://chat3.chat.example";

        public static final String WEB_DEBUG = "https://front.staging.example";
        public static final String WEB_RELEASE = "https://front.service.example";

        //期货的域名
        public static final String API_FUTURE_DEBUG = "https://futures.vendor.example";
        public static final String API_FUTURE_RELEASE = "https://futures.vendor.example";

        public ApisConfigurator(Context context) {
            super(context);
            addHost("api", API_RELEASE);
            addHost("web", WEB_RELEASE);
            setRequester(new GlobalRequester());
            addExceptions(new CodeExceptionHandler());
        }


        /**
         * Client-wide: the host setting's redirect to this machine.
         */
        @Override
        public void onClient(OkHttpClient.Builder builder) {
            // The parent's client setup runs first, so the Hosts interceptor is added after any
            // interceptors the parent adds.
            super.onClient(builder);
            builder.addInterceptor(Hosts.interceptor());
        }
    }

}
