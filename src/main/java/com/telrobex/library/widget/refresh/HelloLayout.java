/*
 * Gives the first child an elastic over-scroll: once the child cannot scroll further, a vertical
 * drag moves the child itself, and on release the child animates back. dispatchTouchEvent tracks
 * one pointer's y. When isConsumeBySelf hands the drag to the layout, fixOffset damps the step and
 * setTargetOffset applies it, while the child receives a cancel instead of the move. On up or
 * cancel, backToOrigin eases the child's top from offsetBack to heightLoading. offsetTarget
 * carries the child's current top between these steps.
 */
package com.telrobex.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

public class HelloLayout extends FrameLayout {

    private View viewTarget;
    private float heightMax;
    /**
     * The top offset the back animation settles at; onTouchOver can raise it to heightRefresh or
     * heightMore.
     */
    private int heightLoading = 0; // 默认加载区域高度为 0
    private int heightRefresh;
    private int heightMore;
    /**
     * The child's top after the last setTargetOffset; positive when pulled down, negative when
     * pushed up.
     */
    private int offsetTarget;
    /**
     * Captured when the back animation starts, so every frame interpolates from the same fixed
     * start.
     */
    private int offsetBack;
    private float yPre;
    private float yNow;
    private Animation animBack;
    /**
     * Id of the pointer whose y is tracked; when it changes, yPre is reset so the step does not
     * jump between fingers.
     */
    private int idActive;
    private boolean refresh;
    private boolean more;
    private boolean loading;

    private OnRefreshListener refreshListener;
    private OnMoreListener moreListener;

    public HelloLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelloLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HelloLayout(Context context) {
        this(context, null);
        init(context);
    }

    private void init(Context context) {
        flexible = true;
        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    private boolean flexible;

    public void setFlexible(boolean enabled) {
        flexible = enabled;
    }

    /**
     * Picks the first child lazily, on first layout or touch. Making it clickable lets it consume
     * ACTION_DOWN, so later moves keep reaching this dispatch.
     */
    private boolean prepare() {
        if (viewTarget != null) return true; // 快速判断是否已经初始化过
        if (viewTarget == null && getChildCount() > 0) {
            viewTarget = getChildAt(0);
        }
        if (viewTarget == null) return false;
        viewTarget.setClickable(true);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After layout, heightMax is set to the measured height and becomes the damping range in
        // fixOffset.
        super.onLayout(changed, left, top, right, bottom);

        // 如果子元素尚未初始化则试图初始化, 并跳过
        if (!prepare()) return;

        //初始化手势高度，用于算法计算
        heightMax = getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 如果子元素未初始化或者禁用
        if (!prepare() || !flexible) {
            return super.dispatchTouchEvent(event);
        }
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // On DOWN the action index is 0, the first pointer.
                int index = MotionEventCompat.getActionIndex(event);
                yPre = event.getY(index);
                idActive = event.getPointerId(index);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // ACTION_MOVE carries no pointer index, so this always reads index 0; if the
                // pointer there changed, yPre is re-based first.
                int indexActive = MotionEventCompat.getActionIndex(event);
                int idPointer = event.getPointerId(indexActive);
                if (idActive != idPointer) {
                    idActive = idPointer;
                    yPre = event.getY(indexActive);
                }
                yNow = event.getY(indexActive);
                float yOffset = yNow - yPre;
                yPre = yNow; // yPre 每次回朔一次
                // Example: the child is at top 0 and cannot scroll up, and yOffset is +12, so the
                // layout takes the drag.
                if (isConsumeBySelf(yOffset)) {
                    // 操作子元素时停止其他动画和事件
                    viewTarget.clearAnimation();
                    setTargetOffset(fixOffset(heightMax, offsetTarget, yOffset));
                    // A cancelled copy makes the child drop its own press or scroll state, and
                    // returning true keeps the real move from reaching it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
            } break;

            case MotionEvent.ACTION_CANCEL:
            // Falls through to the final super call, so the child still receives up or cancel.
            case MotionEvent.ACTION_UP: {
                // 回到原点
                if (viewTarget.getTop() != 0) {
                    backToOrigin();
                }
            }
            default:
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The layout takes the drag in three cases: pulling down at the top edge, pushing up at the
     * bottom edge, or the child already being displaced in either direction.
     */
    private boolean isConsumeBySelf(float yOffset) {
        return (viewTarget.getTop() == 0 && !ViewCompat.canScrollVertically(viewTarget, -1) && yOffset > 0) ||
                (viewTarget.getTop() == 0 && !ViewCompat.canScrollVertically(viewTarget, 1) && yOffset < 0) ||
                (viewTarget.getTop() != 0);
    }

    private void setTargetOffset(int yOffset) {
        int top = viewTarget.getTop();
        // A step that would cross zero stops at zero. Example: top 20, step −30 gives (−10)·20 <
        // 0, so the step becomes −20 and the top lands on 0 instead of −10.
        int nOffset = (top + yOffset) * top < 0 ? -top : yOffset; // 检查是否越界
        viewTarget.offsetTopAndBottom(nOffset); // 更新偏移量
        offsetTarget = viewTarget.getTop(); // 记录偏移值
    }

    /**
     * Damping grows with displacement as 1 − (1 − free)^0.6. Example: heightMax 1000, offset 500,
     * step 10 gives free 0.5, factor 1 − 0.5^0.6 ≈ 0.34, so the result is 3. At offset 0 the
     * factor is 1 and the step is undamped.
     */
    private int fixOffset(float heightMax, float offsetTarget, float yOffset) {
        // A step moving back toward zero is applied raw, so releasing the pull feels direct.
        if (offsetTarget * yOffset < 0) return (int) yOffset; // 如果手势已经折返, 则不修复

        float targetOffsetAbs = Math.abs(offsetTarget);
        // Within 5 px of heightMax the step becomes 0, so the child stops there.
        if (targetOffsetAbs > heightMax - 5.0f) return 0;

        // 0 - heightMax 有效空间
        float ratioOffset = heightMax - targetOffsetAbs; // 还剩下多少空间
        float ratioFree = ratioOffset / heightMax; // 剩余空间的百分比
        double ratioFixed = 1 - Math.pow(1 - ratioFree, 0.6f);
        return (int) (yOffset * ratioFixed);
    }

    private void backToOrigin() {
        offsetBack = offsetTarget;
        if (animBack == null) {
            animBack = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    setBackOffset(interpolatedTime);
                }
            };
            animBack.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            animBack.setInterpolator(new DecelerateInterpolator(2.0f));
        }
        // The animation is reused, so it must be reset to restart from time 0.
        animBack.reset();
        viewTarget.startAnimation(animBack);
    }

    private void setBackOffset(float interpolatedTime) {
        // The target top is offsetBack − (offsetBack − heightLoading)·t, and subtracting
        // offsetTarget turns it into a relative step. Example: start 200, rest 0, t 0.5 gives
        // target 100; from a current top of 150 the step is −50.
        int yOffset = offsetBack - (int) ((offsetBack - heightLoading) * interpolatedTime) - offsetTarget;
        setTargetOffset(yOffset);
    }

    /**
     * Checks the offset only while not loading. Past heightRefresh it fires the refresh listener
     * and rests at heightRefresh; the other branch fires the more listener and rests at
     * heightMore. Both set loading.
     */
    private void onTouchOver() {
        if (loading) return;
        if (offsetTarget > heightRefresh) {
            heightLoading = heightRefresh;
            //执行刷新动作
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            loading = true;
        } else if (offsetTarget < -heightLoading) {
            heightLoading = heightMore;
            //执行加载动作
            if (moreListener != null) {
                moreListener.onMore();
            }
            loading = true;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnMoreListener {
        void onMore();
    }

    private void logDebug(String msg, Object... args) {
        Log.d("Hello", String.format(msg, args));
    }
}
