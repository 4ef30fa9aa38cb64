// Stand-in for RxCache (com.zchu.rxcache), not served by any registry:
// how a stream and the cache are combined.
package com.zchu.rxcache.stategy;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public interface IStrategy {

    <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type);

    <T> Flowable<CacheResult<T>> flow(RxCache rxCache, String key, Flowable<T> source, Type type);
}
