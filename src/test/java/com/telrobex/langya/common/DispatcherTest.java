/*
 * Checks Dispatcher.to, which takes a context and a link and starts the screen for it. The first
 * test dispatches from the application and reads each started intent back from its shadow,
 * checking the target class and the extras taken from the link. The second dispatches from a
 * screen opened under AppHost, with another package's activity registered for market links, and
 * checks that nothing starts until the dialog's positive button is clicked.
 */
package com.telrobex.langya.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telrobex.course.CourseActivity;
import com.telrobex.stock.quote.IndexActivity;
import com.telrobex.stock.quote.StockActivity;
import com.telrobex.web.PdfActivity;
import com.telrobex.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.http.AppHost;

/**
 * The app's link handling: web links open as pages (a pdf in the pdf viewer), stock links open
 * the stock or the index screen by the symbol's type, inner links open their route with their
 * parameters, and another app's link is opened only once the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    /**
     * The context given to Dispatcher in the first test; its shadow records what it starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the intent Dispatcher started, or null if it started nothing. getNextStartedActivity
     * takes the entry off the queue, so each check sees only its own link's intent.
     */
    private Intent open(String link) {
        Dispatcher.to(app, link);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() {
        Intent page = open("https://www.portal.example/article/1?from=app");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The url extra is the whole link, query included, unchanged.
        assertEquals("https://www.portal.example/article/1?from=app", page.getStringExtra("url"));
        // A path ending in .pdf opens the pdf viewer instead of the web page.
        assertEquals(PdfActivity.class.getName(), open("https://www.portal.example/report.pdf").getComponent().getClassName());

        // One stock route picks its screen from the symbol's suffix. Here .600000 gives
        // StockActivity; the .1A0001 symbol below gives IndexActivity.
        Intent stock = open("lyitp://langya/stock?symbol=4353.600000");
        assertEquals(StockActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("4353.600000", stock.getStringExtra("symbol"));
        assertEquals(IndexActivity.class.getName(), open("lyitp://langya/stock?symbol=4352.1A0001").getComponent().getClassName());

        // An inner web link, which another app may send, opens only the app's own pages.
        assertNull(open("lyitp://langya/h5?url=https://other.example/page"));

        // Query parameters of an inner route become string extras of the same names, so
        // id=7&cid=102 arrive as "7" and "102".
        Intent course = open("lyitp://langya/course?id=7&cid=102");
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("7", course.getStringExtra("id"));
        assertEquals("102", course.getStringExtra("cid"));
    }

    @Test
    public void anotherAppsLinkOpensOnlyAfterTheUserAgrees() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The link is dispatched from this activity, over which the confirmation dialog shows.
            Activity screen = AppHost.open("lyitp://langya/feedback");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("market");
            // The activity has to be known to the package manager before a filter can be added to
            // it. The filter (ACTION_VIEW, DEFAULT, scheme market) lets the link resolve to
            // another package.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("store.example", "store.example.Details"));
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("store.example", "store.example.Details"), filter);

            Dispatcher.to(screen, "market://details?id=other");
            // Until the user answers, nothing is started.
            assertNull(shadowOf(screen).getNextStartedActivity());
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            // Clicking the positive button and settling starts the intent. Its data is the
            // original link, parsed.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle();
            assertEquals(Uri.parse("market://details?id=other"), shadowOf(screen).getNextStartedActivity().getData());
        }
    }
}
