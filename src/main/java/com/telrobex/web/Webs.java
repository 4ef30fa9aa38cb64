/*
 * Wraps a WebView: onCreate sets its settings, exposes this object to page JavaScript as
 * "androidClient", and installs the clients that forward WebView callbacks as overridable hooks.
 * The hooks run through handlerPost, a Handler on the thread that built the instance. A static
 * Configurator set through init can supply the Javascripts handler, rewrite URLs and take over
 * loading, and adjust each new WebView. When the context is a LifecycleOwner, ON_DESTROY sets
 * isLifeOver and drops pending posts, and the forwarding code checks that flag before acting. A
 * file-chooser request keeps the page's callback in fileCallback until loadFile answers it, from
 * the picture panel's pipelines or from onActivityResult.
 */
package com.telrobex.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.extensions.FileFetcher;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.results.extensions.ImageCompressor;
import com.telrobex.platform.common.results.extensions.ImageCroper;
import com.telrobex.platform.common.results.extensions.PhotoTaker;
import com.telrobex.platform.common.results.extensions.PicturePicker;
import com.telrobex.platform.utils.Files;
import com.telrobex.platform.utils.PicturesActivity;
import com.telrobex.platform.utils.SDKCompat;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Suppresses the lint warning raised by setJavaScriptEnabled(true) in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Webs implements LifecycleObserver {

    /**
     * Request codes that onActivityResult maps to loadFile; the host activity must forward its
     * results for the chooser to be answered.
     */
    public static final int REQUEST_PICK = 12506;
    public static final int REQUEST_TAKE = 12507;
    public static final int REQUEST_VIDEO = 12508;

    /**
     * Shared by every instance; null means the built-in defaults for scripts and loading.
     */
    private static Configurator globalConfigurator;
    /**
     * Set on destroy, or at construction when the owner is already DESTROYED; once true,
     * callbacks, bridge messages and posts are ignored.
     */
    private boolean isLifeOver;
    /**
     * One-shot flag: onBack clears it after using it, so only the next back press skips WebView
     * history.
     */
    private boolean isNextBackAsFinish;

    protected final Handler handlerPost = new Handler();
    protected final WebView viewWeb;

    /**
     * The page's pending chooser callback; non-null means a request is waiting, and the panel's
     * dismiss listeners read it to tell whether pick or capture took over.
     */
    @Nullable
    protected ValueCallback fileCallback;

    /**
     * Receives the strings the page sends through dispacthMsg; replaced in onCreate and by
     * setJavascripts.
     */
    @Nullable
    protected Javascripts javascripts;

    /**
     * Must be called before a Webs is constructed for onCreate to pick up the configurator;
     * loadUrl reads the field at call time.
     */
    public static void init(Configurator configurator) {
        globalConfigurator = configurator;
    }

    /**
     * Default hooks; a subclass overrides the ones it needs and is installed through init.
     */
    public static class Configurator {
        @NonNull
        public Javascripts getJavascripts(@NonNull Webs helper) {
            return new Javascripts(helper);
        }
        @NonNull
        public String adjustUrl(@NonNull String url) {
            return url;
        }

        /**
         * Its result becomes Webs.loadUrl's, and thus shouldOverrideUrlLoading's; the default
         * returns true without touching the WebView.
         */
        public boolean loadUrl(@NonNull Webs helper, @NonNull String url) {
            return true;
        }

        /**
         * Called at the end of onCreate, after all settings and clients are in place, so it can
         * override them.
         */
        public void onWebsCreate(@NonNull WebView webs) {

        }
    }

    /**
     * Registers for lifecycle events before onCreate so a destroy during setup still sets
     * isLifeOver; contexts that are not a LifecycleOwner never set it.
     */
    public Webs(@NonNull WebView web) {
        viewWeb = web;

        Context context = viewWeb.getContext();

        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            // Every state except DESTROYED is at least INITIALIZED, so this is true only for an
            // owner that is already destroyed.
            isLifeOver = !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
            lifecycle.addObserver(this);
        }
        // onCreate runs inside the constructor, so an override runs before a subclass's own field
        // initializers.
        onCreate();
    }

    @NonNull
    public WebView getView() {
        return viewWeb;
    }

    @NonNull
    public Context getContext() {
        return viewWeb.getContext();
    }

    public void setJavascripts(@NonNull Javascripts scripts) {
        javascripts = scripts;
    }

    /**
     * Runs on the owner's ON_DESTROY; removing every pending callback means posted hooks queued
     * before destruction never run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onContextDestroy() {
        // 标识吧
        isLifeOver = true;

        // 清空 handler
        handlerPost.removeCallbacksAndMessages(null);

        // 停止加载 WebView
        if (viewWeb == null) {
            return;
        }
        viewWeb.stopLoading();
    }

    /**
     * Order matters: javascripts is set before the bridge is exposed, and the configurator hook
     * comes last.
     */
    @SuppressWarnings({"deprecation"})
    protected void onCreate() {

        // 配置 WebView
        WebSettings settings = viewWeb.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        // The app cache is allowed unlimited size, but LOAD_NO_CACHE below makes page loads go to
        // the network.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // javascripts 初始化
        javascripts = globalConfigurator != null
                ? globalConfigurator.getJavascripts(this)
                : new Javascripts(this);

        // 调试开启
        WebView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // 注入 JS 接口
        viewWeb.addJavascriptInterface(this, "androidClient");

        // 界面
        viewWeb.setWebChromeClient(new ChromeClient());

        // client
        viewWeb.setWebViewClient(new WebClient());

        // 设置下载回调
        viewWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimitype, final long contentLength) {
                // The flag is checked here and again in the runnable, because destruction can
                // happen between the post and its run.
                if (isLifeOver) {
                    return;
                }
                handlerPost.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLifeOver) {
                            return;
                        }
                        Webs.this.onDownloadStart(url, userAgent, contentDisposition, mimitype, contentLength);
                    }
                });
            }
        });


        // Without a configurator, setup ends here.
        if (globalConfigurator == null) {
            return;
        }
        globalConfigurator.onWebsCreate(viewWeb);
    }

    /**
     * 加载 Web 页面
     */
    public boolean loadUrl(@NonNull String url) {
        // With a configurator, the adjusted URL goes to its loadUrl, which alone decides whether
        // and how to load; without one, the URL loads directly and is reported to the Sensors
        // analytics helper.
        if (globalConfigurator != null) {
            url = globalConfigurator.adjustUrl(url);
            return globalConfigurator.loadUrl(this, url);
        } else {
            viewWeb.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(viewWeb, url);
            return true;
        }
    }

    /**
     * Called by page script as androidClient.dispacthMsg(text); WebView runs bridge methods on its
     * own thread, so the message is posted to handlerPost before reaching javascripts.
     */
    @JavascriptInterface
    public void dispacthMsg(final String msgStr) {
        if (TextUtils.isEmpty(msgStr) || isLifeOver()) {
            return;
        }
        if (javascripts == null) {
            return;
        }
        handlerPost.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked in the runnable because destruction or a null javascripts can happen
                // after the post.
                if(isLifeOver() || javascripts ==null ||TextUtils.isEmpty(msgStr)){
                    //null  不处理
                } else {
                    javascripts.onJavascriptMessage(msgStr);
                }
            }
        });
    }

    /**
     * The string is passed to viewWeb.loadUrl unchanged, so callers supply a full URL such as a
     * javascript: one; empty input or a destroyed owner is ignored.
     */
    public void postMessageToWebView(final String js) {
        if (TextUtils.isEmpty(js) || isLifeOver()) {
            return;
        }
        if (viewWeb == null) {
            return;
        }
        handlerPost.post(new Runnable() {
            @Override
            public void run() {
                if(isLifeOver() || viewWeb ==null){
                    //null  不处理
                } else{
                    viewWeb.loadUrl(js);
                    SensorsDataAutoTrackHelper.loadUrl2(viewWeb, js);
                }
            }
        });
    }

    protected boolean isLifeOver() {
        return isLifeOver;
    }

    public void setNextBackAsFinish(boolean finish) {
        isNextBackAsFinish = finish;
    }

    /**
     * Returns true when it consumed the press by going back in WebView history; false tells the
     * caller to handle it. With the flag set and history present, it returns false and clears the
     * flag, so the following press goes back again.
     */
    @CallSuper
    public boolean onBack() {
        // Web 能够后退优先后退，不以销毁视图
        if (viewWeb != null && viewWeb.canGoBack() && !isNextBackAsFinish) {
            viewWeb.goBack();
            return true;
        }
        isNextBackAsFinish = false;
        return false;
    }

    /**
     * 处理下载任务
     *
     * @param url                下载链接
     * @param userAgent          下载用的 userAgent
     * @param contentDisposition ContentDisposition
     * @param mimeType           资源的媒体类型
     * @param contentLength      文件长度
     */
    protected void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Requires the WebView's context to be a BaseActivity; the cast throws otherwise.
        new DownloadPanel((BaseActivity) getContext())
                .name(Files.nameFromUrl(url))
                .size(Files.sizeFormat(contentLength))
                .with(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 需要外部应用来打开浏览器
                        Context context = view.getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        // When no app can open the URL, the click is only tracked and nothing is
                        // launched.
                        if (intent.resolveActivity(context.getPackageManager()) == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .show();

    }

    /**
     * 选择文件支持
     */
    protected void onFileChooser(final Context context, final ValueCallback valueCallback, String acceptType) {
        // Answering null right away stops the page's chooser from waiting forever when there is no
        // BaseActivity to show UI.
        if (!(context instanceof BaseActivity)) {
            valueCallback.onReceiveValue(null);
            return;
        }
        final BaseActivity activity = (BaseActivity) context;

        // 首先判断这是否是选择视频
        if (TextUtils.equals(acceptType, "video/*")) {
            fileCallback = valueCallback;
            activity.startActivityForResult(PicturesActivity.video(activity), REQUEST_VIDEO);
            return;
        }

        // Three outcomes: pick from gallery, capture a photo, or close; cancelling is blocked so a
        // choice is made or the panel is dismissed.
        PicturesPanel panel = new PicturesPanel(activity);
        panel.setCanceledOnTouchOutside(false);
        // 取消
        panel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // fileCallback is set only by the pick or capture handlers here, so non-null means
                // that pipeline will answer the page.
                if (fileCallback != null) {
                    // something was done.
                    return;
                }
                valueCallback.onReceiveValue(null);
            }
        });
        panel.pictures(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the picker starts, so the dismiss listeners see the request as taken
                // over and loadFile has a callback to answer.
                fileCallback = valueCallback;
                final PicturePicker picker = new PicturePicker();
                picker.setDelay(300L);
                picker.setInterceptor(new FileFetcher.Interceptor() {
                    @Nullable
                    @Override
                    public ObservableSource<FileWrapper> intercept(@Nullable FileWrapper wrapper) {
                        if (wrapper == null || wrapper.uri == null) {
                            return null;
                        }
                        ImageCroper croper = new ImageCroper();
                        croper.setOutput(picker.getOutput(activity));

                        // The picked image is cropped into the picker's output, then the crop
                        // result is compressed into the same output through imageCompress.
                        return croper.observeCrop(activity, wrapper.uri,160,140)
                            .flatMap(new Function<FileWrapper, ObservableSource<FileWrapper>>() {
                                @Override
                                public ObservableSource<FileWrapper> apply(FileWrapper fileWrapper) throws Exception {
                                    return imageCompress(activity,fileWrapper,picker.getOutput(activity),false);
                                }
                            });
                    }
                });
                // Observed with the activity as owner; a null result or null uri calls
                // loadFile(null), which answers the page with null and clears fileCallback.
                picker.start(activity).observe(activity, new Observer<FileWrapper>() {
                    @Override
                    public void onChanged(@Nullable FileWrapper wrapper) {

                        Uri uriTarget = wrapper != null ? wrapper.uri : null;
                        loadFile(uriTarget);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        panel.capture(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the gallery path, but the source is a new photo and imageCompress
                // gets isCapture true.
                fileCallback = valueCallback;
                final PhotoTaker taker = new PhotoTaker();
                taker.setDelay(300L);
                taker.setInterceptor(new FileFetcher.Interceptor() {
                    @Nullable
                    @Override
                    public ObservableSource<FileWrapper> intercept(@Nullable FileWrapper wrapper) {
                        if (wrapper == null || wrapper.uri == null) {
                            return null;
                        }
                        ImageCroper croper = new ImageCroper();
                        croper.setOutput(taker.getOutput(activity));

                        return croper.observeCrop(activity, wrapper.uri,160,140)
                                .flatMap(new Function<FileWrapper, ObservableSource<FileWrapper>>() {
                                    @Override
                                    public ObservableSource<FileWrapper> apply(FileWrapper fileWrapper) throws Exception {
                                        return imageCompress(activity,fileWrapper,taker.getOutput(activity),true);
                                    }
                                });
                    }
                });
                taker.start(activity).observe(activity, new Observer<FileWrapper>() {
                    @Override
                    public void onChanged(@Nullable FileWrapper wrapper) {
                        Uri uriTarget = wrapper != null ? wrapper.uri : null;
                        loadFile(uriTarget);
                    }
                });

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        panel.close(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Pick or capture already claimed the request, so their result answers the page.
                if (fileCallback != null) {
                    // 从相册选择 / 拍照 was tapped: its file answers the page.
                    return;
                }
                // Restores the callback so loadFile can answer null and clear it in one place.
                fileCallback = valueCallback;
                loadFile(null);
            }
        });
        panel.show();
    }

    /**
     * Compresses the cropped file, not its uri, into output, passing 100 and the capture flag
     * straight to ImageCompressor.
     */
    private ObservableSource<FileWrapper> imageCompress(BaseActivity activity,FileWrapper fileWrapper, String output,boolean isCapture){
        ImageCompressor compressor = new ImageCompressor();
        compressor.setOutput(output);
        return compressor.observeCompress(activity,fileWrapper.file,100,isCapture);
    }

    /**
     * 获得 ActivityResult
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent extras) {
        // Returns true only for the three chooser request codes; a cancelled result or missing
        // data answers the page with null.
        switch (requestCode) {
            case REQUEST_PICK:
            case REQUEST_TAKE:
            case REQUEST_VIDEO:
                loadFile((extras != null && resultCode == Activity.RESULT_OK) ? extras.getData() : null);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 加载回调处理数据
     */
    public void loadFile(Uri uri) {
        // With no pending request the result is dropped, so a duplicate or late result does
        // nothing.
        if (fileCallback == null) {
            return;
        }
        // On Lollipop and later the callback comes from onShowFileChooser and takes Uri[], so a
        // single uri is wrapped; older callbacks take a bare Uri. Null stays null on both.
        Object results = (uri != null && SDKCompat.isLollipop())
                ? new Uri[]{uri} : uri;
        fileCallback.onReceiveValue(results);
        // Cleared after answering, so each request receives exactly one value.
        fileCallback = null;
    }

    /**
     * Returns loadUrl's result; without a configurator that is always true after loading the URL
     * itself, so the WebView does not also navigate.
     */
    protected boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return loadUrl(url);
    }

    /**
     * The hooks below run on handlerPost, and only while the owner is not destroyed.
     */
    protected void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

    }

    protected void onPageFinished(final WebView view, final String url) {

    }

    protected void onProgressChanged(final WebView view, final int newProgress) {

    }

    protected void onReceivedTitle(final WebView view, final String title) {

    }

    protected void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

    }

    // 定义 WebViewClient
    protected class WebClient extends WebViewClient {

        public WebClient() {

        }

        /**
         * Like the other forwarders, it checks isLifeOver before posting and again in the
         * runnable.
         */
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if (isLifeOver) {
                return;
            }
            handlerPost.post(new Runnable() {
                @Override
                public void run() {
                    if (isLifeOver) {
                        return;
                    }
                    Webs.this.onPageStarted(view, url, favicon);
                }
            });
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (isLifeOver) {
                return;
            }
            handlerPost.post(new Runnable() {
                @Override
                public void run() {
                    if (isLifeOver) {
                        return;
                    }
                    Webs.this.onPageFinished(view, url);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returns false after destruction, leaving the navigation to the WebView instead of
            // calling loadUrl.
            if (isLifeOver) {
                return false;
            }
            return Webs.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            if (isLifeOver) {
                return;
            }
            handlerPost.post(new Runnable() {
                @Override
                public void run() {
                    if (isLifeOver) {
                        return;
                    }
                    Webs.this.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }
    }

    // 定义 WebChromeClient
    protected class ChromeClient extends WebChromeClient {

        public ChromeClient() {

        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            if (isLifeOver) {
                return;
            }
            handlerPost.post(new Runnable() {
                @Override
                public void run() {
                    if (isLifeOver) {
                        return;
                    }
                    Webs.this.onReceivedTitle(view, title);
                }
            });
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            if (isLifeOver) {
                return;
            }
            handlerPost.post(new Runnable() {
                @Override
                public void run() {
                    Webs.this.onProgressChanged(view, newProgress);
                }
            });
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (isLifeOver) {
                return;
            }
            onFileChooser(getContext(), valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams params) {
            // Returns true even when destroyed, without answering the callback.
            if (isLifeOver) {
                return true;
            }

            // Only the first accept type is used; a null or empty array passes null, which leads
            // to the picture panel.
            String[] acceptTypes = params.getAcceptTypes();
            onFileChooser(getContext(), valueCallback,
                    acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null);

            return true;
        }
    }
}
