// Stand-in for WMRouter (com.sankuai.waimai.router), not served by any registry: the service
// registry that the generated ServiceInit_* classes fill and Router.getService reads.
package com.sankuai.waimai.router.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {

    private static final String TAG = "WMRouter";
    private static final String INIT_CLASS = "com.sankuai.waimai.router.generated.ServiceLoaderInit";

    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();
    private static boolean initDone;

    private final Map<String, Class<?>> implementations = new LinkedHashMap<>();
    private final Map<String, Boolean> singletons = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();

    /** Runs the generated aggregate once; it is looked up by name as the real router does. */
    public static synchronized void lazyInit() {
        if (initDone) {
            return;
        }
        initDone = true;
        try {
            Class.forName(INIT_CLASS).getMethod("init").invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "ServiceLoaderInit failed", e);
        }
    }

    /** Called by the generated ServiceInit_* classes. */
    public static synchronized void put(Class<?> interfaceClass, String key, Class<?> implementClass, boolean singleton) {
        ServiceLoader<?> loader = LOADERS.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<>();
            LOADERS.put(interfaceClass, loader);
        }
        loader.implementations.put(key, implementClass);
        loader.singletons.put(key, singleton);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        lazyInit();
        ServiceLoader<T> loader = (ServiceLoader<T>) LOADERS.get(interfaceClass);
        return loader != null ? loader : new ServiceLoader<T>();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends I> T get(String key) {
        Class<?> implementClass = implementations.get(key);
        if (implementClass == null) {
            return null;
        }
        // Singletons are cached here per interface and key, but the library's singleton pool is
        // keyed by implementation class, so a class registered under two interfaces yields one
        // shared instance there and two separate instances here.
        boolean singleton = Boolean.TRUE.equals(singletons.get(key));
        if (singleton && instances.containsKey(key)) {
            return (T) instances.get(key);
        }
        try {
            T instance = (T) implementClass.newInstance();
            if (singleton) {
                instances.put(key, instance);
            }
            return instance;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + implementClass.getName(), e);
            return null;
        }
    }

    /** One instance of every implementation registered for the interface. */
    public <T extends I> List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (String key : new ArrayList<>(implementations.keySet())) {
            T instance = get(key);
            if (instance != null) {
                all.add(instance);
            }
        }
        return all;
    }
}
