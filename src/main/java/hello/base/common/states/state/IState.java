package hello.base.common.states.state;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state a StateLayout can show over its content: its name, its lazily created view and the
 * show/hide callbacks.
 */
public interface IState extends StateProperty {

    View getView();

    void onStateCreate(Context context, ViewGroup container);

    void onStateResume();

    void onStatePause();
}
