/*
 * Shows a panel over a resumed activity and then destroys the activity. The panel's onDestroy
 * override counts its calls, and the test checks that the panel was dismissed and released exactly
 * once.
 */
package hello.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrobex.platform.common.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A panel lives no longer than its screen: the screen's destruction dismisses it and releases it
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /**
     * Incremented only by the panel's onDestroy; the expected value 1 shows release was neither
     * skipped nor repeated.
     */
    private int destroyed;

    @Test
    public void screenDestructionDismissesThePanel() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        Panel panel = new Panel(screen.get()) {
            @Override
            protected void onDestroy() {
                destroyed++;
            }
        };
        panel.show();
        assertTrue(panel.isShowing());

        // The test never dismisses the panel itself, so any dismissal must come from this
        // lifecycle run.
        screen.pause().stop().destroy();

        assertFalse(panel.isShowing());
        assertEquals(1, destroyed);
    }
}
