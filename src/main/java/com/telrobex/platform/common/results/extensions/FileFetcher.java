/*
 * Base for the image helpers: it picks an output directory, makes an output file with a Uri other
 * apps can reach, and turns an Observable of FileWrapper results into LiveData. pathOutput is
 * resolved lazily and then reused, while fileOutput is replaced on each createOutputUri call, so
 * callers must read it right after that call. resultObserver applies the optional interceptor
 * first, then waits timeDelay, then posts the result on the main thread. Set the interceptor and
 * delay before calling resultObserver, because it reads them when it builds the chain.
 */
package com.telrobex.platform.common.results.extensions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telrobex.platform.utils.Files;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 扩展的文件拾取工具基类
 */
public class FileFetcher {
    /**
     * Holds the file from the latest createOutputUri call; each call overwrites it, so the result
     * mappers copy it when the request is made.
     */
    protected File fileOutput;

    /**
     * Custom output directory; when null or empty, getOutput fills it with the default directory
     * under the external cache and keeps that value.
     */
    protected String pathOutput;
    /**
     * Milliseconds that resultObserver waits before posting a result; stays 0 unless setDelay is
     * called.
     */
    protected long timeDelay;

    protected Interceptor interceptor;

    public void setDelay(long timeDelay) {
        this.timeDelay = timeDelay;
    }

    public void setOutput(String pathOutput) {
        this.pathOutput = pathOutput;
    }

    /**
     * Returns null when there is no external cache; otherwise the "<cache>/fetch" path is built
     * once and later calls return the stored value.
     */
    public String getOutput(Context context) {
        if (TextUtils.isEmpty(pathOutput)) {
            File cache = Files.cacheExternal(context);

            if (cache == null) {
                return null;
            }

            File directory = new File(String.format("%s/fetch", cache.getPath()));

            /// 创建输出目录
            if (!directory.exists()) {
                directory.mkdir();
            }

            pathOutput = directory.getPath();
        }

        return pathOutput;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * If getOutput returns null, new File(null, name) is just the relative file "name", and that
     * is the file passed to Files.uri.
     */
    protected Uri createOutputUri(FragmentActivity activity, String name) {
        fileOutput = new File(getOutput(activity), name);

        /// 构建系统能够访问的全局 URI
        return Files.uri(activity, fileOutput);
    }

    protected FileWrapper obtainWrapper(File file, Uri uri) {
        FileWrapper wrapper = new FileWrapper();
        {
            wrapper.file = file;
            wrapper.uri = uri;
        }
        return wrapper;
    }

    /**
     * Returns the LiveData at once and fills it later with one value per emitted wrapper: the
     * wrapper itself, or null when its file is missing, or null on any error, including one raised
     * by the interceptor.
     */
    protected LiveData<FileWrapper> resultObserver(Observable<FileWrapper> observable) {
        final MutableLiveData liveData = new MutableLiveData<FileWrapper>();

        // The interceptor is read here, so a setInterceptor call made after this point does not
        // affect this chain.
        if (interceptor != null) {
            observable = observable.flatMap(new Function<FileWrapper, ObservableSource<FileWrapper>>() {
                @Override
                public ObservableSource<FileWrapper> apply(FileWrapper wrapper) throws Exception {
                    return interceptor.intercept(wrapper);
                }
            });
        }

        /// 延迟后在主线程分发结果，空文件或出错时结果为 null
        observable.delay(timeDelay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FileWrapper>() {
                    @Override
                    public void accept(FileWrapper wrapper) throws Exception {
                        liveData.setValue(wrapper.isEmpty() ? null : wrapper);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        liveData.setValue(null);
                    }
                });

        return liveData;
    }

    /**
     * 结果拦截器
     */
    public interface Interceptor {
        /**
         * Each item the returned source emits is posted as a result, so an empty source posts
         * nothing and several items post several values.
         */
        ObservableSource<FileWrapper> intercept(FileWrapper wrapper);
    }

}
