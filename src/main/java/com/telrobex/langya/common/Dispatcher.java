package com.telrobex.langya.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.telrobex.langya.R;
import com.telrobex.langya.base.GlobalConfigurations;
import com.telrobex.langya.common.web.WebActivity;
import com.telrobex.langya.util.L;
import com.telrobex.langya.wxapi.WeChat;
import com.telrobex.stock.quote.Quotes;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Set;

public class Dispatcher {

    public static final String INNER_SCHEME = "lyitp";
    public static final String INNER_HOST = "langya";
    private static final String URL_HOST = "http://www.portal.example/";
    private static final String URL_HOSTS = "https://www.portal.example/";
    private static final String INNER_WEB = "lyitp://langya/h5(stockmock)?\\?url=(.*)";
    public static long time;

    /**
     * This is only a prefix test with no parsing: any non-empty string that begins with "http"
     * (which covers "https") or with the inner scheme counts.
     */
    public static boolean isLink(String src) {
        return (!TextUtils.isEmpty(src) && (src.startsWith("http") || src.startsWith("https") || src.startsWith(INNER_SCHEME)));
    }

    /** A page of the trusted host or of the app's own web host. */
    private static boolean isAppPage(String url) {
        // The first two tests are plain prefix matches. The last compares parsed hosts, ignoring
        // case, and a url with no host fails it because equalsIgnoreCase(null) is false.
        return url.startsWith(URL_HOST) || url.startsWith(URL_HOSTS)
                || Uri.parse(GlobalConfigurations.ApisConfigurator.WEB_RELEASE).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private static String uriFromInternalUrl(String url, boolean isDeprecated) {
        String template = "%s://%s/h5?url=%s";
        return String.format(template, INNER_SCHEME, INNER_HOST, url);
    }

    /**
     * Returns true when the link was handled or is empty, and false when it was refused and
     * nothing was opened.
     */
    public static boolean to(Context context, String url, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            if (context instanceof WebActivity) {
                if (!url.startsWith(URL_HOST) && !url.startsWith(URL_HOSTS))
                    return false;
            }
            // Once wrapped, a web link follows the inner-scheme route and ends in startWeb.
            url = uriFromInternalUrl(url, flag);
        } else if (url.matches(INNER_WEB) && !isAppPage(url.replaceFirst(INNER_WEB, "$2"))) {
            // An inner web link, which a page or another app may send, opens only the app's pages.
            return false;
        }
        L.d("DeepLink:%s", url);
        to(context, Uri.parse(url));
        return true;
    }

    public static boolean to(Context context, String url) {
        return to(context, url, true);
    }

    /**
     * Inner-scheme URIs are dispatched at once. For any other scheme nothing happens if no
     * installed activity handles ACTION_VIEW; otherwise a dialog naming the app must be confirmed
     * before the intent starts.
     */
    public static void to(Context context, Uri uri) {

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        if (TextUtils.equals(uri.getScheme(), INNER_SCHEME)) {
            skipWithInnerScheme(context, uri);
            return;
        }

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }

        final Resources resources = context.getResources();

        new AlertDialog.Builder(context)
                .setMessage(String.format(resources.getString(R.string.dispatchThridApp), resources.getString(R.string.app_name)))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the intent; both buttons report the
                        // click to the analytics helper.
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create()
                .show();
    }

    /**
     * Dispatches on the URI path: "/h5", "/h5stockmock" and "/h5yr" by exact match, then "/stock",
     * then any path starting with "/wechat", and everything else through startUri. A null URI or
     * an empty path is ignored.
     */
    public static void skipWithInnerScheme(Context context, Uri uri) {

        if (uri == null) {
            return;
        }

        String path = uri.getPath();

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (path.equals("/h5")) {
            startWeb(context, uri.toString().replaceAll("lyitp\\:\\/\\/langya\\/h5\\?url\\=", ""));
            return;
        }
        if (path.equals("/h5stockmock")) {
            startWeb(context, uri.toString().replaceAll("lyitp\\:\\/\\/langya\\/h5stockmock\\?url\\=", ""));
            return;
        }

        if (path.equals("/h5yr")) {
            String url = uri.toString().replaceAll("lyitp\\:\\/\\/langya\\/h5yr\\?url\\=", "");
            new DefaultUriRequest(context, "/h5yr").putExtra("url", url).start();
            return;
        }

        if (path.equals("/stock")) {
            String symbol = uri.getQueryParameter("symbol");
            Quotes.navigateQuote(context, symbol);
            return;
        }

        if (path.startsWith("/wechat")) {
            startWechat(context, uri);
            return;
        }

        startUri(context, uri);
    }

    public static void startWechat(Context context, Uri uri) {

        String type = uri.getLastPathSegment();

        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "miniprogram": {
                String id = uri.getQueryParameter("id");
                String originId = uri.getQueryParameter("target");
                String query = uri.getQueryParameter("query");
                String sence = uri.getQueryParameter("sence");
                WeChat.openMiniProgram(context, id, originId, query, sence);
                break;
            }
        }

    }


    public static void startWeb(Context context, String url) {
        String path = "/h5";

        // The pdf route is chosen only for urls ending exactly in ".pdf" or ".PDF". "a.Pdf" and
        // "a.pdf?t=1" both open in "/h5".
        if (!TextUtils.isEmpty(url) && (url.endsWith(".pdf") || url.endsWith(".PDF"))) {
            path = "/h5/pdf";
        }

        new DefaultUriRequest(context, path).putExtra("url", url).start();
    }

    /**
     * The URI path becomes the route and each query parameter becomes an extra; the scheme is only
     * logged. For a repeated key, getQueryParameter returns the first value.
     */
    public static void startUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }

        String schema = uri.getScheme();
        String path = uri.getPath();
        Set<String> paramKeys = uri.getQueryParameterNames();
        L.d("startUri scheme:%s path:%s keys:%s", schema, path, paramKeys);

        DefaultUriRequest defaultUriRequest = new DefaultUriRequest(context, path);
        if (paramKeys != null && !paramKeys.isEmpty()) {
            for (String key : paramKeys) {
                String value = uri.getQueryParameter(key);
                defaultUriRequest.putExtra(key, value);
            }
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            defaultUriRequest.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        defaultUriRequest.start();

    }

}
