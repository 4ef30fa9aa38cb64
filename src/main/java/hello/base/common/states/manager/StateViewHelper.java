/*
 * Shows or hides the view of an IState inside a container and calls the state's resume or pause
 * hook. showStater builds the view on demand, attaches it full-size when it has no parent, makes
 * it visible and calls onStateResume. hideStater sets the view to GONE and calls onStatePause.
 */
package hello.base.common.states.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hello.base.common.states.state.IState;

/**
 * 状态视图辅助类，负责显示和隐藏状态视图
 */
public class StateViewHelper {


    /**
     * 显示状态视图，并加载到父布局中
     * @param context 上下文
     * @param container 父布局
     * @param statement 子布局，显示状态视图加载
     * @return 是否加载成功
     */
    public static boolean showStater(Context context, ViewGroup container, IState statement) {
        if (statement == null || container == null) {
            return false;
        }
        View view = statement.getView();
        // A null view means the state has not built it yet, so onStateCreate is asked to build it,
        // and a view that is still null counts as failure.
        if (view == null) {
            statement.onStateCreate(context, container);
            view = statement.getView();
            if (view == null) {
                return false;
            }
        }
        // addView throws for a view that already has a parent, so a view attached elsewhere is
        // left in place but still made visible.
        if (container.indexOfChild(view) < 0 && view.getParent() == null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        statement.getView().setVisibility(View.VISIBLE);
        // The resume hook runs on every successful show, even if the view was already visible.
        statement.onStateResume();//状态展示的生命周期回调
        return true;
    }

    /**
     * 隐藏状态
     * @param state 状态视图接口
     * @return 是否隐藏成功
     */
    public static boolean hideStater(IState state) {
        // On false, neither the visibility nor the pause hook is touched.
        if (state == null || state.getView() == null) {
            return false;
        }
        state.getView().setVisibility(View.GONE);
        state.onStatePause();//状态消失的生命周期回调
        return true;
    }
}
