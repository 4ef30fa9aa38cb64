/*
 * Supplies the state name used by StateChanger.showState(StateProperty).
 */
package hello.base.common.states.state;

/**
 * 状态属性，一个获取状态的方法
 */
public interface StateProperty {
    String getState();
}
