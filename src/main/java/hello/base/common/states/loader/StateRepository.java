package hello.base.common.states.loader;

import android.view.View;

import hello.base.common.states.state.IState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The states of one layout, kept by state name; a state added under a taken name replaces it.
 */
public class StateRepository implements StateLoader {

    private final Map<String, IState> states = new LinkedHashMap<>();

    @Override
    public boolean addState(IState state) {
        if (state == null || state.getState() == null) return false;
        states.put(state.getState(), state);
        return true;
    }

    @Override
    public boolean removeState(String state) {
        return states.remove(state) != null;
    }

    @Override
    public View getStateView(String state) {
        IState found = states.get(state);
        return found == null ? null : found.getView();
    }

    public IState getState(String state) {
        return states.get(state);
    }
}
