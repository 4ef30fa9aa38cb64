package com.telrobex.information.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telrobex.comment.common.widget.FontSizeView;
import com.telrobex.information.R;
import com.telrobex.platform.common.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The font-size panel of the article page: a move on the slider is reported at once, but the
 * choice is kept (in the preference the article page reads at its next start) only on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class SetSizePanelTest {

    @Test
    public void theChosenSizeIsKeptOnConfirm() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SetSizePanel panel = new SetSizePanel(activity, false, 1);
        int[] told = {-1};
        panel.setSetSizeCallBack(position -> told[0] = position);
        panel.show();

        FontSizeView slider = panel.findViewById(R.id.fsv_font_size);
        slider.layout(0, 0, 400, 40);
        long t = SystemClock.uptimeMillis();
        // A touch near the right end picks the last stop, extra large.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390, 20, 0));
        assertEquals(3, told[0]);
        SharedPreferences prefs = activity.getSharedPreferences("information_article", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("information_size"));

        panel.findViewById(R.id.btn_set_size).performClick();
        assertEquals(3, prefs.getInt("information_size", 1));
        assertFalse(panel.isShowing());
    }
}
