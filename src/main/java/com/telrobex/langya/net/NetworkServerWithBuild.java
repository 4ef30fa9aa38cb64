/*
 * Supplies fixed base addresses for the base network server: the main HTTP address, an extra HTTP
 * address and a WebSocket address. Headers, an OkHttp interceptor and a cache can only be supplied
 * through the nested builder, because the constructor is private.
 */
package com.telrobex.langya.net;

import com.telrobex.library.net.NetworkServer;
import com.telrobex.library.net.RequestHeaders;

import okhttp3.Cache;
import okhttp3.Interceptor;

public class NetworkServerWithBuild extends NetworkServer {

    private NetworkServerWithBuild(RequestHeaders.Custom headers, Interceptor filters, Cache cache){
        super(headers, filters ,cache);
    }

    @Override
    public String urlHttp() {
        return "https://api.service.example";
    }

    @Override
    public String urlHttpExtra() {
        return "https://extra.service.example";
    }

    @Override
    public String urlSocket() {
        return "ws://msg.service.example:84/chat";
    }

    public static final class Builder {

        RequestHeaders.Custom headers;
        Interceptor filters;
        Cache cache;

        public Builder(){
        }

        public Builder headers(RequestHeaders.Custom headers) {
            this.headers = headers;
            return this;
        }

        public Builder filters(Interceptor filters) {
            this.filters = filters;
            return this;
        }

        public Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Any field that was never set is passed to the base constructor as null, and callers get
         * back only the NetworkServer type.
         */
        public NetworkServer build(){
            return new NetworkServerWithBuild(headers, filters, cache);
        }
    }
}
