/*
 * Subclass of the platform RxResults adding only a constructor and a with() factory that makes a
 * new instance on each call.
 */
package hello.base.core.rx;

import androidx.fragment.app.FragmentActivity;

/**
 * hello.base's name for com.telrobex.platform.common.results.RxResults.
 */
public class RxResults extends com.telrobex.platform.common.results.RxResults {

    public RxResults(FragmentActivity activity) {
        super(activity);
    }

    public static RxResults with(FragmentActivity activity) {
        return new RxResults(activity);
    }
}
