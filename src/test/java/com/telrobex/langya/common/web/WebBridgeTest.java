package com.telrobex.langya.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.telrobex.langya.base.Hosts;

import standin.http.StandInHttpServer;

/** The k-line page opened by its route, and a bridge call of the page it loads. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void routeOpensThePageWhoseBackCallClosesIt() throws Exception {
        StandInHttpServer server = new StandInHttpServer();
        // The app's pages load from the host setting's address.
        int port = server.start(Integer.parseInt(Hosts.local().split(":")[1]));
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + port + "/h5/bridge?from=kline";
            new DefaultUriRequest(app, "/h5/yrkline").putExtra("url", url).start();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(WebYRKLineActivity.class.getName(), intent.getComponent().getClassName());

            WebYRKLineActivity page = Robolectric.buildActivity(WebYRKLineActivity.class, intent).setup().get();
            ShadowWebView web = shadowOf(page.viewWeb);
            // A link without statusBarHeight gets the default of 32.
            assertEquals(url + "&statusBarHeight=32", web.getLastLoadedUrl());

            // The served page calls dynativecode.back(); the call, made on the interface the
            // activity put into its web view, closes the page.
            String html;
            try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
                html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            }
            Matcher call = Pattern.compile("dynativecode\\.(\\w+)\\(\\)").matcher(html);
            assertTrue(call.find());
            Object bridge = web.getJavascriptInterface("dynativecode");
            Method method = bridge.getClass().getMethod(call.group(1));
            method.setAccessible(true);
            method.invoke(bridge);
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }
}
