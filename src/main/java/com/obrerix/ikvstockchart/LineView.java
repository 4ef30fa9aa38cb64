/*
 * LineView holds no chart data itself. The AbstractRender keeps the entry set, scroll offset, zoom
 * and highlight, and the view only sizes it, feeds it gestures and asks it to draw. The render
 * area comes from the render's SizeColor: setRender works it out if the view already has a size,
 * and otherwise onSizeChanged does, re-laying any data set already given. The flags below are
 * shared between onTouchEvent and the two detector listeners, which onTouchEvent feeds from the
 * same event stream.
 */
package com.obrerix.ikvstockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 图表视图：把绘制交给渲染器，并把手势变为拖动、缩放、高亮，再通知 LineHandler。
 * <p>
 * A drag scrolls the render; dragging on past the first entry asks the handler for older data
 * once per gesture (onLeftRefresh), past the last for newer (onRightRefresh), where enabled. A
 * long press highlights the entry under the finger and moving on follows it; the highlight stays
 * after the finger lifts until a single tap clears it. A pinch zooms when the render allows it.
 * Before any data set arrives the loading text is shown.
 */
public class LineView extends View {

    /**
     * 捏合的比例累计超过该倍数时缩放一级
     */
    private static final float ZOOM_STEP = 1.2f;

    /**
     * Null until setRender. onDraw, onTouchEvent and onSizeChanged check it, but setEntrySet and
     * scroll call it directly, so they need a render first.
     */
    private AbstractRender render;
    private LineHandler lineHandler;

    private final RectF viewRect = new RectF();
    private final Paint loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean enableLeftRefresh;
    private boolean enableRightRefresh;
    /**
     * Set when a refresh callback fires and cleared only by notifyDataSetChanged; the view itself
     * only reports it through isRefreshing.
     */
    private boolean refreshing;
    /**
     * Reset on each ACTION_DOWN, so one gesture asks for at most one refresh however long it keeps
     * dragging past an end.
     */
    private boolean refreshAsked;
    /**
     * True from a long press until the finger lifts or the gesture is cancelled; while it is true,
     * moves drag the highlight.
     */
    private boolean highlighting;
    /**
     * Product of the pinch scale factors since the last zoom step or the last ACTION_DOWN.
     */
    private float scaleSum = 1f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run before this constructor body, so both listener fields are already
        // built when they are handed to the detectors.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public void setRender(AbstractRender render) {
        this.render = render;
        // Before layout the width is 0 and the rect stays empty, and onSizeChanged fills it later.
        // A rect that is already set is handed to the new render as it is.
        if (viewRect.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            SizeColor sizeColor = render.configuration();
            viewRect.set(sizeColor.paddingRender, sizeColor.paddingRender,
                    getWidth() - sizeColor.paddingRender - sizeColor.paddingRight, getHeight() - sizeColor.paddingRender);
        }
        if (!viewRect.isEmpty()) {
            render.setViewRect(viewRect);
        }
        invalidate();
    }

    public AbstractRender getRender() {
        return render;
    }

    public void setLineHandler(LineHandler lineHandler) {
        this.lineHandler = lineHandler;
    }

    public void setEnableLeftRefresh(boolean enable) {
        this.enableLeftRefresh = enable;
    }

    public void setEnableRightRefresh(boolean enable) {
        this.enableRightRefresh = enable;
    }

    /**
     * 是否有一次刷新在等待数据
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setEntrySet(EntrySet entrySet) {
        render.setEntrySet(entrySet);
    }

    /**
     * 数据更新完成：结束等待中的刷新并重绘
     */
    public void notifyDataSetChanged() {
        refreshing = false;
        invalidate();
    }

    /**
     * 滚动到距最新数据 offset 像素处
     */
    public void scroll(float offset) {
        render.setScrollOffset(offset);
        invalidate();
    }

    /**
     * The render area is the view inset by paddingRender, with paddingRight more on the right.
     * A data set that arrived before the size is laid out again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (render == null) {
            return;
        }
        SizeColor sizeColor = render.configuration();
        viewRect.set(sizeColor.paddingRender, sizeColor.paddingRender,
                w - sizeColor.paddingRender - sizeColor.paddingRight, h - sizeColor.paddingRender);
        render.setViewRect(viewRect);
        if (render.getEntrySet() != null) {
            render.setEntrySet(render.getEntrySet());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (render == null) {
            return;
        }
        // The text is centred horizontally, and its baseline, not its middle, sits on the vertical
        // centre.
        if (render.getEntrySet() == null) {
            SizeColor sizeColor = render.configuration();
            loadingPaint.setTextSize(sizeColor.loadingTextSize);
            loadingPaint.setColor(sizeColor.loadingTextColor);
            loadingPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(sizeColor.loadingText, getWidth() / 2f, getHeight() / 2f, loadingPaint);
            return;
        }
        render.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falling back to View's own handling means there is no scrolling, highlighting or zooming
        // before data arrives.
        if (render == null || render.getEntrySet() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshAsked = false;
            scaleSum = 1f;
            // The chart keeps the gesture from scrolling parents.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The detectors are bypassed while highlighting, so dragging after a long press moves the
        // highlight instead of scrolling or zooming.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && highlighting) {
            highlight(event.getX(), event.getY());
            return true;
        }
        // Only the flag ends here. The render keeps its highlight, and the up event still reaches
        // the detectors so that taps are recognised.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            highlighting = false;
        }
        if (render.canZoom()) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void highlight(float x, float y) {
        render.onHighlight(x, y);
        invalidate();
        EntrySet entrySet = render.getEntrySet();
        // The handler hears of it only when the render reports a highlight after onHighlight.
        if (lineHandler != null && render.isHighlight()) {
            float[] point = render.getHighlightPoint();
            lineHandler.onHighlight(entrySet.getHighlightEntry(), entrySet.getHighlightIndex(), point[0], point[1]);
        }
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // During a pinch, or with a second finger down, movement is left to the scale
            // detector.
            if (scaleDetector.isInProgress() || e2.getPointerCount() > 1) {
                return false;
            }
            // Moving the finger right shows older data.
            float deltaX = -distanceX;
            // Example: a finger moving 10 px right gives distanceX -10 and deltaX 10. If the
            // render refuses that drag, the view checks whether it sits at an end.
            if (render.canDragging(deltaX)) {
                render.scroll(deltaX);
                invalidate();
            } else if (!refreshAsked && lineHandler != null && deltaX != 0) {
                // Only a render that scrolls reaches its ends; one that never drags refuses both.
                boolean atStart = deltaX > 0 && render.getScrollOffset() >= render.getMaxScrollOffset();
                // Offset 0 is the newest data and getMaxScrollOffset the oldest, so a right drag
                // at the maximum or a left drag at 0 is past an end.
                boolean atEnd = deltaX < 0 && render.getScrollOffset() <= 0;
                if (atStart && enableLeftRefresh) {
                    // Both flags are set together: refreshAsked stops repeats within this gesture,
                    // and refreshing waits for notifyDataSetChanged. With that side disabled
                    // nothing is asked, and later moves may try again.
                    refreshAsked = refreshing = true;
                    lineHandler.onLeftRefresh();
                } else if (atEnd && enableRightRefresh) {
                    refreshAsked = refreshing = true;
                    lineHandler.onRightRefresh();
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            highlighting = true;
            highlight(e.getX(), e.getY());
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap while a highlight is shown only clears it; the handler gets onCancelHighlight,
            // not onSingleTap.
            if (render.isHighlight()) {
                render.cancelHighlight();
                invalidate();
                if (lineHandler != null) {
                    lineHandler.onCancelHighlight();
                }
            } else if (lineHandler != null) {
                lineHandler.onSingleTap(e, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (lineHandler != null) {
                lineHandler.onDoubleTap(e, e.getX(), e.getY());
            }
            return true;
        }
    };

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: factors 1.1 then 1.1 give 1.21, which is above 1.2, so zoomIn runs once;
            // below 1/1.2, about 0.83, zoomOut runs. The sum resets even when the render refuses,
            // so each further step needs another factor of 1.2.
            scaleSum *= detector.getScaleFactor();
            boolean zoomed = false;
            if (scaleSum > ZOOM_STEP) {
                zoomed = render.zoomIn();
                scaleSum = 1f;
            } else if (scaleSum < 1 / ZOOM_STEP) {
                zoomed = render.zoomOut();
                scaleSum = 1f;
            }
            if (zoomed) {
                invalidate();
            }
            return true;
        }
    };
}
