package hello.base.common.states.manager;

import hello.base.common.states.state.StateProperty;

/**
 * 状态改变者
 */
public interface StateChanger {

    /**
     * 获取当前状态
     * @return 返回当前状态
     */
    String getState();

    /**
     * 设置状态事件监听器
     * @param stateEventListener 状态事件监听器
     */
    void setStateEventListener(StateEventListener stateEventListener);

    /**
     * 显示状态
     * @param state 状态名
     * @return 是否显示成功
     */
    boolean showState(String state);

    /**
     * 通过状态属性对象显示
     * @return 是否显示成功
     */
    boolean showState(StateProperty stateEvent);

    /**
     * 设置重试监视器
     * @param retryObserver 该监视器
     */
    void setRetryObserver(RetryObserver retryObserver);
}
