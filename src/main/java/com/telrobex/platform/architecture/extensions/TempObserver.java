/*
 * Abstract observer that binds itself to a LiveData through an inner agent, which can skip the
 * value present at bind time and can unregister after its first delivered call.
 */
package com.telrobex.platform.architecture.extensions;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class TempObserver<T> implements Observer<T> {

    public void bindToLiveData(LifecycleOwner owner, LiveData<T> liveData, boolean onlyChange, boolean onlyOnce) {
        if (liveData == null) {
            return;
        }
        T nowValue = liveData.getValue();
        Observer<T> agent = new Observer<T>() {
            @Override
            public void onChanged(T data) {
                //过滤掉 相同的值
                if (onlyChange && nowValue == data) {
                    // The test compares references with the value captured at bind time, so the
                    // replayed current value is skipped but an equal new object is not.
                    return;
                }
                TempObserver.this.onChanged(data);
                //只触发一次就自动取消
                if (onlyOnce) {
                    liveData.removeObserver(this);
                }
            }
        };
        //绑定 生命周期
        if (owner != null) {
            liveData.observe(owner, agent);
        } else {
            liveData.observeForever(agent);
        }
    }
}
