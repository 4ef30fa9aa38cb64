package com.telrobex.datayes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.webkit.WebView;

import com.telrobex.datayes.financial.FinancialActivity;
import com.telrobex.datayes.star.DiagramInformationActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * The Datayes pages (outside hosts): the financial-report search lists the hot stocks, a hot
 * stock opens its report page at the report address, whose stock label opens the app's quote
 * screen; the STAR diagram home loads its address and opens a link in the diagram page; a hot
 * topic opens its Datayes page, whose stock links open the quote screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DatayesPagesTest {

    @Test
    public void financialReportOfAHotStock() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001717");
            Activity search = AppHost.open("lyitp://langya/financialReport");
            // Up to four hot stocks picked at random from the quote stand-in's rankings.
            String name = AppHost.texts(search.getWindow().getDecorView()).get(0);
            Activity report = click(search, name);
            assertEquals(FinancialActivity.class, report.getClass());
            android.net.Uri page = android.net.Uri.parse(url(report));
            assertTrue(url(report), page.getPath().endsWith("/financial-report") && page.getQueryParameter("ticker").matches("\\d{6}")
                    && name.equals(page.getQueryParameter("stockName"))
                    && String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).equals(page.getQueryParameter("year"))
                    && "1".equals(page.getQueryParameter("thirdpart")));
            // The stock label asks for the app's quote screen (not followed here).
            report.findViewById(com.telrobex.datayes.R.id.text_stock).performClick();
            AppHost.settle();
            android.content.Intent quote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            quote = quote != null ? quote : shadowOf(report).getNextStartedActivity();
            assertEquals("com.telrobex.stock.quote.StockActivity", quote.getComponent().getClassName());
        }
    }

    @Test
    public void aKeywordTypedAgainAfterTheListClearedIsSearchedAgain() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity search = AppHost.open("lyitp://langya/financialReport");
            EditText edit = search.findViewById(com.telrobex.datayes.R.id.edit_search);
            ((View.OnTouchListener) search).onTouch(edit, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            RecyclerView list = search.findViewById(com.telrobex.datayes.R.id.recycler_stocks);
            // "60" is too short to search and clears the list; "600" then searches again.
            for (String keyword : new String[]{"600", "60", "600"}) {
                edit.setText(keyword);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                AppHost.settle();
            }
            assertTrue(list.getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void starDiagramOpensItsLinksInTheDiagramPage() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity star = AppHost.open("lyitp://langya/starmarket");
            // Web pages go through the app's hosts redirect.
            assertTrue(url(star), url(star).endsWith("/starmarket/home?thirdpart=1"));
            WebView web = star.findViewById(com.telrobex.datayes.R.id.view_web);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m-robo.datayes.com/starmarket/diagram/1");
            Activity page = AppHost.follow(null, star);
            assertEquals(DiagramInformationActivity.class, page.getClass());
            assertTrue(url(page), url(page).endsWith("/starmarket/diagram/1?thirdpart=1"));
        }
    }

    @Test
    public void topicPageAndItsStockLink() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity topics = AppHost.open("lyitp://langya/topics");
            AppHost.await(topics, "半导体");
            Activity topic = AppHost.tap(topics, "半导体");
            assertTrue(url(topic), android.net.Uri.parse(url(topic)).getPath().endsWith("/theme/detail/t101"));
            WebView web = topic.findViewById(com.telrobex.datayes.R.id.view_web);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "datayesrrpapp://app.wmcloud.com?webFlag=0&wordType=0&secCode=600000");
            // A stock link opens the app's quote screen of that stock.
            assertTrue(AppHost.texts(AppHost.follow(null, topic).getWindow().getDecorView()).contains("浦发银行 (600000)"));
        }
    }

    private static String url(Activity activity) {
        return shadowOf((WebView) activity.findViewById(com.telrobex.datayes.R.id.view_web)).getLastLoadedUrl();
    }

    /** Taps the shown text's clickable row. */
    private static Activity click(Activity front, String text) throws InterruptedException {
        View view = AppHost.find(front.getWindow().getDecorView(), text, front);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return AppHost.follow(null, front);
    }
}
