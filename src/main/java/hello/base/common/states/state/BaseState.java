/*
 * Abstract state that inflates its view from a subclass layout id whenever onStateCreate runs and
 * hands it to onViewCreated; resume and pause do nothing.
 */
package hello.base.common.states.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A state whose view is inflated from getLayoutId() the first time it is shown.
 */
public abstract class BaseState implements IState {

    protected View stateView;

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View stateView);

    @Override
    public View getView() {
        return stateView;
    }

    @Override
    public void onStateCreate(Context context, ViewGroup container) {
        int layoutId = getLayoutId();
        // A layout id of -1 skips inflation, leaving getView as it was, null if never created.
        if (layoutId == -1) return;
        stateView = LayoutInflater.from(context).inflate(layoutId, container, false);
        onViewCreated(stateView);
    }

    @Override
    public void onStateResume() {
    }

    @Override
    public void onStatePause() {
    }
}
