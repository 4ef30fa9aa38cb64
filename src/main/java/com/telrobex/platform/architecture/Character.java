/*
 * Observer base for a Plot's data and error streams: non-null data reaches the callback's success
 * hook and then onSuccess, and non-null errors pass through observerError to the fail hook and
 * then onFail. The Plot drives the attach and detach hooks, which tell an optional Callback
 * whether this is the first attachment.
 */
package com.telrobex.platform.architecture;

import androidx.lifecycle.Observer;

public abstract class Character<T> implements Observer<T> {

    /**
     * Cleared after the first onAttachToPlot, so only that first attach reports true and every
     * later one reports false.
     */
    private boolean isFirstAttach = true;
    private Callback callback;

    @Override
    public void onChanged(T t) {
        // 若通知数据为空，则不触发生命周期
        if(t == null) return;
        // owner 接收到数据更新，表示剧情有结果
        if(callback!= null) callback.onPlotSuccess();
        onSuccess(t);
    }

    public abstract void onSuccess(T data);
    public void onFail(Throwable throwable) {}

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected final Observer<Throwable> observerError = new Observer<Throwable>() {
        @Override
        public void onChanged(Throwable t) {
            // 若通知数据为空，则不触发生命周期
            if(t == null) return;
            // owner 接收到异常，表示剧情发生了异常
            if(callback != null) callback.onPlotFail(t);
            onFail(t);
        }
    };

    protected void onAttachToPlot() {
        // 只由 Plot#add 方法触发
        if(callback != null) callback.onAttachToPlot(isFirstAttach);
        isFirstAttach = false;
    }

    protected void onDetachFromPlot() {
        // 只由 Plot#remove 方法触发
        if(callback == null) return;
        callback.onDetachFromPlot();
    }

    public interface Callback {

        /**
         * @param isFirst 是否第一次加入剧情
         */
        void onAttachToPlot(boolean isFirst);
        void onDetachFromPlot();
        void onPlotSuccess();
        void onPlotFail(Throwable t);
    }
}
