/*
 * Runs queued Item runnables one at a time on a Handler bound to the thread that built the Tasks.
 * start() marks the head item as running by storing its hashCode in keyTaskExecuting, where 0
 * means none, and then posts the item's runnable; the item's over() removes it and calls start()
 * again for the next one. A head that has no runnable yet waits until what(...) supplies one.
 */
package com.telrobex.langya.common.tasks;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Tasks {

    public static class Item {

        private Tasks tasks;
        private Runnable what;
        private boolean isOver;

        public void what(Runnable r) {
            boolean wasUnset = what == null;
            what = r;
            if(r != null) isOver = false;
            // A head marked running while it had no runnable posts now.
            if(wasUnset && tasks != null && tasks.keyTaskExecuting == hashCode()) execute();
        }

        public boolean isOver() {
            return isOver;
        }

        public void over() {
            if(tasks == null){
                return;
            }

            isOver = true;
            tasks.remove(this);
            tasks.start();
        }

        private void execute() {
            if(what == null) return;
            if(isOver) return;
            if(tasks == null) return;
            // Only the head of the queue may post.
            if(tasks.queue.indexOf(this) != 0) return;

            tasks.handler.post(what);
        }
    }

    //-------------------------------------------------------------------------

    private List<Item> queue = new ArrayList<>();
    private Handler handler = new Handler();
    private int keyTaskExecuting;

    public Tasks() {

    }

    public void add(Item item) {
        if(item == null) return;
        if(item.isOver()) return;

        queue.add(item);
        item.tasks = this;
    }

    public void remove(Item item) {
        if(item == null) return;
        if(!queue.contains(item)) return;

        queue.remove(item);

        int key = item.hashCode();
        // The key is cleared only when the removed item is the running one, which lets start()
        // move on.
        keyTaskExecuting = key == keyTaskExecuting ?  0 : keyTaskExecuting;
    }

    public void start() {
        if (queue.isEmpty()) {
            return;
        }

        if (keyTaskExecuting != 0) {
            return;
        }

        Item item = queue.get(0);
        keyTaskExecuting = item.hashCode();
        item.execute();
    }

    public void clear() {
        queue.clear();
        keyTaskExecuting = 0;
    }

    public void cancel() {
        if(queue.isEmpty()) return;
        // Removes pending posts of the head's runnable, but the item stays queued and still marked
        // as running.
        handler.removeCallbacks(queue.get(0).what);
    }
}
