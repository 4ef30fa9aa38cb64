/*
 * Runs queued Tasks one at a time on a Handler: next() posts the head task's Runnable after its
 * delay and records the task's hash code as the running key, and the task's over() removes it and
 * posts next() again. While the key is nonzero, next() does nothing; removing the running task
 * resets the key, and cancel() withdraws the pending post of the head.
 */
package com.telrobex.platform.common.task;

import android.os.Handler;

import com.telrobex.platform.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理的任务列表
 */
public class PendingTasks {

    protected final List<Task> queue;
    protected final Handler executor;

    /**
     * Hash code of the head task that next() posted; 0 means no task is running.
     */
    protected int keyTaskExecuting;

    public PendingTasks() {
        queue = new ArrayList<>();
        executor = new Handler();
    }

    public void add(Task task) {
        if (task == null || task.what == null) {
            return;
        }
        task.container = this;
        queue.add(queue.size(), task);
    }

    public void remove(Task task) {
        if (task == null || !queue.contains(task)) {
            return;
        }
        keyTaskExecuting = task.hashCode() == keyTaskExecuting? 0 : keyTaskExecuting;
        queue.remove(task);
    }

    public void next() {
        if (queue.isEmpty() || keyTaskExecuting != 0) {
            return;
        }
        Task task = queue.get(0);
        if (task.what == null) {
            return;
        }
        keyTaskExecuting = task.hashCode();
        L.d("准备执行:%s", task.desc);
        executor.postDelayed(task.what, task.delay);
    }

    public void clear() {
        cancel();
        queue.clear();
        keyTaskExecuting = 0;
    }

    public void cancel() {
        if (queue.isEmpty() || keyTaskExecuting == 0) {
            return;
        }
        keyTaskExecuting = 0;
        executor.removeCallbacks(queue.get(0).what);
    }
}
