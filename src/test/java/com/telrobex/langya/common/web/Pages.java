package com.telrobex.langya.common.web;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrobex.langya.base.Hosts;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.http.AppHost;

/**
 * Plays the part of the page in a web view (Robolectric's WebView runs no page): fetches the page
 * the app asked its web view to load from the stand-in server, tells the app's clients as a
 * WebView does, and makes the bridge calls the page's script makes.
 */
final class Pages {

    private Pages() {
    }

    /** Loads the page last asked for; returns its HTML. */
    static String load(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(Hosts.redirect(url)).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) {
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppHost.settle();
        return html;
    }

    /** The page's script variable, e.g. the bridge messages of its buttons ("calls"). */
    static String var(String html, String name) {
        Matcher var = Pattern.compile("var " + name + " = (.*);").matcher(html);
        return var.find() ? var.group(1) : null;
    }

    /** The message the app last sent the page through lyJsBridge.dispacthMsg, or null. */
    static JsonObject sent(WebView web) {
        Matcher js = Pattern.compile("^javascript:lyJsBridge\\.dispacthMsg\\('(.*)'\\)$")
                .matcher(String.valueOf(shadowOf(web).getLastLoadedUrl()));
        return js.find() ? JsonParser.parseString(js.group(1)).getAsJsonObject() : null;
    }

    /** The page's script answers the app's request that it was last sent, as lyJsBridge does. */
    static void answer(WebView web, String html) throws Exception {
        JsonObject request = sent(web);
        JsonObject answers = JsonParser.parseString(var(html, "answers")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.add("cbId", request.get("cbId"));
        answer.add("payload", answers.get(request.get("action").getAsString()));
        call(web, "androidClient", "dispacthMsg", answer.toString());
    }

    /** The page's button i: its bridge message. */
    static void press(WebView web, String html, int i) throws Exception {
        JsonArray calls = JsonParser.parseString(var(html, "calls")).getAsJsonArray();
        call(web, "androidClient", "dispacthMsg", calls.get(i).getAsJsonObject().get("message").toString());
    }

    /** A call of the page's script on an interface the app put into the web view. */
    static void call(WebView web, String name, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        AppHost.settle();
    }
}
