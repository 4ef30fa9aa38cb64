/*
 * Batches writes to a list into short-lived fragments and turns each batch into a DiffUtil result
 * that is applied on another thread. The first write when no fragment is open builds one copied
 * from the newest list and schedules cutRunnable cutTime ms later on this thread's looper; later
 * writes reuse that fragment until the cut runs. cutRunnable marks the fragment cut, diffs it
 * against the previous list and posts setNewList plus the updates to the result handler.
 * mFragment, each fragment's cut flag and pendingList are assigned only under the Differ's
 * monitor. The thread must be started first, since scheduling uses diffHandler, which exists only
 * once the looper is prepared.
 */
package com.telrobex.chat.solve.item;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description DiffUtil 工具，两线程，线程 1 用来接收数据并进行复制生成新 list,
 * 线程 2 用来收集当前短时间的多次对同一列表的修改，新旧对比，然后推到主线程再重新赋值
 */

public class Differ<T> extends HandlerThread {

    private Callback<T> mCallback;
    /**
     * The batch window counts from when a fragment is built, not from the latest write: writes at
     * 0, 30 and 80 ms share one diff at about 100 ms, and a write at 120 ms opens a new fragment
     * cut near 220 ms.
     */
    private long cutTime = 100;
    private Fragment<T> mFragment;
    // The last cut list whose result has not been applied yet.
    private List<T> pendingList;
    private Handler diffHandler;
    private Handler resultHandler;
    // 对当前 list 而言的 多线程刷新
    private final Runnable cutRunnable = new Runnable() {

        @Override
        public void run() {
            // With no callback, the fragment stays uncut, so later writes join it without
            // scheduling another cut.
            if (mFragment == null || mCallback == null) {
                return;
            }
            // Runs on this thread. The fragment is marked cut before its list is read, so any
            // later write starts a new fragment copied from the last cut list.
            final Fragment<T> fragment;
            final List<T> newList;
            final List<T> oldList;
            synchronized (Differ.this) {
                fragment = mFragment;
                fragment.cut = true;
                // 同分支还有线程来改 list ,忽略
                newList = fragment.list;
                // The diff base is the last cut list not yet applied, if there is one, so
                // consecutive batches chain: each diff starts from the list the previous one ends
                // with.
                oldList = pendingList != null ? pendingList : mCallback.getOldList();
                pendingList = newList;
            }
            log("Fragment[%s] cut old:%s new:%s",
                    fragment.hashCode(),
                    oldList != null ? oldList.size() : 0,
                    newList != null ? newList.size() : 0);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList != null ? oldList.size() : 0;
                }

                @Override
                public int getNewListSize() {
                    return newList != null ? newList.size() : 0;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Positions past a list's end and null elements both count as null. Two nulls
                    // match, a single null never matches, and only two non-null items reach the
                    // callback.
                    T newItem = null;
                    if (getNewListSize() > newItemPosition)
                        newItem = newList.get(newItemPosition);
                    T oldItem = null;
                    if (getOldListSize() > oldItemPosition)
                        oldItem = oldList.get(oldItemPosition);
                    if (newItem != null && oldItem != null) {
                        return mCallback.areItemsTheSame(oldItem, newItem);
                    }
                    return newItem == null && oldItem == null;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    T newItem = null;
                    if (getNewListSize() > newItemPosition)
                        newItem = newList.get(newItemPosition);
                    T oldItem = null;
                    if (getOldListSize() > oldItemPosition)
                        oldItem = oldList.get(oldItemPosition);
                    if (newItem != null && oldItem != null) {
                        return mCallback.areContentsTheSame(oldItem, newItem);
                    }
                    return newItem == null && oldItem == null;
                }
            });
            // Without a result handler, the diff is computed but never applied, and pendingList
            // keeps this list.
            if (resultHandler != null)
                resultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback's list is swapped in before dispatchUpdatesTo, so the
                        // reported positions already refer to newList.
                        mCallback.setNewList(newList);
                        diffResult.dispatchUpdatesTo(mCallback);
                        synchronized (Differ.this) {
                            // Cleared only if no later cut has replaced it, so the callback's old
                            // list, now newList, becomes the base again.
                            if (pendingList == newList)
                                pendingList = null;
                        }
                    }
                });
        }
    };

    public void setCallback(Callback<T> callback) {
        this.mCallback = callback;
    }

    public long getCutTime() {
        return cutTime;
    }

    /**
     * Marks the open fragment cut so the next write starts from the callback's old list. It then
     * clears every pending message on both handlers, including tasks given to push.
     */
    public void clear() {
        synchronized (this) {
            if (mFragment != null)
                mFragment.cut = true;
            pendingList = null;
        }
        if (diffHandler != null)
            diffHandler.removeCallbacksAndMessages(null);
        if (resultHandler != null)
            resultHandler.removeCallbacksAndMessages(null);
    }

    public Differ(String threadName, Handler callback) {
        super(threadName);
        this.resultHandler = callback;
    }

    @Override
    protected void onLooperPrepared() {
        log("onLooperPrepared");
        diffHandler = new Handler(getLooper());
    }

    /**
     * A cut fragment is rebuilt and rescheduled first. Its copied list is then replaced by
     * newList, and a null newList diffs as empty.
     */
    public void list(List<T> newList) {
        if (isFragmentInvalid()) {
            buildNewFragment();
        }
        // 通过间接的 mCallback.setNewList 方法把当前修改的 fragment
        // 设置到调用方
        mFragment.list = newList;
    }

    public List<T> list() {
        if (isFragmentInvalid()) {
            buildNewFragment();
        }
        return mFragment.list;
    }

    /**
     * The check is repeated under the lock so two writers racing past isFragmentInvalid build only
     * one fragment.
     */
    private void buildNewFragment() {
        synchronized (this) {
            if (isFragmentInvalid()) {
                mFragment = new Fragment<>();
                mFragment.list = new ArrayList<>();
                if (mCallback != null) {
                    List<T> oldList = pendingList != null ? pendingList : mCallback.getOldList();
                    if (oldList != null && !oldList.isEmpty())
                        mFragment.list.addAll(oldList);
                }
                log("Fragment[%s] build list:%s",
                        mFragment.hashCode(),
                        mFragment.list.size());
            }
        }
        // 长时间停留在线程 1 的任务，将会被抛弃， 线程 1 将只执行最近且最后的更新
        diffHandler.removeCallbacks(cutRunnable);
        // Together with the removal just above, this leaves at most one cut queued.
        diffHandler.postDelayed(cutRunnable, cutTime);
    }

    private boolean isFragmentInvalid() {
        return mFragment == null || mFragment.cut;
    }

    /**
     * 外部无法给线程 1 和 2 发送任何消息插入任务，但是增加到两个线程的消息队列是可以的
     * 线程 1 在任务之后，新旧列表对比，而线程 2 通过切片区别是否需要抛弃控制
     */
    public void push(Runnable runnable) {
        if (diffHandler != null && runnable != null) {
            diffHandler.post(runnable);
            log("push task:%s", runnable.hashCode());
        }
    }

    public static void log(String format, Object... args) {
        Log.d("Differ-Test", String.format(format, args));
    }

    /**
     * @Description 最终聊天列表还是掌控在前端的，外部通过一些方法实现更新
     */

    public interface Callback<T> extends ListUpdateCallback {

        List<T> getOldList();

        void setNewList(List<T> newList);

        boolean areItemsTheSame(T oldItem, T newItem);

        boolean areContentsTheSame(T oldItem, T newItem);
    }

    /*
     * @Description 容器，切片
     */

    private static class Fragment<T> {

        // 是否已经抛弃
        boolean cut;

        // 新生成的列表
        List<T> list;
    }
}
