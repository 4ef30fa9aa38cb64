package hello.base.common.states.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * 视图状态管理
 */
public interface StateViewManager {

    /**
     * 获取原始内容视图
     * @return 视图
     */
    View getContentView();

    /**
     * 获取整体布局
     * 原始内容和状态视图都在该布局内。
     * @return 视图布局
     */
    ViewGroup getOverallView();

    /**
     * 通过xml设置内容
     * @param layoutId 布局Id
     * @return 设置完成的内容视图
     */
    View setContentView(@LayoutRes int layoutId);

    /**
     * 通过视图设置内容
     * @param view 设置内容
     * @return 设置完成的内容视图
     */
    View setContentView(View view);

}
