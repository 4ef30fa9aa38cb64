/*
 * Sets up a WebView for the app, loads URLs that may need the user's token, routes link clicks,
 * and passes downloads, file choosers and activity results back to the page. load() stores the URL
 * in urlLoading. A URL that carries the _lyToken marker loads only for a logged-in user, after the
 * marker gets the stored token, and the REQUEST_LOGIN1 result uses urlLoading to try again.
 * onFileChooser keeps the page's ValueCallback in fileCallback, and onActivityResult passes the
 * chosen Uri to loadFile, which answers it once and clears the field. javascripts is created in
 * onCreate, so js() returns null until onCreate has run, and the login and bind results need that
 * object.
 */
package com.telrobex.langya.common.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.common.download.DownloadCallback;
import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.common.web.panel.DownloadPanel;
import com.telrobex.langya.common.web.panel.ImageSelectPanel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Files;
import hello.base.utils.Permissions;
import hello.base.utils.Photos;
import hello.base.utils.SDKCompat;
import hello.base.utils.Webs;
import hello.base.utils.download.Download;

import java.util.HashMap;
import java.util.Map;

public class LyWebs extends Webs {

    /**
     * Query parameter name that marks a URL as needing the user's token; load() tests for it as a
     * plain substring, so it matches anywhere in the URL.
     */
    public static final String LY_TOKEN = "_lyToken";
    /**
     * Marker value meaning the token is mandatory; the REQUEST_LOGIN1 branch compares the URL's
     * query value with it to decide whether a logged-out user may still see the page.
     */
    public static final String LY_TOKEN_VALUE = "required";

    /**
     * Full marker "_lyToken=required", which injectUrlWithToken replaces as a whole.
     */
    public static final String LY_TOKEN_ALL = String.format("%s=%s", LY_TOKEN, LY_TOKEN_VALUE);
    /**
     * Marker prefix "_lyToken=", replaced when the full marker is absent; with token t1,
     * "?_lyToken=" becomes "?_lyToken=t1".
     */
    public static final String LY_TOKEN_ONLY = String.format("%s=", LY_TOKEN);

    /**
     * Request codes whose results come back through onActivityResult, which WebActivity calls for
     * every result, so they must not clash with other codes used by the host activity.
     */
    public static final int REQUEST_BIND = 12502;
    public static final int REQUEST_SHARE = 12504;
    public static final int REQUEST_LOGIN = 12505;
    public static final int REQUEST_PICK = 12506;
    public static final int REQUEST_TAKE = 12507;
    public static final int REQUEST_VIDEO = 12508;
    public static final int REQUEST_LOGIN1 = 12509;
    public static final int REQUEST_WXAUTH = 12510;

    /**
     * Header map passed to every loadUrl call; timeHeaders returns this same instance each time.
     */
    private final Map<String, String> headers = new HashMap<>();

    /**
     * JavaScript bridge exposed to pages as "androidClient".
     */
    protected Javascripts javascripts;
    /**
     * Pending chooser callback from the page; it is set just before a picker starts and cleared by
     * loadFile after one delivery, so a result with no pending chooser is dropped.
     */
    protected ValueCallback fileCallback;

    public LyWebs(WebView webView) {
        super(webView);
    }

    @Override
    protected void onCreate() {
        // The bridge must exist before addJavascriptInterface below registers it.
        javascripts = new Javascripts(this);

        WebSettings settings = webView.getSettings();

        //Support zoom
        settings.setSupportZoom(true);

        //Manually close the debug mode.
        if (SDKCompat.isKitkat()) {
            // The flag is static, so this turns off remote inspection for every WebView in the
            // process; the call exists only from KitKat, hence the version check.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        //Custom UA
        settings.setUserAgentString(String.format("%s lanyi_live/%s", settings.getUserAgentString(), "2.5.1"));

        //Binding javascripts
        webView.addJavascriptInterface(javascripts, "androidClient");
    }

    /**
     * Sets text zoom in percent (100 is normal size) without reloading.
     */
    public void textSize(int zoom) {
        textSize(zoom, false);
    }

    /**
     * With force the page reloads right after the zoom is set.
     */
    public void textSize(int zoom, boolean force) {
        webView.getSettings().setTextZoom(zoom);
        if (force) {
            webView.reload();
        }
    }

    /**
     * Last URL given to load(), kept with its marker and not the injected token, so the
     * REQUEST_LOGIN1 result can inject again after a login.
     */
    private String urlLoading;

    /**
     * A URL without _lyToken loads as it is; a URL with it loads only when the user is logged in,
     * and otherwise nothing happens. Any exception, including a null url, is caught here, but
     * urlLoading has already been set by then.
     */
    public void load(String url) {
        try {
            urlLoading = url;
            if (!url.contains(LY_TOKEN)) {
                Map<String, String> map = timeHeaders();
                webView.loadUrl(url, map);
                // Reports the same load, with the same URL and headers, to the analytics helper.
                SensorsDataAutoTrackHelper.loadUrl2(webView, url, map);
            } else
            if (isLogin()) {
                String urlNew = injectUrlWithToken(urlLoading);
                Map<String, String> map = timeHeaders();
                webView.loadUrl(urlNew, map);
                SensorsDataAutoTrackHelper.loadUrl2(webView, urlNew, map);
            }
        } catch (Exception e) {
            /* safety */
        }
    }

    /**
     * Hands out the shared headers field itself, not a copy.
     */
    private Map<String, String> timeHeaders() {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return headers;
    }

    private boolean isLogin() {
        return UserPersistence.instance().isLogin();
    }

    private String token() {
        return UserPersistence.instance().token();
    }

    /**
     * Casts the context to PrimaryActivity, so any other host context throws ClassCastException
     * here.
     */
    public Permissions permissions() {
        return ((PrimaryActivity) getContext()).permissions();
    }

    /**
     * The full "_lyToken=required" is replaced first, else the bare "_lyToken=" prefix; with token
     * t1, "a?_lyToken=required" becomes "a?_lyToken=t1". A URL without the marker comes back
     * unchanged.
     */
    private String injectUrlWithToken(String url) {
        if (url.contains(LY_TOKEN_ALL)) {
            return url.replace(LY_TOKEN_ALL, String.format("%s=%s", LY_TOKEN, token()));
        }
        if (url.contains(LY_TOKEN)) {
            return url.replace(LY_TOKEN_ONLY, String.format("%s=%s", LY_TOKEN, token()));
        }
        return url;
    }

    public Javascripts js() {
        return javascripts;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for an empty URL stops the WebView from navigating at all.
        if (TextUtils.isEmpty(url)) return true;
        if (url.startsWith("http") || url.startsWith("https")) {
            // A link with the marker to a different host returns false, so the WebView follows it
            // by itself and load() never injects the user's token for that host.
            if (url.contains(LY_TOKEN) && !sameHost(view.getUrl(), url)) return false;
            // Same-host or unmarked http(s) links go through load() so the headers and the token
            // rule apply.
            load(url); //Load web page.
        } else {
            // Any other scheme goes to the app's dispatcher instead of the WebView.
            Dispatcher.to(getContext(), url); //Dispatch the URL.
        }
        return true;
    }

    /**
     * Compares hosts without regard to case; returns false when the current page URL is empty or
     * either host is null.
     */
    private static boolean sameHost(String current, String target) {
        if (TextUtils.isEmpty(current)) return false;
        String host = Uri.parse(current).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * Asks for storage write permission, then shows a panel with the file name and formatted size;
     * a denial ends with no message.
     */
    @Override
    protected void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimeType, final long contentLength) {
        Permissions.Request request = new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions().addRequest(getContext(), request, new Permissions.OnPermissionResult() {
            @Override
            public void onResult(boolean allow) {
                if (allow == false) return;

                final String name = Files.nameFromUrl(url);
                // The callback is built before the panel so the download result gets the same
                // name, type and length.
                final Download.Callback callback = new DownloadCallback(getContext(), name, mimeType, contentLength);
                new DownloadPanel((AppCompatActivity) getContext())
                    .name(name)
                    .size(Files.sizeFormat(contentLength))
                    .with(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The download starts only on a tap in the panel, and saves into the
                            // app's external cache directory.
                            Download.obtain()
                                .url(url)
                                .path(getContext().getExternalCacheDir().getPath())
                                .callback(callback)
                                .start();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .show();
            }
        });
    }

    @Override
    protected void onFileChooser(Context context, final ValueCallback value, String type) {
        final PrimaryActivity activity = (PrimaryActivity) context;
        if (TextUtils.equals(type, "video/*")) {
            fileCallback = value;
            Photos.video(activity, REQUEST_VIDEO);
            return;
        }
        ImageSelectPanel.obtain(activity)
            .pictures(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileCallback = value;
                    Photos.pick(activity, null, REQUEST_PICK);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            })
            .capture(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileCallback = value;
                    Photos.take(activity, null, REQUEST_TAKE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            })
            .close(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On cancel the page still gets null, because the WebView expects every
                    // chooser callback to be answered.
                    if (fileCallback == null) value.onReceiveValue(null);
                }
            })
            .show();
    }

    /**
     * Returns true when the request code belongs to this wrapper and false for any other code.
     */
    @Override
    public boolean onActivityResult(int request, int result, Intent data) {
        switch (request) {
            case REQUEST_BIND: {
                // Only the request code reaches the bridge; the result code and data are not
                // passed on.
                javascripts.respondBindMobile(request);
                return true;
            }
            case REQUEST_WXAUTH: {
                javascripts.respondWxAuth(request);
                return true;
            }
            case REQUEST_LOGIN: {
                javascripts.respondLogin(request);
                return true;
            }
            //Pick,Take,Video
            case REQUEST_PICK :
            case REQUEST_TAKE :
            case REQUEST_VIDEO: {
                Uri uri = null;
                // A cancelled or empty result passes null, which still answers the chooser.
                if (data != null && result == Activity.RESULT_OK) uri = data.getData();
                loadFile(uri);
                return true;
            }
            case REQUEST_LOGIN1: {
                // Runs the last load again after a login screen. If the user is now logged in, the
                // token is injected. If not, the page loads plain unless its marker value is
                // "required", and in that case the activity goes back. With no stored URL the code
                // is reported as not handled.
                if (TextUtils.isEmpty(urlLoading)) return false;
                try {
                    Uri u = Uri.parse(urlLoading);
                    // Value of _lyToken in the stored URL, null when it is absent.
                    String token = u.getQueryParameter(LY_TOKEN);
                    if (isLogin()) {
                        String urlNew = injectUrlWithToken(urlLoading);
                        Map<String, String> map = timeHeaders();
                        webView.loadUrl(urlNew, map);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, urlNew, map);
                    } else
                    if (!TextUtils.equals(LY_TOKEN_VALUE, token)) {
                        Map<String, String> map = timeHeaders();
                        webView.loadUrl(urlLoading, map);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, urlLoading, map);
                    } else {
                        ((Activity)getContext()).onBackPressed();
                    }
                } catch (Exception e) { }
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the chosen Uri once. null stays null; on Lollipop and later it is wrapped in a
     * one-element array, the form the newer chooser callback takes; on older releases it is passed
     * alone. Clearing the field makes one pick answer one request.
     */
    private void loadFile(Uri uri) {
        if (fileCallback != null) {
            Object value = uri;
            if (uri == null) value = null; else
            if (SDKCompat.isLollipop())
                value = new Uri[]{ uri };
            fileCallback.onReceiveValue(value);
            fileCallback = null;
        }
    }
}
