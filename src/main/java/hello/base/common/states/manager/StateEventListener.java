package hello.base.common.states.manager;

import android.view.View;

/**
 * 状态事件监听器
 */
public interface StateEventListener {

    /**
     * 状态事件的回调
     * @param state 事件，
     * @param rootView 根布局，方便重载操作。
     */
    void onStateEvent(String state, View rootView);
}
