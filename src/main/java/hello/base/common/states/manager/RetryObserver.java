package hello.base.common.states.manager;

import android.view.View;

/**
 * 重试监视器
 */
public interface RetryObserver {

    /**
     * 重试监听
     * @param state 操作动作
     * @param rootView 根视图,方便重新加载
     */
    void onRetry(String state, View rootView);
}
