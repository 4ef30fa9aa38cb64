/*
 * Fetches a file in one of two ways. The static get and withWeb open the url with an ACTION_VIEW
 * intent, so another app such as a browser handles it, and return 0. The builder chain
 * obtain().with(owner).url(url).result(callback).start() computes a target File in the external
 * cache dir. It then downloads through CommonRepository on an io thread and delivers the results
 * on the main thread to this object as its Subscriber. As a lifecycle observer of the owner, it
 * cancels that subscription when the owner is destroyed.
 */
package com.telrobex.langya.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrobex.langya.App;
import com.telrobex.langya.repos.CommonRepository;
import com.telrobex.langya.util.L;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 下载（最好下载打开到浏览器，走浏览器下载处理逻辑）
 */
public class Download implements LifecycleObserver, Subscriber<File> {

    private LifecycleOwner owner;
    private String url;
    private Callback callback;
    private CommonRepository repository = new CommonRepository();
    private Subscription subscription;

    /**
     * Delegates to withWeb, so the download is left to whichever app handles the link.
     */
    public static long get(Context context, long id, String url, String disposition, String contentType, Callback callback) {
        return withWeb(context, url);
    }

    /**
     * 在浏览器中打开链接
     */
    public static long withWeb(Context context, String url) {

        Uri uri = Uri.parse(url);
        // startActivity throws ActivityNotFoundException when no installed app can view the url.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return 0;
    }

    public static Download obtain() {
        return new Download();
    }

    public Download with(LifecycleOwner owner) {
        this.owner = owner;
        return this;
    }

    public Download url(String url) {
        this.url = url;
        return this;
    }

    public Download result(Callback callback) {
        this.callback = callback;
        return this;
    }


    private File fileWithUrl(String url) throws Exception {

        L.d("----------------------url:%s", url);
        Uri uri = Uri.parse(url);

        String fileName = uri.getLastPathSegment();
        L.d("----------------------fileName:%s", fileName);
        File apkFile = new File(App.context.getExternalCacheDir() + File.separator + fileName);
        L.d("---------------------isExist:%s", apkFile.exists());
        return apkFile;
    }

    public void start() {

        // With no url set, nothing is registered or started.
        if (TextUtils.isEmpty(url)) return;

        // The observer is registered before subscribing so that a destroy that arrives after start
        // can still cancel.
        if (owner != null) owner.getLifecycle().addObserver(this);

        Flowable.just(url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String url) throws Exception {
                        return fileWithUrl(url);
                    }
                })
                .flatMap(new Function<File, Flowable<File>>() {
                    @Override
                    public Flowable<File> apply(File file) throws Exception {
                        return repository.download(url, file);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    /**
     * 下载回调
     */
    public interface Callback {
        void onDownloadSuccess(File file);

        void onDownloadFail(String url, String message, String type);
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        // Requests items without limit. The subscription is kept so that onOwnerDestroy can cancel
        // it.
        s.request(Long.MAX_VALUE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onOwnerDestroy() {
        // Dropping the callback releases the object the owner handed in.
        if (subscription != null) subscription.cancel();
        if (owner != null) owner.getLifecycle().removeObserver(this);
        callback = null;
    }


    @Override
    public void onNext(File file) {
        L.d("----------------onNext:%s", file.getAbsolutePath());
    }

    @Override
    public void onError(Throwable e) {
        L.d("----------------onError:%s", e.getMessage());
    }

    @Override
    public void onComplete() {
        L.d("----------------onComplete");
    }
}
