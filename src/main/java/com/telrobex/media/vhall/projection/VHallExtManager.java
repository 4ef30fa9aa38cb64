/*
 * Keeps a single ProjectionCondition for the app's media configurations and starts, pauses or
 * stops projection through it. The condition is created on the first startProjecting call for the
 * given activity and reused after that. It is set back to null when that activity is destroyed or
 * clearProjecting runs. SelectActivity reaches the same instance through
 * getExtConfigurations().getProjection().
 */
package com.telrobex.media.vhall.projection;

import android.app.Application;

import com.telrobex.media.L;
import com.telrobex.media.MediasManager;
import com.telrobex.media.Player;
import com.telrobex.media.vhall.VHallManager;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;

/**
 * 投屏
 */
public class VHallExtManager
        extends VHallManager {

    public static ExtConfigurations getExtConfigurations() {
        // The cast throws ClassCastException unless the configurations registered with
        // MediasManager are an ExtConfigurations.
        return (ExtConfigurations) MediasManager.get().getConfigurations();
    }

    /**
     * 配置
     */
    public static abstract class ExtConfigurations
            extends VHallManager.Configurations {

        protected ProjectionCondition conditionProjection;

        public ExtConfigurations(Application application) {
            super(application);
        }

        public ProjectionCondition getProjection() {
            return conditionProjection;
        }

        public void clearProjecting() {
            conditionProjection = null;
        }

        public ProjectionCondition startProjecting(BaseActivity activity, Player player, boolean select) {

            // The destroy observer is added only when the condition is created, so it is tied to
            // the activity of the first call; later calls from other activities reuse the same
            // condition.
            if (conditionProjection == null) {

                conditionProjection = Life.condition(activity, ProjectionCondition.class);

                activity.getLifecycle().addObserver(new LifecycleListener() {
                    @Override
                    public void onDestroy() {

                        L.pjn("onDestroy");

                        conditionProjection = null;
                    }
                });
            }

            conditionProjection.startPlaying(activity, player, select);

            return conditionProjection;
        }

        public void stopProjecting(boolean destroy) {

            ProjectionCondition condition = conditionProjection;
            if (condition == null) return;

            // false pauses the renderer so it can resume, and true stops it; with no condition
            // this is a no-op.
            if (!destroy) {
                condition.pause();
            }
            else {
                condition.stop();
            }
        }
    }
}
