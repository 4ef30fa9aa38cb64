/*
 * Wraps an observer and, when the flag is set, drops only the first onChanged call, which for
 * LiveData is the replay of the current value on attach; later calls pass through.
 */
package com.telrobex.platform.architecture.extensions;

import androidx.lifecycle.Observer;

/**
 * 首次挂载，要不要发送上次发送的消息
 */
public class FirstBlockObserver<T> implements Observer<T> {
    private boolean isBlock;
    private Observer<T> observerReal;

    public FirstBlockObserver(Observer<T> observerReal, boolean isBlock) {
        this.isBlock = isBlock;
        this.observerReal = observerReal;
    }

    @Override
    public void onChanged(T value) {
        if (isBlock) {
            isBlock = false;
        } else {
            observerReal.onChanged(value);
        }
    }
}
