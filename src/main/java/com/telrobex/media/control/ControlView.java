/*
 * Hosts a media player's foreground view together with a pluggable mask layer, forwards player
 * callbacks to the mask, and turns taps and scrolls into show/hide toggles and gesture-executor
 * calls. setPlayer puts the player's foreground at index 0, hidden, and reveals it timeAttachDelay
 * ms after the view is attached to a window; setMask inserts the mask's container just above that
 * foreground. onTouchEvent feeds a GestureDetector whose GestureParser toggles the mask's display
 * view on a tap and drives onGestureStart, onGestureMoving and onGestureEnd on a scroll. A scroll
 * ends 300 ms after its last move. Showing the display starts a hide timer of timeHideDelay ms,
 * and a finger going down cancels that timer.
 */
package com.telrobex.media.control;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.telrobex.media.Player;
import com.telrobex.media.model.Definition;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Player.Callback method here forwards to the current mask, and does nothing while no mask is
 * set.
 */
public class ControlView extends FrameLayout implements Player.Callback {
    public ControlView(Context context) {
        super(context);
        // initViews runs inside the constructor, so a subclass override runs before that
        // subclass's own field initializers have run.
        initViews(getContext());
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(getContext());
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(getContext());
    }

    /**
     * Milliseconds, because the value is handed to postDelayed; 5000 hides the shown display five
     * seconds after it appears.
     */
    protected int timeHideDelay = 5000;

    /**
     * Milliseconds to wait before the player's foreground becomes visible after attach or a player
     * change; zero or less shows it at once.
     */
    protected int timeAttachDelay = 300;

    protected Player mPlayer;

    protected Mask mMask;

    /**
     * makePlayerVisibleDelay does nothing while this is false, so a player set before attach is
     * revealed by onAttachedToWindow instead.
     */
    protected boolean isAttached;

    protected GestureParser gestureParser;

    protected GestureDetector gestureDetector;

    /**
     * Null until the first listener is added.
     */
    protected List<OnPlayerChangedListener> lsPlayer;

    protected void initViews(Context context) {
        setGestureParser(new GestureParser());
    }

    /**
     * A null child is ignored; otherwise the child is added and then given the requested
     * visibility.
     */
    public void addView(View child, int index, ViewGroup.LayoutParams params, int visibility) {
        if (child == null) {
            return;
        }
        super.addView(child, index, params);
        child.setVisibility(visibility);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's shorter addView overloads end up here, so children added through them,
        // inflated children included, start GONE unless a caller passes a visibility.
        addView(child, index, params, GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        makePlayerVisibleDelay(timeAttachDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The runnables are cancelled so none of them runs on a detached view; gestureParser is
        // itself a Runnable that ends a scroll.
        removeCallbacks(runnableAttach);
        removeCallbacks(runnableHide);
        removeCallbacks(gestureParser);
        super.onDetachedFromWindow();
        isAttached = false;
    }

    public void addPlayerChangedListener(OnPlayerChangedListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored, and the list is created on the first add.
        if (lsPlayer == null || !lsPlayer.contains(listener)) {
            if (lsPlayer == null) {
                lsPlayer = new ArrayList<>();
            }
            lsPlayer.add(listener);
        }
    }

    public void removePlayerChangedListener(OnPlayerChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (lsPlayer == null || !lsPlayer.contains(listener)) {
            return;
        }
        lsPlayer.remove(listener);
    }

    public void setMask(Mask model) {
        // The old mask's container is removed and its back-reference cleared before the new one is
        // stored.
        if (mMask != null) {
            detachModel(mMask);
        }
        mMask = model;
        if (model == null) {
            return;
        }
        // createView returns early when the mask already has a container, so a reused mask keeps
        // its existing views.
        model.createView(getContext());
        View view = model.getView();
        if (view != null) {
            // The mask sits just above the player's foreground: with the foreground at 0 the mask
            // goes to 1, and a foreground that is not a child gives -1 + 1 = 0.
            int index = 0;
            if (mPlayer != null) {
                index = indexOfChild(mPlayer.getForeground()) + 1;
            }
            // VISIBLE is passed explicitly because the plain addView path would hide the
            // container.
            addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), VISIBLE);
        }
        // Attaching after the view is added lets the mask's getContext, getControl and getPlayer
        // resolve through this control.
        model.onAttachToControl(this);
    }

    protected void detachModel(Mask mask) {
        // Removes the mask's container from this view, clears the mask's link to this control and
        // drops mMask.
        View view = mask != null ? mask.getView() : null;
        if (view != null) {
            removeView(view);
        }
        mask.onDetachFromControl(this);
        mMask = null;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Player player) {
        // Setting the same player again is a no-op and sends no notification.
        if (mPlayer == player) {
            return;
        }
        if (mPlayer != null) {
            // The old player stops sending callbacks here and its foreground leaves this view.
            mPlayer.setCallback(null);
            removeView(mPlayer.getForeground());
        }
        // Pulls the new player's foreground out of any parent it already has; if that parent is
        // another ControlView, that control clears its player and notifies its own listeners.
        detachPlayer(player);
        mPlayer = player;
        if (player != null) {
            View view = player.getForeground();
            if (view != null) {
                // Index 0 keeps the player's foreground beneath the mask; it stays GONE until the
                // attach delay reveals it.
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), GONE);
            }
            mPlayer.setCallback(this);
            makePlayerVisibleDelay(timeAttachDelay);
        }
        // Listeners are told of every change, including a change to null.
        notifyPlayerChanged();
    }

    protected void notifyPlayerChanged() {
        if (lsPlayer == null || lsPlayer.isEmpty()) {
            return;
        }
        // Every listener receives the current mPlayer, which may be null.
        for (OnPlayerChangedListener listener : lsPlayer) {
            listener.onPlayerChanged(mPlayer);
        }
    }

    /**
     * Kept as one instance so removeCallbacks can cancel a pending reveal.
     */
    private final Runnable runnableAttach = new Runnable() {
        @Override
        public void run() {
            makePlayerVisible();
        }
    };

    private void makePlayerVisible() {
        if (mPlayer == null) {
            return;
        }
        View view = mPlayer.getForeground();
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    private void makePlayerVisibleDelay(int delay) {
        if (!isAttached) {
            return;
        }
        // Any pending reveal is cancelled first, so repeated calls restart the delay instead of
        // stacking reveals.
        removeCallbacks(runnableAttach);
        if (delay <= 0) {
            makePlayerVisible();
            return;
        }
        postDelayed(runnableAttach, delay);
    }

    /**
     * Returns early at each missing piece: no player, no foreground view, or no ViewGroup parent.
     */
    protected void detachPlayer(Player player) {
        if (player == null) {
            return;
        }
        player.setCallback(null);
        View view = player.getForeground();
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
        // Only a ControlView parent is told its player left; other parents just lose the view.
        if (!(parent instanceof ControlView)) {
            return;
        }
        ((ControlView) parent).onPlayerDetached();
    }

    /**
     * Clears the reference and notifies listeners without touching any views, since the caller has
     * already removed the foreground.
     */
    protected void onPlayerDetached() {
        mPlayer = null;
        notifyPlayerChanged();
    }

    public View getView() {
        return mMask != null ? mMask.getView() : null;
    }

    public void updateVisibility(boolean visible) {
        // Nothing happens without a mask or when the display already has the requested state, so
        // repeated calls do not restart the hide timer.
        if (mMask == null || visible == isShowing()) {
            return;
        }
        mMask.updateDisplayViewVisibility(visible);
        // startDelayHiding posts the hide only if the display is now showing, so hiding clears the
        // timer and showing restarts it.
        startDelayHiding(timeHideDelay);
    }

    public void onConnecting() {
        if (mMask == null) {
            return;
        }
        mMask.onConnecting();
    }

    public void onBuffering(boolean start) {
        if (mMask == null) {
            return;
        }
        mMask.onBuffering(start);
    }

    public void onLoadSpeed(String speed) {
        if (mMask == null) {
            return;
        }
        mMask.onLoadSpeed(speed);
    }

    public void onPlayOver() {
        if (mMask == null) {
            return;
        }
        mMask.onPlayOver();
    }

    public void onPlayError(Exception e) {
        if (mMask == null) {
            return;
        }
        mMask.onPlayError(e);
    }

    public void onPlayStart() {
        if (mMask == null) {
            return;
        }
        mMask.onPlayStart();
    }

    public void onPlayStop(boolean userAbort) {
        if (mMask == null) {
            return;
        }
        mMask.onPlayStop(userAbort);
    }

    public boolean isPreparedForPlaying() {
        // With no mask there is nothing to wait for, so playing counts as prepared.
        return mMask == null || mMask.isPreparedForPlaying();
    }

    public void onDefinition(Definition definition) {
        if (mMask == null) {
            return;
        }
        mMask.onDefinition(definition);
    }

    public void onDefinitions(List<Definition> definitions) {
        if (mMask == null) {
            return;
        }
        mMask.onDefinitions(definitions);
    }

    /**
     * Serves both as the detector's listener and as the delayed Runnable that ends a scroll
     * gesture.
     */
    protected class GestureParser implements GestureDetector.OnGestureListener, Runnable {
        protected float xDown, yDown, xOffset, yOffset;

        @Override
        public void run() {
            /*结束滑动*/
            onGestureEnd();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            /*每次按下都初始化*/
            xDown = e.getX();
            yDown = e.getY();
            // Zeroed offsets are what onScroll reads as the start of a new scroll.
            xOffset = yOffset = 0;
            /*在手指按下的时候，释放隐藏计时*/
            removeCallbacks(runnableHide);
            // Returning true on the down event makes onTouchEvent return true, so this view keeps
            // receiving the rest of the touch stream.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            /* 相反
             * 显示状态 -> 隐藏
             * 隐藏状态 -> 显示
             */
            updateVisibility(!isShowing());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            /*首次发生滑动*/
            if (xOffset == 0 && yOffset == 0) {
                // The start call gets the down point and the first step, before any offset has
                // built up.
                onGestureStart(xDown, distanceX, yDown, distanceY);
            }
            // GestureDetector gives the previous position minus the current one, so a finger
            // moving right by 30 and then 20 pixels yields xOffset = -30 + -20 = -50.
            xOffset += distanceX;
            yOffset += distanceY;
            onGestureMoving(xOffset, yOffset);
            /*延迟一定事件后结束滑动*/
            removeCallbacks(this);
            // Each scroll step pushes the end back, so onGestureEnd fires 300 ms after the last
            // movement.
            postDelayed(this, 300);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are not consumed and trigger no gesture callbacks.
            return false;
        }
    }

    /**
     * Posted by startDelayHiding and cancelled by onDown, stopDelayHiding and detach.
     */
    protected final Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            /*显示状态就隐藏*/
            updateVisibility(false);
        }
    };

    public void setGestureParser(GestureParser gestureParser) {
        // A null parser is ignored; otherwise a new detector is built around the new parser.
        if (gestureParser == null) {
            return;
        }
        this.gestureParser = gestureParser;
        this.gestureDetector = new GestureDetector(getContext(), this.gestureParser);
    }

    public void setAttachDelay(int delay) {
        // Milliseconds; it applies to the next reveal that is scheduled.
        timeAttachDelay = delay;
    }

    public void setHideDelay(int delay) {
        // Milliseconds; used by updateVisibility and by the no-argument startDelayHiding.
        timeHideDelay = delay;
    }

    public void stopDelayHiding() {
        stopDelayHiding(true);
    }

    public void stopDelayHiding(boolean updateVisibility) {
        // After cancelling, a hidden display asked to show will start a new hide timer inside
        // updateVisibility, while an already shown one stays up with no timer.
        removeCallbacks(runnableHide);
        updateVisibility(updateVisibility);
    }

    public void startDelayHiding(int delay) {
        removeCallbacks(runnableHide);
        // The hide is scheduled only while the display is showing; otherwise any pending hide
        // simply stays cancelled.
        if (isShowing()) {
            postDelayed(runnableHide, delay);
        }
    }

    public void startDelayHiding() {
        startDelayHiding(timeHideDelay);
    }

    public boolean isShowing() {
        // Only the display view's own visibility counts, not the container's or this view's.
        View view = mMask != null ? mMask.getDisplay() : null;
        return view != null && view.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a detector the touch goes to FrameLayout's default handling.
        return gestureDetector != null ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    public void onGestureStart(float xStart, float xDelta, float yStart, float yDelta) {
        if (mMask == null) {
            return;
        }
        // The executing list is reset for every new scroll, so executors from the last gesture get
        // no more calls.
        List<GestureExecutor> lsExecuting = mMask.getGestureExecuting();
        lsExecuting.clear();
        List<GestureExecutor> lsExecutors = mMask.getGestureExecutors();
        if (lsExecutors.isEmpty()) {
            return;
        }
        for (GestureExecutor executor : lsExecutors) {
            // Each executor sees the start point, the first delta and this view's size, so it can
            // decide by area; for example xStart 900 on a 1080-wide view is the right sixth.
            if (executor.onStart(xStart, xDelta, getWidth(), yStart, yDelta, getHeight())) {
                // Only executors that accepted the start receive onMoving and onEnd for this
                // gesture.
                lsExecuting.add(executor);
            }
        }
    }

    public void onGestureMoving(float xOffset, float yOffset) {
        if (mMask == null) {
            return;
        }
        List<GestureExecutor> lsExecuting = mMask.getGestureExecuting();
        if (lsExecuting.isEmpty()) {
            return;
        }
        for (GestureExecutor executor : lsExecuting) {
            // Offsets are cumulative since the gesture began, not per step.
            executor.onMoving(xOffset, yOffset);
        }
    }

    public void onGestureEnd() {
        if (mMask == null) {
            return;
        }
        // The executing list is left as it is here; the next onGestureStart clears it.
        List<GestureExecutor> lsExecuting = mMask.getGestureExecuting();
        if (lsExecuting.isEmpty()) {
            return;
        }
        for (GestureExecutor executor : lsExecuting) {
            executor.onEnd();
        }
    }

    public interface GestureExecutor {
        /**
         * Returning true claims the gesture; the totals are the control's width and height in
         * pixels.
         */
        boolean onStart(float xStart, float xDelta, float xTotal, float yStart, float yDelta, float yTotal);

        void onMoving(float xOffset, float yOffset);

        void onEnd();
    }

    public interface OnPlayerChangedListener {
        void onPlayerChanged(Player player);
    }

    /**
     * Owns a container FrameLayout with a display view inside it; children above the display count
     * as foreground and children below it as background for the add and showAlone helpers.
     */
    public static abstract class Mask<T> implements Player.Callback {
        protected FrameLayout viewContainer;

        protected View viewDisplay;

        protected T source;

        protected ControlView viewControl;

        protected final List<GestureExecutor> gestureExecutors = new ArrayList<>();

        protected final List<GestureExecutor> gestureExecuting = new ArrayList<>();

        /**
         * setExtra replaces its contents rather than the Bundle object, so references from
         * getExtra stay current.
         */
        protected Bundle bundleExtra = new Bundle();

        protected List<OnVisibilityChangedListener> lsVisibility;

        protected FrameLayout createContainer(Context context) {
            return new FrameLayout(context);
        }

        protected boolean isCreated() {
            return viewContainer != null;
        }

        protected boolean isAttached() {
            return viewControl != null;
        }

        public abstract View onCreateView(Context context);

        public void onCreated(Context context) {
        }

        private void createView(Context context) {
            // Builds the container only once; the display starts GONE, so the control is hidden
            // until something shows it.
            if (viewContainer != null) {
                return;
            }
            viewContainer = createContainer(context);
            viewDisplay = onCreateView(context);
            if (viewDisplay != null) {
                viewContainer.addView(viewDisplay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                viewDisplay.setVisibility(GONE);
            }
            // onCreated runs after the display is in the container, so subclasses can layer views
            // around it.
            onCreated(context);
        }

        public View getView() {
            return viewContainer;
        }

        public void setView(FrameLayout viewFloat) {
            // Supplying a container makes isCreated true, so createView will not build another
            // one.
            viewContainer = viewFloat;
        }

        public View getDisplay() {
            return viewDisplay;
        }

        public Bundle getExtra() {
            return bundleExtra;
        }

        public void setExtra(Bundle extra) {
            // A null or empty extra leaves the bundle empty.
            bundleExtra.clear();
            if (extra != null && !extra.isEmpty()) {
                bundleExtra.putAll(extra);
            }
        }

        public void addHighForegroundView(View view, FrameLayout.LayoutParams params, View anchor) {
            if (!isCreated() || view == null) {
                return;
            }
            // Goes just above an anchor that is above the display, otherwise on top: with [bg,
            // display, fgA] and anchor fgA at 2 the view goes to 3; a missing anchor (-1) also
            // lands on top.
            int index = viewContainer.indexOfChild(anchor);
            if (index > viewContainer.indexOfChild(viewDisplay)) {
                index++;
            } else {
                index = viewContainer.getChildCount();
            }
            viewContainer.addView(view, index, params);
        }

        public void addLowForegroundView(View view, FrameLayout.LayoutParams params, View anchor) {
            if (!isCreated() || view == null) {
                return;
            }
            // Goes at the anchor's index, just below it, when the anchor is above the display;
            // otherwise it goes directly above the display. With [bg, display, fgA] and anchor
            // fgA, it lands between display and fgA.
            int index = viewContainer.indexOfChild(anchor);
            if (index <= viewContainer.indexOfChild(viewDisplay)) {
                index = viewContainer.indexOfChild(viewDisplay) + 1;
            }
            viewContainer.addView(view, index, params);
        }

        public void addLowBackgroundView(View view, FrameLayout.LayoutParams params, View anchor) {
            if (!isCreated() || view == null) {
                return;
            }
            // Goes just below a background anchor; a missing anchor or one at or above the display
            // puts the view at the very bottom.
            int index = viewContainer.indexOfChild(anchor);
            if (index < 0 || index >= viewContainer.indexOfChild(viewDisplay)) {
                index = 0;
            }
            viewContainer.addView(view, index, params);
        }

        public void addHighBackgroundView(View view, FrameLayout.LayoutParams params, View anchor) {
            if (!isCreated() || view == null) {
                return;
            }
            // Goes just above an anchor below the display, otherwise directly under the display; a
            // missing anchor gives -1, which is below, so the view lands at index 0.
            int index = viewContainer.indexOfChild(anchor);
            if (index < viewContainer.indexOfChild(viewDisplay)) {
                index++;
            } else {
                index = viewContainer.indexOfChild(viewDisplay);
            }
            viewContainer.addView(view, index, params);
        }

        public void removeView(View view) {
            if (!isCreated() || view == null) {
                return;
            }
            viewContainer.removeView(view);
        }

        /**
         * Returns null when there is no container or no child, otherwise the VISIBLE children in
         * stacking order, the display included.
         */
        protected List<View> getAllVisibleViews() {
            if (!isCreated()) {
                return null;
            }
            int count = viewContainer.getChildCount();
            if (count <= 0) {
                return null;
            }
            List<View> views = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                View view = viewContainer.getChildAt(index);
                if (view.getVisibility() == VISIBLE) {
                    views.add(view);
                }
            }
            return views;
        }

        /**
         * Matches by identity, not equals.
         */
        private boolean isContains(View view, View... excepts) {
            if (view == null || excepts == null) {
                return false;
            }
            for (View except : excepts) {
                if (except == view) {
                    return true;
                }
            }
            return false;
        }

        protected void showAloneForegroundView(View target, View... excepts) {
            if (!isCreated() || target == null) {
                return;
            }
            // With no display in the container indexOfChild gives -1, so the range becomes the
            // whole container.
            int topIndex = viewContainer.indexOfChild(viewDisplay);
            int endIndex = viewContainer.getChildCount() - 1;
            showAloneView(target, topIndex + 1, endIndex, excepts);
        }

        protected void showAloneBackgroundView(View target, View... excepts) {
            if (!isCreated() || target == null) {
                return;
            }
            // With no display the end becomes -2, so no child is changed.
            int topIndex = viewContainer.indexOfChild(viewDisplay);
            int endIndex = 0;
            showAloneView(target, endIndex, topIndex - 1, excepts);
        }

        /**
         * Clamps the range to the container's children; the target becomes VISIBLE, every other
         * child in range becomes GONE, and excepted views keep their state.
         */
        private void showAloneView(View target, int startIndex, int endIndex, View... excepts) {
            int childCount = viewContainer.getChildCount();
            if (endIndex >= childCount - 1) {
                endIndex = childCount - 1;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            while (startIndex <= endIndex) {
                View view = viewContainer.getChildAt(startIndex);
                if (!isContains(view, excepts)) {
                    updateChildVisibility(view, view == target ? VISIBLE : GONE);
                }
                startIndex++;
            }
        }

        public List<GestureExecutor> getGestureExecutors() {
            return gestureExecutors;
        }

        public List<GestureExecutor> getGestureExecuting() {
            return gestureExecuting;
        }

        public void setSource(T source) {
            this.source = source;
        }

        public T getSource() {
            return source;
        }

        public Context getContext() {
            return viewControl != null ? viewControl.getContext() : null;
        }

        public ControlView getControl() {
            return viewControl;
        }

        public Player getPlayer() {
            return viewControl != null ? viewControl.getPlayer() : null;
        }

        public void addGestureExecutor(GestureExecutor executor) {
            // Duplicates are ignored; the list is also what onGestureStart scans.
            if (gestureExecutors.contains(executor)) {
                return;
            }
            gestureExecutors.add(executor);
        }

        public void removeGestureExecutor(GestureExecutor executor) {
            if (!gestureExecutors.contains(executor)) {
                return;
            }
            gestureExecutors.remove(executor);
        }

        public void addVisibilityChangedListener(OnVisibilityChangedListener listener) {
            if (listener == null) {
                return;
            }
            if (lsVisibility == null || !lsVisibility.contains(listener)) {
                if (lsVisibility == null) {
                    lsVisibility = new ArrayList<>();
                }
                lsVisibility.add(listener);
            }
        }

        public void removeVisibilityChangedListener(OnVisibilityChangedListener listener) {
            if (listener == null) {
                return;
            }
            if (lsVisibility == null || !lsVisibility.contains(listener)) {
                return;
            }
            lsVisibility.remove(listener);
        }

        protected void updateDisplayViewVisibility(boolean visible) {
            // Needs both a container and a control; listeners are told only when the visibility is
            // actually set.
            if (!isCreated() || !isAttached()) {
                return;
            }
            updateChildVisibility(viewDisplay, visible ? VISIBLE : GONE);
            dispatchVisibilityChanged(visible);
        }

        protected void updateChildVisibility(View child, int visibility) {
            if (child == null) {
                return;
            }
            child.setVisibility(visibility);
        }

        protected void dispatchVisibilityChanged(boolean visible) {
            if (lsVisibility == null || lsVisibility.isEmpty()) {
                return;
            }
            for (OnVisibilityChangedListener listener : lsVisibility) {
                listener.onVisibilityChanged(visible);
            }
        }

        public void onAttachToControl(ControlView control) {
            // Gives getContext, getControl and getPlayer their source until detach.
            viewControl = control;
        }

        public void onDetachFromControl(ControlView control) {
            viewControl = null;
        }
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }
}
