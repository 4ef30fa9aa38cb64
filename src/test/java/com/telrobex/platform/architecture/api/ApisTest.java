/*
 * Builds an Apis from an ApisConfigurator with one "api" host and a fixed Requester, adds a
 * "quote" extension mapping the same key to another base URL, and sends requests through Apis' own
 * call factory. setUp runs before each test, so every test gets a new Apis and its own captured
 * request. Tests then read the captured request's URL, query and headers to see how the request
 * was rewritten and signed.
 */
package com.telrobex.platform.architecture.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrobex.platform.common.api.configurator.ApisConfigurator;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;
import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;
import com.telrobex.platform.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Apis routes each request by its redirect-alias header: to the extension registered under that
 * alias, else to the configurator, whose requester signs it. The last interceptor of the chain
 * records what would go on the wire and answers without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class ApisTest {

    /**
     * The request as the terminal interceptor received it; overwritten by every call().
     */
    private Request sent;
    private Apis apis;

    /**
     * Fixed values make the signed headers predictable; appVersion and versionSecret feed the
     * signature checked in the second test.
     */
    private final UrlConfigurator.Requester requester = new UrlConfigurator.Requester() {
        @Override public String appProject() { return "langya"; }
        @Override public String appChannel() { return "store"; }
        @Override public String appVersion() { return "1.2.0"; }
        @Override public String systemVersion() { return "15"; }
        @Override public String versionSecret() { return "secret"; }
        @Override public String idDevice() { return "device-1"; }
        @Override public String userToken() { return "token-user"; }
    };

    @Before
    public void setUp() {
        ApisConfigurator configurator = new ApisConfigurator() {
            @Override
            public void onClient(OkHttpClient.Builder builder) {
                // Response.Builder.build() rejects a response with no request attached, so the
                // captured request is set on it; the body is a fixed {} with a 200.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        sent = chain.request();
                        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
                    }
                });
            }
        };
        // The configurator's "api" base is the request URL's own, so a request it handles keeps
        // the api.example host.
        configurator.addHost("api", "http://api.example/");
        configurator.setRequester(requester);
        apis = new Apis(configurator);

        UrlExtensionConfigurator quote = new UrlExtensionConfigurator() {
            @Override
            public String getAlias() {
                return "quote";
            }
        };
        quote.addHost("api", "https://quote.example/");
        // Registered under its alias "quote", the value the ALIAS_REDIRECT header must carry to
        // reach it.
        apis.addUrl(quote);
    }

    private void call(Request.Builder request) throws IOException {
        // The call runs synchronously, so every interceptor has run and sent is set when execute
        // returns; close() releases the response body.
        apis.getCreator().callFactory().newCall(request.build()).execute().close();
    }

    @Test
    public void aliasHeaderPicksTheExtensionsHost() throws IOException {
        call(new Request.Builder().url("http://api.example/stock/list?code=600000").header(Apis.ALIAS_REDIRECT, "quote"));

        assertEquals("https://quote.example/stock/list?code=600000", sent.url().toString());
        // The extension has no requester: nothing is signed.
        assertNull(sent.header(UrlConfigurator.Requester.SIGN));
    }

    @Test
    public void unknownAliasGoesToTheConfiguratorWhichSigns() throws IOException {
        // "news" is not registered, so the request falls to the configurator; TOKEN_DYNAMICAL
        // carries a token for this call only.
        call(new Request.Builder().url("http://api.example/user/info").header(Apis.ALIAS_REDIRECT, "news")
                .header(UrlConfigurator.Requester.TOKEN_DYNAMICAL, "token-call"));

        assertEquals("api.example", sent.url().host());
        assertEquals("device-1", sent.url().queryParameter(UrlConfigurator.Requester.DEVICE_UUID));
        // A per-call token replaces the user's and is not sent under its own name.
        assertEquals("token-call", sent.header(UrlConfigurator.Requester.TOKEN));
        assertNull(sent.header(UrlConfigurator.Requester.TOKEN_DYNAMICAL));
        assertEquals("ANDROID 1.2.0", sent.header(UrlConfigurator.Requester.USER_AGENT));
        String ts = sent.header(UrlConfigurator.Requester.TIMESTAMP);
        // The signature is MD5 of APPVER=1.2.0&PL=ANDROID&TIMESTAMP=<ts> followed directly by the
        // secret; ts is read back from the header because it changes with each call.
        assertEquals(MD5.get(("APPVER=1.2.0&PL=ANDROID&TIMESTAMP=" + ts + "secret").getBytes()),
                sent.header(UrlConfigurator.Requester.SIGN));
    }
}
