/*
 * AppBarLayout behavior that puts its own OverScroller into a superclass field named mScroller by
 * reflection, so it can halt a fling the superclass drives. During non-touch nested pre-scrolls it
 * aborts any running animation of that scroller. When the layout's offset is zero, it also stops
 * the nested scroll on the target before the default handling runs.
 */
package hello.base.utils.fix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixBounceV26Behavior extends AppBarLayout.Behavior{

	public FixBounceV26Behavior() {}

	public FixBounceV26Behavior(Context context, AttributeSet attr) {
		super(context, attr);
		//绑定原生AppBarLayout的scroller, 从而达到操纵scroller的目的
		bindScrollerValue(context);
	}

	private OverScroller mScroller1;
	//1. 绑定mScroller字段的值, 用于后期的scroller操作
	private void bindScrollerValue(Context context) {
		// Binds at most once; the no-arg constructor skips binding, so onNestedPreScroll does it
		// lazily.
		if ( mScroller1 != null ) return;
		mScroller1 = new OverScroller(context);
		try {
			//自身 -> 父类 -> 父类的父类中的mScroller
			Field mScrollerField = this.getClass().getSuperclass()
					.getSuperclass()
					.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);
			// If the field is missing, the exception is swallowed and mScroller1 stays detached,
			// so aborting it changes nothing.
			mScrollerField.set(this, mScroller1);
		} catch (Exception ignore) {

		}
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
		//2. 说明是非用户滑动行为
		if (type == ViewCompat.TYPE_NON_TOUCH) {
			bindScrollerValue(child.getContext());
			//3. 判断scroller是否正在滚动
			if (mScroller1.computeScrollOffset()) {
				//4. 中断滚动
				mScroller1.abortAnimation();
			}
			//5. 判断appBarLayout offset = 0 则标识此时处于顶部临界点
			if (getTopAndBottomOffset() == 0) {
				ViewCompat.stopNestedScroll(target, type);
			}
		}
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
	}
}
