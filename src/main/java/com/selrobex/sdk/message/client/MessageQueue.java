/*
 * Holds pending CountProvider entries in a LinkedList, for insertion order, and a HashMap from the
 * stringified key, for lookup. Every mutation happens under synchronized(this) so the two stay in
 * step. When the list is past its cap the oldest entry is evicted whether or not it was answered.
 * A new AUTO_PUSH or AUTO_PUSH_EXT entry removes earlier entries of the same kind. take removes
 * only plain one-shot MessageTasks, and others remain until evicted, removed or cleared.
 */
package com.selrobex.sdk.message.client;

import android.text.TextUtils;
import android.util.Log;

import app.message.MessageTask;

import com.selrobex.sdk.message.CountProvider;
import com.selrobex.sdk.message.api.BuildRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class MessageQueue {

    //由于queueItems的删除和hashMap的删除需要保持同步,所以此处加锁
    private int maxSize = 50;
    private final LinkedList<CountProvider> queueItems;
    /**
     * Keys are String.valueOf of the int key, so every lookup converts its int argument the same
     * way.
     */
    private final HashMap<String, CountProvider> keyIndex;
    /**
     * Keys of AUTO_PUSH entries are only ever appended and kept even after their entries leave;
     * the containsKey check below skips those.
     */
    private final ArrayList<String> loginKeys;
    /**
     * Same bookkeeping as loginKeys, for AUTO_PUSH_EXT entries.
     */
    private final ArrayList<String> quoteKeys;

    public MessageQueue() {

        this.queueItems = new LinkedList<>();
        this.keyIndex = new HashMap<>();
        this.loginKeys = new ArrayList<>();
        this.quoteKeys = new ArrayList<>();
    }

    /**
     * 添加元素
     *
     * @param countProvider
     */
    public void add(CountProvider countProvider) {
        if (countProvider != null) {
            synchronized (this) {
                String key = String.valueOf(countProvider.getKey());
                // Adding push key 7 after push keys 3 and 5 removes whichever of 3 and 5 are still
                // indexed, so at most one entry of each push kind survives.
                if (countProvider.getPushType() == BuildRequestParams.AUTO_PUSH) {
                    //删除先前的请求
                    if (loginKeys.size() > 0) {
                        for (String tempKey : loginKeys) {
                            if (!TextUtils.isEmpty(tempKey) && keyIndex.containsKey(tempKey)) {
                                CountProvider oldCountProvider = keyIndex.get(tempKey);
                                keyIndex.remove(tempKey);
                                queueItems.remove(oldCountProvider);
                            }
                        }
                    }
                    loginKeys.add(key);
                } else if (countProvider.getPushType() == BuildRequestParams.AUTO_PUSH_EXT) {
                    //删除先前的请求
                    if (quoteKeys.size() > 0) {
                        for (String tempKey : quoteKeys) {
                            if (!TextUtils.isEmpty(tempKey) && keyIndex.containsKey(tempKey)) {
                                CountProvider oldCountProvider = keyIndex.get(tempKey);
                                keyIndex.remove(tempKey);
                                queueItems.remove(oldCountProvider);
                            }
                        }
                    }
                    quoteKeys.add(key);
                }
                // A repeated key overwrites the map entry, but the older object stays in the list
                // until evicted.
                addEntry(key, countProvider);
            }
        }
    }

    /**
     * 获取指定key的元素
     *
     * @param key
     * @return
     */
    public CountProvider get(int key) {
        synchronized (this) {
            String strKey = String.valueOf(key);
            if (!keyIndex.containsKey(strKey))
                return null;
            return keyIndex.get(strKey);
        }
    }

    /**
     * 移除指定key的元素
     *
     * @param key
     */
    public void removeKey(int key) {
        synchronized (this) {
            String strKey = String.valueOf(key);
            if (!keyIndex.containsKey(strKey))
                return;
            CountProvider countProvider = keyIndex.get(strKey);
            // Keys 2561 and 2575 are never removed through this method, while removeKeyInfo
            // removes any key.
            if (key != 2561 && key != 2575) {
                Log.d("YRKJQueue", "key remove " + key + " size = " + queueItems.size());
                keyIndex.remove(strKey);
                queueItems.remove(countProvider);
            }
        }
    }

    public CountProvider take(int key) {
        synchronized (this) {
            String strKey = String.valueOf(key);
            if (!keyIndex.containsKey(strKey))
                return null;
            CountProvider countProvider = keyIndex.get(strKey);
            // Batches and push tasks stay queued, so their repeated answers keep matching the same
            // entry.
            if (countProvider instanceof MessageTask && countProvider.getPushType() == 0) {
                keyIndex.remove(strKey);
                queueItems.remove(countProvider);
            }
            return countProvider;
        }
    }

    public CountProvider last() {
        synchronized (this) {
            if (queueItems != null && !queueItems.isEmpty())
                return queueItems.getLast();
            return null;
        }
    }

    public boolean isEmpty() {
        // Reads the list without taking the lock.
        return queueItems.isEmpty();
    }

    /**
     * Runs only from add, inside its lock, so the eviction and insertion happen together.
     */
    private void addEntry(String key, CountProvider countProvider) {
        Log.i("YRKJQueue", "mQueue size = " + queueItems.size());
        if (queueItems.size() > maxSize) {
            // The evicted entry's callback can no longer be reached, because take returns null for
            // its key.
            int oldestKey = queueItems.removeFirst().getKey();
            keyIndex.remove(String.valueOf(oldestKey));
            Log.w("YRKJQueue", "addKeyInfo remove = " + oldestKey);
        }
        queueItems.add(countProvider);
        keyIndex.put(key, countProvider);
    }

    public void clear() {
        synchronized (this) {
            // loginKeys and quoteKeys are left as they are; their stale keys fail the containsKey
            // check later.
            queueItems.clear();
            keyIndex.clear();
        }
    }

    public void removeKeyInfo(int key) {
        synchronized (this) {
            String strKey = String.valueOf(key);
            if (!keyIndex.containsKey(strKey))
                return;
            CountProvider countProvider = keyIndex.get(strKey);
            keyIndex.remove(strKey);
            queueItems.remove(countProvider);
        }
    }

}
