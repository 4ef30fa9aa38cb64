/*
 * Shows the login prompt over a bare BaseActivity and collects every answer it emits into a list,
 * then closes it in one of two ways and checks that exactly one answer arrived and what it was.
 */
package com.telrobex.langya.user.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The login prompt answers once, when it closes: true only when its login button was pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHintPanelTest {

    /**
     * JUnit builds a new instance per test, so this list starts empty in each.
     */
    private final List<Boolean> answers = new ArrayList<>();

    private Dialog prompt() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Each answer the prompt emits is appended, so the list size counts the answers.
        LoginHintPanel.obtain(screen).subscribe(answers::add);
        // obtain shows the prompt as a dialog, so it is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginButtonAsksForLogin() {
        prompt().findViewById(R.id.btn_login).performClick();
        // Runs the main looper so an answer posted when the dialog closes reaches the list before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0));
    }

    @Test
    public void closingOtherwiseDoesNot() {
        // Cancelling closes the prompt without the login button, as a back press or an outside tap
        // does.
        prompt().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0));
    }
}
