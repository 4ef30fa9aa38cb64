/*
 * Wraps one WebView, configures it in the constructor, and sends its client callbacks to protected
 * hooks that subclasses override. Every callback is dropped once isDestroy is set by the
 * ON_DESTROY lifecycle event, which also clears queued work and unregisters through Life. Page
 * loads for JavaScript and the error page are queued as messages on requestHandler rather than run
 * directly.
 */
package hello.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.core.Life;

public class Webs implements LifecycleObserver {
    protected static final String URL_ERROR = "file:///android_asset/error.html";
    protected static final int REQUEST_ERROR = 10030;
    protected static final int REQUEST_JS = 10031;

    protected final WebView webView;

    public Webs(WebView webView) {
        this.webView = webView;
        // Throws at once for a null WebView, since every other member calls webView unchecked.
        if (null == this.webView || isDestroy)
            throw new IllegalArgumentException("WebView isn't available");

        initWebConfigure();
    }

    public WebView view() {
        return webView;
    }

    public Context getContext() {
        return webView.getContext();
    }

    protected boolean isError;
    protected boolean isDestroy;

    public boolean isDestroy() {
        return isDestroy;
    }

    @SuppressLint({"SetJavaScriptEnabled", "addJavascriptInterface"})
    private void initWebConfigure() {
        // Registers this observer so onContextDestroy runs on ON_DESTROY; onContextDestroy undoes
        // this with Life.remove.
        Life.add(getContext(), this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the Lollipop check.
        if (SDKCompat.isLollipop()) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (isDestroy)
                    return;

                Webs.this.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });

        onCreate();
    }

    class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isDestroy)
                return;

            Webs.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (isDestroy)
                return;

            Webs.this.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after destroy stops the WebView from loading the URL itself.
            if (isDestroy)
                return true;

            return Webs.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (isDestroy)
                return;

            Webs.this.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (isDestroy)
                return;

            Webs.this.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isDestroy)
                return;

            Webs.this.onProgressChanged(view, newProgress);
        }

        // Hidden callback of older WebView versions
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (isDestroy)
                return;

            Webs.this.onFileChooser(getContext(), uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (isDestroy)
                return true;

            // Only the first accept type is forwarded, and it is null when the page lists none.
            String acceptType = null;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (null != acceptTypes && acceptTypes.length > 0) {
                acceptType = acceptTypes[0];
            }

            Webs.this.onFileChooser(getContext(), filePathCallback, acceptType);
            // Returning true tells the WebView that the hook now owns filePathCallback and must
            // call it.
            return true;
        }
    }

    protected void onCreate(){}
    protected void onPageStarted(WebView view, String url, Bitmap favicon) { }
    protected void onPageFinished(WebView view, String url){ }
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl){ }
    /**
     * Returning false by default lets the WebView load every URL itself.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url){ return false; }
    protected void onProgressChanged(WebView view, int newProgress){ }
    protected void onReceivedTitle(WebView view, String title){ }
    protected void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){ }
    /**
     * valueCallback is a ValueCallback<Uri> from openFileChooser or a ValueCallback<Uri[]> from
     * onShowFileChooser, so an override must check which one it got.
     */
    protected void onFileChooser(Context context, ValueCallback valueCallback, String acceptType){ }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so queued
     * loads run there.
     */
    protected final Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still being handled after destroy are ignored here.
            if (isDestroy) return;

            switch (msg.what) {
                case REQUEST_ERROR:
                    webView.loadUrl(URL_ERROR);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, URL_ERROR);
                    break;
                case REQUEST_JS:
                    // The string goes to loadUrl as is, so callers must pass a full URL such as a
                    // javascript: one.
                    String js = (String) msg.obj;
                    webView.loadUrl(js);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, js);
                    break;
            }
        }
    };

    /**
     * Queues the load instead of calling loadUrl directly, so it can be called from any thread.
     * Requests still queued at destroy are removed.
     */
    public void postJavascriptRequest(String src) {
        Message msg = Message.obtain();
        msg.what = REQUEST_JS;
        msg.obj = src;
        requestHandler.sendMessage(msg);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onContextDestroy() {
        // The flag is set first so that callbacks arriving during teardown are ignored, then
        // queued loads are cleared and loading stops.
        isDestroy = true;
        requestHandler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        Life.remove(getContext(), this);
    }

    /**
     * when click physical back event
     *
     * @return true mean handle it
     */
    public boolean onBack() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Default returns false, meaning not handled; subclasses that launch pickers override it to
     * deliver results.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
