/*
 * A state that wraps a view supplied by the caller instead of a layout id, with a name that
 * defaults to STATE and can be replaced through a constructor or setState.
 */
package hello.base.common.states.state;

import android.view.View;

/**
 * 核心状态 - 不能作为状态使用。隐藏其他状态功能
 */
public class CoreState extends BaseState {
    /** 常量-状态名 */
    public static final String STATE = "CoreState";
    /** 当前状态值 */
    private String state = STATE;

    /**
     * Leaves stateView unset, for subclasses that fill it themselves.
     */
    protected CoreState() { }

    public CoreState(View stateView) {
        this.stateView = stateView;
    }

    public CoreState(View stateView, String state) {
        this.stateView = stateView;
        this.state = state;
    }

    /** @return 布局Id */
    @Override
    protected int getLayoutId() {
        // The exception is caught here and only printed, so callers always get -1 and never an
        // exception.
        try {
            throw new IllegalStateException(this + "没有返回布局文件Id");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** @return 获取状态 */
    @Override
    public String getState() {
        return state;
    }

    /** 设置状态 */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 视图创建回调
     * @param stateView 状态视图。
     */
    @Override
    protected void onViewCreated(View stateView) {
        //nothing to do
    }
}
