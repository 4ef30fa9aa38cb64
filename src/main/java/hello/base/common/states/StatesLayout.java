/*
 * Status overlay driven by a Director's callbacks: onAttach asks for loading, onChanged for
 * completion, onError for an error screen, and onDetach clears it. Each callback records the
 * wanted state in stateTarget first and draws it only while attached, and onAttachedToWindow
 * replays it later. An optional Interceptor can rename states and turn throwables into error
 * causes, and a retry tap goes to the Director's plotRetry.
 */
package hello.base.common.states;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;

import hello.base.architecture.Director;
import hello.base.common.states.extra.ErrorCause;
import hello.base.common.states.extra.State;
import hello.base.common.states.loader.StateRepository;
import hello.base.common.states.manager.RetryObserver;

public class StatesLayout extends StateLayout implements hello.base.architecture.Character.Callback {

    /**
     * Set only between onAttach and onDetach; retry does nothing while it is null.
     */
    private Director directorProxy;
    private boolean isAttached;
    private boolean isFirst;
    private boolean isLoadingWhenRetry;
    private Interceptor interceptorState;
    private Throwable throwableCache;
    private String stateTarget = State.LOADING;
    /**
     * Delay in milliseconds that onChanged waits before hiding the overlay; 0 still posts the hide
     * to the message queue.
     */
    private int timeDelayComplete = 0;

    public StatesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StatesLayout(Context context, StateRepository stateRepository) {
        super(context, stateRepository);
    }

    @Override
    protected void init(Context context, StateRepository stateRepository) {
        super.init(context, stateRepository);

        setRetryObserver(new RetryObserver() {
            @Override
            public void onRetry(String state, View stateView) {
                // Optionally shows loading again, forcing it even after the first load, before
                // asking the director to retry.
                if (isLoadingWhenRetry) {
                    showLoading(true);
                }
                retry();
            }
        });
    }

    protected void retry() {
        if (directorProxy == null) {
            return;
        }
        directorProxy.plotRetry();
    }

    public void setLoadingWhenRetry(boolean loadingWhenRetry) {
        isLoadingWhenRetry = loadingWhenRetry;
    }

    public void setInterceptor(Interceptor interceptor) {
        interceptorState = interceptor;
    }

    @Override
    public boolean showState(String state) {
        return super.showState(interceptorState != null ? interceptorState.showState(state) : state);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Restore the state that was requested while the view was detached
        if (!TextUtils.isEmpty(stateTarget) && !TextUtils.equals(stateTarget, getState())) {
            // A target cleared by onChanged skips this block; any target other than loading or
            // error counts as complete.
            switch (stateTarget) {
                case State.LOADING:
                    showLoading();
                    break;
                case State.ERROR:
                    showError(throwableCache);
                    break;
                default:
                    showComplete();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(runnableComplete);
        super.onDetachedFromWindow();
        isAttached = false;
    }

    private Runnable runnableComplete = new Runnable() {
        @Override
        public void run() {
            showComplete();
        }
    };

    public void setTimeDelayComplete(int timeDelayComplete) {
        this.timeDelayComplete = timeDelayComplete;
    }

    private boolean isAvailable() {
        return isAttached;
    }

    @CallSuper
    @Override public void onAttach(Director directorProxy, boolean isFirst) {
        this.directorProxy = directorProxy;
        this.isFirst = isFirst;

        // Recorded before the attach check so a detached view still shows loading once it is
        // attached.
        stateTarget = State.LOADING;
        if (!isAvailable()) {
            return;
        }
        showLoading();
    }

    public void showLoading(boolean isFirst) {
        // Loading shows when the director reported a first attach or the caller forces it; after
        // onAttach with isFirst false, showLoading() leaves the current view as it is.
        if (this.isFirst || isFirst) {
            showState(State.LOADING);
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    @CallSuper
    @Override public void onDetach(Director directorProxy) {
        this.directorProxy = null;
        removeCallbacks(runnableComplete);
        if (!isAvailable()) {
            return;
        }
        hideState();
    }

    @Override
    public void onChanged() {
        // Clearing the target stops onAttachedToWindow from replaying loading or an error once
        // content has arrived.
        stateTarget = null;
        if (!isAvailable()) {
            return;
        }
        showComplete(timeDelayComplete);
    }

    public void showComplete(int timeDelay) {
        // Removing the pending run first makes repeated calls restart the delay: two calls 300 ms
        // apart with a 500 ms delay hide the overlay 800 ms after the first.
        removeCallbacks(runnableComplete);
        postDelayed(runnableComplete, timeDelay);
    }

    public void showComplete() {
        hideState();
    }

    @Override
    public void onError(Throwable throwable) {
        // Cached so the error can be drawn again when the view is reattached.
        throwableCache = throwable;
        stateTarget = State.ERROR;
        if (!isAvailable()) {
            return;
        }
        showError(throwableCache);
    }

    public void showError(Throwable throwable) {
        // A null throwable draws nothing, which also covers onError(null) being replayed on
        // reattach.
        if (throwable == null) {
            return;
        }
        // Without an interceptor the throwable is wrapped as is; with one, its parseError decides
        // the cause shown.
        showState(interceptorState == null ? new ErrorCause(throwable) : interceptorState.parseError(throwable));
    }

    public void showProgress() {
        showState(State.PROGRESS);
    }

    public static void L(String format, Object... args) {
    }

    public interface Interceptor {
        ErrorCause parseError(Throwable throwable);

        String showState(String state);
    }

}
