package com.telrobex.langya.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import standin.http.AppHost;

/** Test side: the app from its launcher (splash ad skipped) to its user tab. */
public final class UserTab {

    private UserTab() {
    }

    /** Launches the app as its icon does and opens the user tab; the main screen is returned. */
    public static Activity open() throws InterruptedException {
        return open(null);
    }

    /** The same, with the phone logged in (as the SMS login does) before the tab first shows. */
    public static Activity open(String phone) throws InterruptedException {
        // The privacy terms were agreed on an earlier run (AppHost.start): the splash ad shows.
        Activity front = AppHost.tap(AppHost.launch(), "jump_btn");
        if (phone != null) {
            AppHost.login(phone);
        }
        AppHost.tap(front, "我的");
        return front;
    }

    /** Asserts the screen shows all these texts. */
    public static void shows(Activity screen, String... texts) {
        List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }
}
