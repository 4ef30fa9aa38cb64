/*
 * Checks the information lists through Robolectric, each test inside its own AppHost session. The
 * tag test waits for the async list with await, then checks which articles are present and absent
 * and the id extra of the opened article. The home test adds a stock to the watchlist before
 * anything opens, so the watchlist column has articles to list. It then places HomeFragment into
 * MainActivity's content container itself and walks the 7x24 and Discover columns. The topics test
 * opens one topic and checks its articles.
 */
package com.telrobex.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.information.article.InformationArticleActivity;
import com.telrobex.information.tags.FlashNewsDetailActivity;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.langya.main.home.HomeFragment;
import com.telrobex.stock.repository.QuoteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.http.AppHost;

/**
 * A tag's articles (/information/tags) with their stocks; the old home page's news columns (flash
 * news with an item's stocks, the articles on the watchlist's stocks); the topics
 * (/information/topics) open a topic (/information/topic) with its articles.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListsTest {

    private static List<String> texts(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void tagListsItsArticlesAndOpensOne() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The title is URL-encoded because it is Chinese text inside the query.
            Activity tags = AppHost.open("lyitp://langya/information/tags?id=3&title=" + android.net.Uri.encode("深度"));
            // Blocks until the given text shows, then returns all texts of the screen.
            List<String> texts = AppHost.await(tags, "北向资金连续净流入");
            // One article must be listed and another must not, so the list is checked to hold only
            // this tag's articles.
            assertTrue(texts.toString(), texts.contains("深度研报：白酒龙头的估值与分红") && !texts.contains("消费电子旺季来临"));
            assertTrue(texts.toString(), texts.contains("贵州茅台") && texts.contains("平安银行"));
            Activity article = AppHost.tap(tags, "深度研报：白酒龙头的估值与分红");
            assertEquals(InformationArticleActivity.class, article.getClass());
            // The article screen gets the article id as a string extra.
            assertEquals("105", article.getIntent().getStringExtra("id"));
        }
    }

    /** The old home page, which MainActivity keeps a field for but never adds, placed where it puts its pages. */
    private static Activity home() throws Exception {
        // No TARGET extra is set, so MainActivity starts on its default page. HomeFragment then
        // replaces that page's container, and commitNow makes the swap synchronous before settle
        // runs.
        Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .replace(com.telrobex.langya.R.id.layout_content, new HomeFragment()).commitNow();
        AppHost.settle();
        return main;
    }

    @Test
    public void homeColumnsShowFlashNewsAndTheWatchlistsArticles() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800001415");
            // blockingFirst waits for the first emission, so the stock is on the watchlist before
            // the home page loads.
            new QuoteRepository().updateOptional("600519", true).blockingFirst(); // 贵州茅台 into the watchlist
            Activity main = home();
            assertTrue(texts(main).containsAll(Arrays.asList("发现", "7x24", "要闻", "深度")));

            // 7x24: the flash news with their stocks; an item opens with its stocks
            AppHost.tap(main, "7x24");
            // The flash list loads asynchronously, so the item must appear before it can be
            // tapped.
            AppHost.await(main, "沪指午后翻红，券商股拉升。详情以公告为准。");
            Activity detail = AppHost.tap(main, "沪指午后翻红，券商股拉升。详情以公告为准。");
            assertEquals(FlashNewsDetailActivity.class, detail.getClass());
            assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("沪指午后翻红，券商股拉升", "浦发银行")));
            // The detail screen is closed so the next taps reach the main screen again.
            detail.finish();

            // Discover, optional: the articles on the watchlist's stocks
            AppHost.tap(main, "发现");
            AppHost.tap(main, "tv_information_optional");
            AppHost.settle();
            ViewPager pager = main.findViewById(R.id.vp_information_find);
            // Only the first page of the Discover pager is read. Its view holds the watchlist
            // articles once the optional tab is chosen.
            List<String> optional = AppHost.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
            // Articles about the watchlist stock are listed, and a general market article is not.
            assertTrue(optional.toString(), optional.containsAll(Arrays.asList("深度研报：白酒龙头的估值与分红", "北向资金连续净流入"))
                    && !optional.contains("A股三大指数集体收涨，银行板块领涨"));
        }
    }

    @Test
    public void topicsOpenATopicWithItsArticles() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity topics = AppHost.open("lyitp://langya/information/topics");
            assertTrue(texts(topics).toString(), texts(topics).contains("宏观与政策"));
            Activity topic = AppHost.tap(topics, "宏观与政策");
            List<String> texts = texts(topic);
            // The topic shows its own article and not an article from another topic.
            assertTrue(texts.toString(), texts.contains("消费电子旺季来临") && !texts.contains("新能源车产业链景气度回升"));
        }
    }
}
