/*
 * Refresh container that only subclasses SmartRefreshLayout, passing each constructor's context,
 * attributes and default style to the parent unchanged.
 */
package hello.base.common.container;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContainerLayout extends SmartRefreshLayout {

    public ContainerLayout(Context context) {
        super(context);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
