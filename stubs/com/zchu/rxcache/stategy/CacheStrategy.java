// Stand-in for RxCache (com.zchu.rxcache), not served by any registry:
// the strategies by name. firstRemote: take the remote value and save it; if the remote fails,
// fall back to the cached value, and fail only when there is none.
package com.zchu.rxcache.stategy;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class CacheStrategy {

    /**
     * Only firstRemote is offered here, while RxCache also has other strategies, such as
     * firstCache and onlyRemote.
     */
    public static IStrategy firstRemote() {
        return new IStrategy() {
            @Override
            public <T> Observable<CacheResult<T>> execute(final RxCache rxCache, final String key, Observable<T> source, final Type type) {
                return source.map(new Function<T, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(T value) {
                        rxCache.save(key, value);
                        return new CacheResult<>(CacheResult.ResultFrom.Remote, key, value);
                    }
                }).onErrorResumeNext(new Function<Throwable, Observable<CacheResult<T>>>() {
                    @Override
                    public Observable<CacheResult<T>> apply(Throwable error) {
                        CacheResult<T> cached = rxCache.<T>load(key, type);
                        return cached != null ? Observable.just(cached) : Observable.<CacheResult<T>>error(error);
                    }
                });
            }

            @Override
            public <T> Flowable<CacheResult<T>> flow(final RxCache rxCache, final String key, Flowable<T> source, final Type type) {
                return source.map(new Function<T, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(T value) {
                        rxCache.save(key, value);
                        return new CacheResult<>(CacheResult.ResultFrom.Remote, key, value);
                    }
                }).onErrorResumeNext(new Function<Throwable, Flowable<CacheResult<T>>>() {
                    @Override
                    public Flowable<CacheResult<T>> apply(Throwable error) {
                        CacheResult<T> cached = rxCache.<T>load(key, type);
                        return cached != null ? Flowable.just(cached) : Flowable.<CacheResult<T>>error(error);
                    }
                });
            }
        };
    }
}
