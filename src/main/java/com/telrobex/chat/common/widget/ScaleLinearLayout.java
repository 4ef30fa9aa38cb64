/*
 * A LinearLayout that turns two-finger pinches into a clamped zoom factor for a ZoomListener and
 * treats single-finger touches as a tap on itself. dispatchTouchEvent consumes single-pointer
 * events without passing them to children and lets the parent intercept them. It calls
 * performClick on an up that neither moved past touch slop nor saw a second finger. With two or
 * more pointers it stops the parent from intercepting and dispatches normally, so events can reach
 * onTouchEvent and the ScaleGestureDetector.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.telrobex.platform.utils.L;

public class ScaleLinearLayout extends LinearLayout {


    private float mDownX;
    private float mDownY;
    private int touchSlop;

    public ScaleLinearLayout(Context context) {
        this(context, null);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }
    /**
     * The running scale starts at 1.5, and resetScale restores that value. Each pinch step
     * multiplies it and clamps the result to the range from minScale to maxScale.
     */
    private float zoomScale = 1.5F;
    private float minScale = 0.25F;
    private float maxScale = 3F;


    public static interface ZoomListener{
        void zoom(float scale);
    }

    private ZoomListener zoomListener;

    public void setZoomListener(ZoomListener listener){
        this.zoomListener = listener;
    }

    public void resetScale(){
        this.zoomScale = 1.5f;
    }

    /**
     * Set when a second pointer goes down or a move passes touch slop in x or y. Because the move
     * check includes the flag itself, once set it stays set until the next ACTION_DOWN.
     */
    private boolean cancelFlag = false;
    ScaleGestureDetector gestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the previous event, so it is multiplied into the
            // running value. 1.5 × 1.2 gives 1.8, which is passed on; 2.8 × 1.2 = 3.36 is clamped
            // to 3. With no listener the scale stays as it is, but the event is still reported as
            // handled.
            if(zoomListener!=null){
                L.d("ScaleLinearLayout:  %f",detector.getScaleFactor()*zoomScale);
                float currentScale = 0F;
                if(detector.getScaleFactor()*zoomScale>=maxScale){
                    currentScale = maxScale;
                }else if(detector.getScaleFactor()*zoomScale<=minScale){
                    currentScale = minScale;
                }else{
                    currentScale = detector.getScaleFactor()*zoomScale;
                }
                zoomListener.zoom(currentScale);
                zoomScale = currentScale;
            }
            return true;
        }

    });



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        L.d("ScaleLinearLayout  dispatchTouchEvent");
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            cancelFlag = false;
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            cancelFlag = true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) { // 滑动使手指移动超过ViewConfiguration的touchSlop值，则取消事件
            if(cancelFlag || Math.abs(ev.getX()-mDownX)>=touchSlop || Math.abs(ev.getY() - mDownY)>=touchSlop){
                cancelFlag = true;
            }else{
                cancelFlag = false;
            }
        }

        // Returning true without calling super means children never get single-finger events, and
        // onTouchEvent does not run for them.
        if(ev.getPointerCount()<=1) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (ev.getAction() == MotionEvent.ACTION_UP ) {
                if(!cancelFlag){
                    performClick();
                    cancelFlag = false;
                }
            }
            return true;
        }else{
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.d("ScaleLinearLayout  onTouchEvent");
        return gestureDetector.onTouchEvent(event);
    }
}
