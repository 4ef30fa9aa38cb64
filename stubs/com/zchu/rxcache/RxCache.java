// Stand-in for RxCache (com.zchu.rxcache), not served by any registry: a two-level cache (memory,
// then files in diskDir) of values keyed by string, applied to streams through a strategy. Files of
// another appVersion are dropped; the oldest files go once diskMax bytes are passed.
package com.zchu.rxcache;

import android.util.LruCache;

import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.diskconverter.IDiskConverter;
import com.zchu.rxcache.stategy.IStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Comparator;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import org.reactivestreams.Publisher;

public class RxCache {

    private static class Held {
        final Object value;
        final int size;

        Held(Object value, int size) {
            this.value = value;
            this.size = size;
        }
    }

    private final int appVersion;
    private final File diskDir;
    private final IDiskConverter converter;
    private final long diskMax;
    private final LruCache<String, Held> memory;

    private RxCache(Builder builder) {
        appVersion = builder.appVersion;
        diskDir = builder.diskDir;
        converter = builder.diskConverter;
        diskMax = builder.diskMax;
        memory = new LruCache<String, Held>(Math.max(1, builder.memoryMax)) {
            @Override
            protected int sizeOf(String key, Held held) {
                return held.size;
            }
        };
        diskDir.mkdirs();
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(appVersion + "_")) {
                    file.delete();
                }
            }
        }
    }

    public <T> ObservableTransformer<T, CacheResult<T>> transformObservable(final String key, final Type type, final IStrategy strategy) {
        return new ObservableTransformer<T, CacheResult<T>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(Observable<T> upstream) {
                return strategy.execute(RxCache.this, key, upstream, type);
            }
        };
    }

    public <T> FlowableTransformer<T, CacheResult<T>> transformFlowable(final String key, final Type type, final IStrategy strategy) {
        return new FlowableTransformer<T, CacheResult<T>>() {
            @Override
            public Publisher<CacheResult<T>> apply(Flowable<T> upstream) {
                return strategy.flow(RxCache.this, key, upstream, type);
            }
        };
    }

    private File file(String key) {
        return new File(diskDir, appVersion + "_" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** Keeps the value in memory and on disk. */
    public synchronized void save(String key, Object value) {
        // Saves at once and returns nothing, unlike RxCache, whose save returns an Observable of
        // Boolean.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (value == null || !converter.writer(bytes, value)) {
            return;
        }
        memory.put(key, new Held(value, bytes.size()));
        try (OutputStream out = new FileOutputStream(file(key))) {
            bytes.writeTo(out);
        } catch (Exception e) {
            return;
        }
        trimDisk();
    }

    /** The cached value from memory, else from disk, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> CacheResult<T> load(String key, Type type) {
        // Returns the result at once, or null when nothing is cached, unlike RxCache, whose load
        // returns an Observable of the CacheResult.
        Held held = memory.get(key);
        if (held != null) {
            return new CacheResult<>(CacheResult.ResultFrom.Memory, key, (T) held.value);
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        T value;
        try (InputStream in = new FileInputStream(file)) {
            value = converter.load(in, type);
        } catch (Exception e) {
            return null;
        }
        if (value == null) {
            return null;
        }
        memory.put(key, new Held(value, (int) file.length()));
        return new CacheResult<>(CacheResult.ResultFrom.Disk, key, value);
    }

    private void trimDisk() {
        File[] files = diskDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > diskMax; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static class Builder {

        private int appVersion = 1;
        private File diskDir;
        private IDiskConverter diskConverter;
        private int memoryMax;
        private long diskMax;

        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public Builder diskConverter(IDiskConverter converter) {
            this.diskConverter = converter;
            return this;
        }

        /** In bytes. */
        public Builder memoryMax(int memoryMax) {
            this.memoryMax = memoryMax;
            return this;
        }

        /** In bytes. */
        public Builder diskMax(long diskMax) {
            this.diskMax = diskMax;
            return this;
        }

        public RxCache build() {
            return new RxCache(this);
        }
    }
}
