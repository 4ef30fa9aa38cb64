/*
 * Keeps a bounded pool of AnswerData, indexed both by arrival order and by an integer key. Every
 * method locks on the instance. addAnswer evicts the oldest entry when the pool is too large and
 * returns the new entry's position; getAnswer and removeAnswer look entries up by key.
 */
package com.selrobex.sdk.message.client;

import android.util.Log;

import com.selrobex.sdk.message.entity.AnswerData;

import java.util.HashMap;
import java.util.LinkedList;

public class AnswerQueue {
    private int maxSize = 50;

    private final LinkedList<AnswerData> queue = new LinkedList<AnswerData>();
    private final HashMap<Integer, AnswerData> byKey = new HashMap<Integer, AnswerData>();

    public synchronized int addAnswer(Integer key, AnswerData answerData) {
        Log.i("YRKJQueue", "AskData pool size = " + queue.size());
        // The size is checked before adding, so the pool can reach maxSize + 1, which is 51
        // entries. The evicted map key comes from the evicted entry's data head.
        if (queue.size() > maxSize) {
            int remove = queue.removeFirst().getDataHead().getKey();
            byKey.remove(remove);
            Log.i("YRKJQueue", "addMessage remove = " + remove);
        }

        queue.add(answerData);
        byKey.put(key, answerData);

        // indexOf scans from the front, so it returns the first position holding this same object.
        return queue.indexOf(answerData);
    }

    public void removeAnswer(int key) {
        synchronized (this) {
            if (!byKey.containsKey(key)) {
                return;
            }

            AnswerData msg = byKey.get(key);

            byKey.remove(key);
            queue.remove(msg);
        }

    }

    public AnswerData getAnswer(int key) {
        synchronized (this) {
            if (!byKey.containsKey(key)) {
                return null;
            }

            return byKey.get(key);
        }
    }
}
