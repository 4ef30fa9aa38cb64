/*
 * Frame layout that keeps one content view at its bottom and overlays at most one named state
 * view, looked up in a StateRepository. Showing a state hides the previous one, brings the new
 * view to the front, wires retry clicks for the error state and notifies the event listener;
 * hideState clears it. The repository is set at construction and is the only source of state
 * objects.
 */
package hello.base.common.states;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hello.base.common.states.extra.State;
import hello.base.common.states.loader.StateRepository;
import hello.base.common.states.manager.RetryObserver;
import hello.base.common.states.manager.StateChanger;
import hello.base.common.states.manager.StateEventListener;
import hello.base.common.states.manager.StateViewHelper;
import hello.base.common.states.manager.StateViewManager;
import hello.base.common.states.state.IState;
import hello.base.common.states.state.StateProperty;

/**
 * A frame over its content that shows at most one state of its repository at a time. A click on
 * the error state's view asks the retry observer to retry; every shown state is reported to the
 * state event listener.
 */
public class StateLayout extends FrameLayout implements StateChanger, StateViewManager {

    private StateRepository repository;
    /**
     * Name of the shown state, or null when only the content is visible.
     */
    private String stateCurrent;
    private RetryObserver retryObserver;
    private StateEventListener stateEventListener;
    private View contentView;

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layouts inflated from XML always start with their own empty repository.
        init(context, new StateRepository());
    }

    public StateLayout(Context context, StateRepository stateRepository) {
        super(context);
        init(context, stateRepository);
    }

    protected void init(Context context, StateRepository stateRepository) {
        // A null repository is replaced, so repository is never null afterwards.
        this.repository = stateRepository == null ? new StateRepository() : stateRepository;
    }

    public StateRepository getRepository() {
        return repository;
    }

    @Override
    public String getState() {
        return stateCurrent;
    }

    @Override
    public void setStateEventListener(StateEventListener stateEventListener) {
        this.stateEventListener = stateEventListener;
    }

    @Override
    public void setRetryObserver(RetryObserver retryObserver) {
        this.retryObserver = retryObserver;
    }

    @Override
    public boolean showState(StateProperty stateProperty) {
        return stateProperty != null && showState(stateProperty.getState());
    }

    @Override
    public boolean showState(final String state) {
        IState target = repository.getState(state);
        if (target == null) return false;
        // Re-showing the same name skips the hide and shows that state again.
        if (stateCurrent != null && !stateCurrent.equals(state)) {
            StateViewHelper.hideStater(repository.getState(stateCurrent));
        }
        // If the helper fails, false is returned and stateCurrent keeps its previous value.
        if (!StateViewHelper.showStater(getContext(), this, target)) return false;
        stateCurrent = state;
        final View view = target.getView();
        // Raises the state view above the content, which setContentView puts at index 0.
        view.bringToFront();
        if (State.ERROR.equals(state)) {
            // A new listener is set on every error show; onRetry receives the state name and this
            // layout.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryObserver != null) retryObserver.onRetry(state, StateLayout.this);
                }
            });
        }
        // Fired after every successful show, repeats included.
        if (stateEventListener != null) stateEventListener.onStateEvent(state, this);
        return true;
    }

    /**
     * Hides the shown state, leaving the content visible.
     */
    public void hideState() {
        // Does nothing when no state is shown.
        if (stateCurrent == null) return;
        StateViewHelper.hideStater(repository.getState(stateCurrent));
        stateCurrent = null;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public ViewGroup getOverallView() {
        return this;
    }

    @Override
    public View setContentView(int layoutId) {
        // Inflated against this frame for its layout params but not attached, since the overload
        // below adds it.
        return setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    @Override
    public View setContentView(View view) {
        // Only one content view is kept: the old one is removed first.
        if (contentView != null) removeView(contentView);
        contentView = view;
        addView(view, 0);
        return view;
    }
}
