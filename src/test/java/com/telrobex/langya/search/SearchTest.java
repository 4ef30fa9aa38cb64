package com.telrobex.langya.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.stock.quote.StockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import standin.http.AppHost;

/**
 * The app search (/search?key=…): the summary shows each result kind from the stand-ins (stocks,
 * blocks, articles); a tapped stock opens its quote and goes into the history, which an empty
 * search shows; the summary's links open the tab of each kind; the search keyboard types a code,
 * and a single result is kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchTest {

    @Test
    public void resultsOfEachKindAndTheHistory() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity search = AppHost.open("lyitp://langya/search?key=" + android.net.Uri.encode("银行"));
            List<String> texts = AppHost.await(search, "银行股估值修复");
            AppHost.await(search, "HY001");
            texts = AppHost.await(search, "浦发银行");
            assertTrue(texts.toString(), texts.contains("平安银行") && texts.contains("HY001") && texts.contains("银行股估值修复") && texts.contains("朗亚资讯"));

            // The summary's "more" links open each kind's own tab with its results.
            String[][] tabs = {{"textSecurities", "SecuritiesFragment", "平安银行"}, {"textBlock", "BlockFragment", "HY001"},
                    {"textInformation", "InformationFragment", "朗亚资讯"}};
            for (String[] tab : tabs) {
                AppHost.tap(search, tab[0]);
                androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentActivity) search).getSupportFragmentManager()
                        .getFragments().stream().filter(f -> f.isResumed() && f instanceof SearchFragment).findFirst().get();
                assertEquals(tab[1], page.getClass().getSimpleName());
                assertTrue(AppHost.texts(page.getView()).toString(), AppHost.texts(page.getView()).contains(tab[2]));
            }

            // A stock result opens its quote screen (not followed here) and is kept in the history.
            android.view.View row = AppHost.find(search.getWindow().getDecorView(), "浦发银行", search);
            while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
            row.performClick();
            AppHost.settle();
            Intent stock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            stock = stock != null ? stock : shadowOf(search).getNextStartedActivity();
            assertEquals(StockActivity.class.getName(), stock.getComponent().getClassName());
            assertEquals("4353.600000", stock.getStringExtra("symbol"));

            Activity empty = AppHost.open("lyitp://langya/search");
            texts = AppHost.await(empty, "浦发银行");
            assertTrue(texts.toString(), empty.findViewById(R.id.viewHistory).isShown());

            // The keyboard's 600 key and digits type a code; its one result goes into the history.
            KeyboardView keys = findKeyboard(empty.findViewById(R.id.view_keyboard));
            Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            listener.setAccessible(true);
            for (int code : new int[]{-1, '5', '1', '9'}) {
                ((KeyboardView.OnKeyboardActionListener) listener.invoke(keys)).onKey(code, null);
            }
            assertEquals("600519", ((EditText) empty.findViewById(R.id.editSearch)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            texts = AppHost.await(empty, "贵州茅台");
            assertFalse(empty.findViewById(R.id.viewHistory).isShown());
            Activity again = AppHost.open("lyitp://langya/search");
            AppHost.await(again, "贵州茅台");
            assertTrue(AppHost.texts(again.findViewById(R.id.viewHistory)).containsAll(List.of("贵州茅台", "浦发银行")));
        }
    }

    private static KeyboardView findKeyboard(android.view.View view) {
        if (view instanceof KeyboardView) return (KeyboardView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                KeyboardView found = findKeyboard(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
