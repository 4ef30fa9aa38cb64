/*
 * Runs one file download. The fluent setters (with, url, path, name, callback) configure an
 * instance. start() then resolves the target File and issues a Retrofit GET through an OkHttp
 * client carrying a ProgressInterceptor. The streamed body is written to disk on the io scheduler,
 * and results reach the subscriber on the main thread. When the response arrives, the interceptor
 * calls intercept(). If onDownloadStart returned true, that starts a Handler loop posting progress
 * while isDownloading holds. A bound LifecycleOwner suppresses callbacks once DESTROYED and
 * cancels the subscription on ON_DESTROY.
 */
package hello.base.utils.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import hello.base.utils.Files;
import hello.base.utils.L;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** 下载引擎 */
@SuppressWarnings("unused")
public class Download implements LifecycleObserver, ProgressInterceptor.Callback {

    /**
     * Optional host whose lifecycle gates callbacks; when null, callbacks run until the download
     * ends.
     */
    private LifecycleOwner owner;
    /**
     * url is required by start(); path and name are optional and get defaults in fileWithUrl.
     */
    private String url, path, name;
    /**
     * Set in onSubscribe; stop() and onLifeDestroy() cancel through it.
     */
    private Subscription subscription;
    private Callback callback;
    //进度回调
    private static final int PROGRESS = 0x0401;
    /**
     * Posted by stop() or by a failed transfer; handleMessage acts on it only while isDownloading
     * is false.
     */
    private static final int STOP = 0x0402;

    /**
     * Holds the return value of onDownloadStart; when false, intercept() never starts the progress
     * loop and onNext skips the final progress report.
     */
    private boolean isProgressing;
    //多久之后更新一次进度
    private int timeDelayWithProgress = 100;
    //拦截器, 拦截下载进度
    private ProgressInterceptor interceptor = new ProgressInterceptor(this);
    //是否正在下载
    private boolean isDownloading;

    /**
     * The no-arg Handler binds to the looper of the thread that builds this instance. The PROGRESS
     * branch reposts itself, so with the default 100 ms delay it reports about ten times a second
     * until isDownloading turns false or the message is removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Drops every message once the owner is destroyed or no callback is set; because
            // nothing is reposted, this also ends the progress loop.
            if (!isCallback()) return;
            if (msg.what == PROGRESS && isDownloading) {
                callback.onDownloadProgress(url, interceptor.getProgress(), interceptor.getMax());
                sendEmptyMessageDelayed(PROGRESS, timeDelayWithProgress);
            } else if (msg.what == STOP && !isDownloading) {
                callback.onDownloadStop(url);
            }
        }
    };

    private Subscriber<File> subscriber = new Subscriber<File>() {
        @Override
        public void onSubscribe(Subscription subscription) {
            Download.this.subscription = subscription;
            // Requests everything at once; the chain starts from Flowable.just and emits at most
            // one File.
            subscription.request(Long.MAX_VALUE);
            // Set before onDownloadStart so the callback already sees isDownloading() as true.
            isDownloading = true;
            if (isCallback())
            isProgressing = callback.onDownloadStart(url);
        }
        @Override
        public void onNext(File file) {
            // Cleared before the callback check so the flag is right even when the owner is gone.
            isDownloading = false;
            if (!isCallback()) return;
            // Ends the periodic loop first, so no progress message is handled after success.
            handler.removeMessages(PROGRESS);
            if (isProgressing) {
                // One last report after the body has been fully written, so the final progress
                // figure is sent even between timer ticks.
                callback.onDownloadProgress(url, interceptor.getProgress(), interceptor.getMax());
            }
            callback.onDownloadSuccess(url, file);
        }
        // Reached for errors outside the inner download, such as fileWithUrl throwing; transfer
        // and write errors are turned into STOP by onErrorResumeNext and never arrive here.
        @Override
        public void onError(Throwable throwable) {
            isDownloading = false;
            if (isCallback()) {
                callback.onDownloadFail(url, throwable);
            }
            if (owner != null) {
                owner.getLifecycle().removeObserver(Download.this);
            }
        }

        @Override
        public void onComplete() {
            // Runs after onNext on success, and after the empty fallback on a failed transfer;
            // either way the lifecycle observer is released.
            isDownloading = false;
            if (owner != null) {
                owner.getLifecycle().removeObserver(Download.this);
            }
        }
    };

    /**
     * Instances come only from obtain().
     */
    private Download() {}

    public static Download obtain() {
        return new Download();
    }

    /**
     * Builds a fresh client and Retrofit instance on each call so the shared interceptor sees this
     * request. An absolute url replaces the base URL; a relative one is resolved against it.
     */
    private Flowable<ResponseBody> download(String url) {
        //拦截请求下载进度的拦截器
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.github.com/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(Api.class).get(url);
    }

    /** 当前是否正在下载 */
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Cancels first. Only if a download was running does it end the progress loop and post STOP,
     * so calling it when idle reports nothing.
     */
    public void stop() {
        if (subscription != null) subscription.cancel();
        if (isDownloading) {
            isDownloading = false;
            handler.removeMessages(PROGRESS);
            handler.sendEmptyMessage(STOP);
        }
    }

    /**
     * Copies the whole body into the file, replacing its contents. The sink and then the body are
     * closed even when the copy throws.
     */
    private File writeToFile(ResponseBody body, File file) throws Exception {
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(body.source());
            } finally {
                sink.close();
            }
        } finally {
            body.close();
        }
        return file;
    }

    /**
     * Removes both message kinds before cancelling, so after the host is destroyed neither
     * progress nor onDownloadStop is reported.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeDestroy() {
        L.d("----------宿主生命周期完结-----------");
        //移除生命周期观察者
        if (owner != null) owner.getLifecycle().removeObserver(Download.this);
        handler.removeMessages(PROGRESS);
        handler.removeMessages(STOP);
        //强行结束掉订阅者
        if (subscription != null) {
            subscription.cancel();
        }
    }

    /** 宿主的生命是否已经结束 */
    private boolean isLifeOver() {
        // False when no owner is set, so an unbound download never counts as over.
        return owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private boolean isCallback() {
        // Every callback invocation in this class passes through this check.
        return callback != null && !isLifeOver();
    }

    /**
     * Observes the owner only if it is not already destroyed. The owner is stored either way, so
     * with a destroyed owner start() returns early.
     */
    public Download with(LifecycleOwner owner) {
        this.owner = owner;
        //在付诸于动作之前, 先判断宿主是否早已消亡
        if (!isLifeOver()) {
            this.owner.getLifecycle().addObserver(Download.this);
        }
        return this;
    }

    public Download url(String url) {
        this.url = url;
        return this;
    }

    public Download path(String path) {
        this.path = path;
        return this;
    }

    public Download name(String name) {
        this.name = name;
        return this;
    }

    public Download callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The name falls back to Files.nameFromUrl(url), and the path falls back to the external
     * storage root. For example, path "/sdcard/dl" with name "a.apk" gives /sdcard/dl/a.apk. No
     * directory is created here.
     */
    private File fileWithUrl(String url, String path) throws Exception {
        //配置名称
        String name = TextUtils.isEmpty(Download.this.name) ? Files.nameFromUrl(url) : Download.this.name;
        path = TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory().getPath() : path;
        return new File(String.format("%s/%s", path, name));
    }

    /** 开始下载 */
    public void start() {
        // Without a url, start does nothing and no callback fires.
        if (TextUtils.isEmpty(url)) return;
        //关联的宿主生命周期已经不存在了, 则移除观察者
        if (isLifeOver()) {
            owner.getLifecycle().removeObserver(Download.this);
            return;
        }
        // Because resolving the file happens inside map, it runs on the io scheduler and its
        // exceptions go to onError.
        Flowable.just(url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String url) throws Exception {
                        return fileWithUrl(url, path);
                    }
                })
                .flatMap(new Function<File, Flowable<File>>() {
                    @Override
                    public Flowable<File> apply(final File file) throws Exception {
                        return download(url)
                                .map(new Function<ResponseBody, File>() {
                                    @Override
                                    public File apply(ResponseBody responseBody) throws Exception {
                                        return writeToFile(responseBody, file);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, Publisher<? extends File>>() {
                                    @Override
                                    public Publisher<? extends File> apply(Throwable throwable) throws Exception {
                                        // A download or write failure becomes STOP plus an empty
                                        // stream. The caller gets onDownloadStop rather than
                                        // onDownloadFail, and onComplete still runs.
                                        isDownloading = false;
                                        handler.removeMessages(PROGRESS);
                                        handler.sendEmptyMessage(STOP);
                                        return Flowable.empty();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * onDownloadStart's return value opts into periodic progress. Success and failure are
     * delivered on the main thread through observeOn.
     */
    public interface Callback {
        boolean onDownloadStart(String url);
        void onDownloadProgress(String url, long progress, long max);
        void onDownloadSuccess(String url, File file);
        void onDownloadFail(String url, Throwable throwable);
        void onDownloadStop(String url);
    }

    public void L(String format, Object... args) {
        // String.format throws if the format and args do not match.
        Log.d("Kay", String.format(format, args));
    }

    /**
     * Called by ProgressInterceptor on the thread running the request, once the response headers
     * are in. Removing any pending PROGRESS first keeps a single loop running.
     */
    @Override
    public void intercept() {
        //如果该操作没开启则跳出
        if (!isProgressing) return;
        //先清除已有的进度消息再重新发送
        handler.removeMessages(PROGRESS);
        handler.sendEmptyMessage(PROGRESS);
    }

}
