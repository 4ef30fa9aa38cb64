package hello.base.utils;

import java.util.HashMap;

/**
 * A map whose reads and writes are synchronized, for callbacks kept by one thread and answered
 * from another.
 */
public class SafeMap<K, V> {

    private final HashMap<K, V> map = new HashMap<>();

    /**
     * Keeps the first value stored under a key; returns the value already there, or null.
     */
    public synchronized V putIfAbsent(K key, V value) {
        V old = map.get(key);
        if (old == null) map.put(key, value);
        return old;
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }
}
