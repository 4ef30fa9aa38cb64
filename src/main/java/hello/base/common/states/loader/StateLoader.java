/*
 * Contract for adding and removing states and looking up a state's view by key.
 */
package hello.base.common.states.loader;

import android.view.View;

import hello.base.common.states.state.IState;

public interface StateLoader {

    boolean addState(IState IState);

    boolean removeState(String state);

    View getStateView(String state);

}
