// Stand-in for RxCache (com.zchu.rxcache), not served by any registry:
// a value with where it came from.
package com.zchu.rxcache.data;

import io.reactivex.functions.Function;

public class CacheResult<T> {

    public enum ResultFrom {
        Remote, Memory, Disk
    }

    private final ResultFrom from;
    private final String key;
    private final T data;

    public CacheResult(ResultFrom from, String key, T data) {
        this.from = from;
        this.key = key;
        this.data = data;
    }

    public ResultFrom getFrom() {
        return from;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }

    /** Unwraps each result back to its value. */
    public static class MapFunc<T> implements Function<CacheResult<T>, T> {
        @Override
        public T apply(CacheResult<T> result) {
            return result.getData();
        }
    }
}
