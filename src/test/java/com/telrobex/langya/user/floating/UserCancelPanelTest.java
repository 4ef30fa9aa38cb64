package com.telrobex.langya.user.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The account-closing hotline window: a tap on the number closes it and hands the number on to be
 * dialled; with no number there is nothing to dial.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCancelPanelTest {

    private final List<String> dialled = new ArrayList<>();

    private UserCancelPanel panel(String number) {
        UserCancelPanel panel = new UserCancelPanel(Robolectric.buildActivity(BaseActivity.class).setup().get());
        panel.setCallBack(dialled::add);
        panel.setPhoneNumber(number);
        panel.show();
        return panel;
    }

    @Test
    public void tapOnTheNumberDialsIt() {
        UserCancelPanel panel = panel("400-000-0000");
        panel.findViewById(R.id.tv_phone_number).performClick();
        assertFalse(panel.isShowing());
        assertEquals(1, dialled.size());
        assertEquals("400-000-0000", dialled.get(0));
    }

    @Test
    public void noNumberNothingToDial() {
        UserCancelPanel panel = panel("");
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.tv_phone_number).performClick();
        assertFalse(panel.isShowing());
        assertTrue(dialled.isEmpty());
    }
}
