/*
 * Reusable RxJava transformer that turns a raw response stream into results, for both Observable
 * and Flowable. Each apply first passes upstream errors through the static Configurator's
 * parseException, when one is set. It then calls the subclass's transformer on every item. With a
 * non-empty cache key, the stream also goes through the shared RxCache with the chosen strategy
 * (remote first by default), and is unwrapped from CacheResult. init must run before any cached
 * apply, since apiCache is static and is assigned only there.
 */
package com.telrobex.platform.common.api.transformer;

import android.text.TextUtils;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.diskconverter.GsonDiskConverter;
import com.zchu.rxcache.stategy.CacheStrategy;
import com.zchu.rxcache.stategy.IStrategy;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.reactivestreams.Publisher;

/**
 * 缓存转换器
 * */
public abstract class CacheTransformer<K, T> implements ObservableTransformer<K, T>, FlowableTransformer<K, T> {

    /**
     * Shared by every instance; while it is null, errors pass through unchanged.
     */
    private static Configurator configurator;
    private static RxCache apiCache;
    private String cacheKey;
    private IStrategy cacheStrategy = CacheStrategy.firstRemote();

    /**
     * 初始化ApiCache
     * */
    public static void init( Configurator config ) {
        configurator = config;

        // The memory cap is 2 * 1024 * 1024 = 2,097,152 bytes and the disk cap is 20 MiB. The
        // cache version comes from the configurator.
        apiCache = new RxCache.Builder()
                .appVersion(configurator.getCacheVersion())
                .diskDir(new File(configurator.getCachePath()))
                .diskConverter(new GsonDiskConverter())
                .memoryMax(2 * 1024 * 1024)
                .diskMax(20 * 1024 * 1024L)
                .build()
                ;
    }

    /**
     * 设置缓存的KEY
     * */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 设置加载的策略
     * */
    public void setCacheStrategy( IStrategy strategy ) {
        this.cacheStrategy = strategy;
    }

    /**
     * 是否采用缓存
     * */
    public boolean useCache() {
        // A null or zero-length key turns caching off for this instance.
        return !TextUtils.isEmpty(cacheKey);
    }

    /**
     * 转换Observable
     * */
    @Override
    public ObservableSource<T> apply(Observable<K> upstream) {

        Observable<T> observable = upstream
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends K>>() {
                    @Override
                    public ObservableSource<? extends K> apply(Throwable e) throws Exception {
                        return Observable.error( configurator != null ? configurator.parseException(e) : e );
                    }
                })
                .map(new Function<K, T>() {
                    @Override
                    public T apply(K k) throws Exception {
                        return transformer(k);
                    }
                })
                ;

        if ( useCache() ) {
            // The cache needs the concrete result type to rebuild T from disk. MapFunc then
            // unwraps each CacheResult back to T.
            return observable.compose(apiCache.transformObservable(cacheKey, cacheType(), cacheStrategy)).map(new CacheResult.MapFunc<T>());
        }
        return observable;
    }

    /**
     * 转换Flowable
     * */
    @Override
    public Publisher<T> apply(Flowable<K> upstream) {

        Flowable<T> flowable = upstream
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends K>>() {
                    @Override
                    public Publisher<? extends K> apply(Throwable e) throws Exception {
                        return Flowable.error( configurator != null ? configurator.parseException(e) : e );
                    }
                })
                .map(new Function<K, T>() {
                    @Override
                    public T apply(K k) throws Exception {
                        return transformer(k);
                    }
                })
                ;

        if ( useCache() ) {
            return flowable.compose(apiCache.transformFlowable(cacheKey, cacheType(), cacheStrategy)).map(new CacheResult.MapFunc<T>());
        }
        return flowable;
    }

    /**
     * 转换实现器
     * */
    protected abstract T transformer(K n) throws Exception;

    /**
     * Walks up from the runtime class to the direct subclass of CacheTransformer and returns that
     * subclass's second type argument. For example, StringTransformer declares
     * CacheTransformer<HttpResult, String>, so this returns String. A raw superclass declaration
     * yields Object.class.
     */
    private Type cacheType() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != CacheTransformer.class) {
            clazz = clazz.getSuperclass();
        }
        Type type = clazz.getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
    }

    /**
     * 配置器
     * */
    public interface Configurator {

        int getCacheVersion();
        String getCachePath();
        Exception parseException(Throwable error);

    }
}
