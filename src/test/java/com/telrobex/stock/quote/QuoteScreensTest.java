/*
 * Opens quote screens by link or from the main activity inside AppHost, runs the main looper and
 * AppHost.settle(), and compares the text gathered from the views against figures computed from
 * host.quotes().data(). The texts and page helpers retry because an answer may come after the
 * looper has gone quiet; ordered checks that names appear in a given sequence, and ranked sorts
 * the quote data by a key so each test derives the expected ranking itself. Every test opens its
 * own AppHost in try-with-resources.
 */
package com.telrobex.stock.quote;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selrobex.sdk.message.YRMarket;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.langya.main.MainActivity;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.stock.quote.charts.IndexTimePushCondition;
import com.telrobex.stock.quote.star.STARMarketActivity;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.ToLongFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.http.AppHost;
import standin.quote.QuoteData.Security;

/** The quote screens opened by their routes, with the quote and HTTP stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {

    /**
     * Advances the main looper 2 s of virtual time, calls settle(), then joins all text under the
     * window's decor view into one string.
     */
    private static String texts(Activity activity) throws InterruptedException {
        // Screens that poll or wait a moment before loading.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppHost.settle();
        return AppHost.texts(activity.getWindow().getDecorView()).toString();
    }

    /** The texts once they hold that text (the first request may outlast a quiet looper), or after 10 tries. */
    private static String texts(Activity activity, String awaited) throws InterruptedException {
        String texts = texts(activity);
        // At most 10 retries 200 ms apart; if the text never shows, the last read is returned and
        // the caller's assertion fails with it.
        for (int i = 0; i < 10 && !texts.contains(awaited); i++) {
            Thread.sleep(200);
            texts = texts(activity);
        }
        return texts;
    }

    private static boolean ordered(String texts, String... names) {
        for (int i = 1; i < names.length; i++) {
            // Each name must be present and start before the next name's first occurrence; a
            // missing later name gives -1, which the >= check also rejects. Example: in "A B C",
            // names A, C pass and C, A fail. A single name passes with no check at all.
            if (texts.indexOf(names[i - 1]) < 0 || texts.indexOf(names[i - 1]) >= texts.indexOf(names[i])) return false;
        }
        return true;
    }

    private static void assertOrder(String texts, String... names) {
        // The whole text is the failure message, so a failing run shows what the screen held.
        assertTrue(texts, ordered(texts, names));
    }

    /** The texts of a pager's current page once they hold those texts in that order, or after 10 tries. */
    static String page(Activity activity, int pagerId, String... awaited) throws InterruptedException {
        ViewPager pager = activity.findViewById(pagerId);
        String page = "";
        // With two or more names ordered already requires awaited[0] to be present; the contains
        // check covers the one-name case. There is no sleep here: each pass relies on texts()
        // advancing the looper.
        for (int i = 0; i < 10 && !(page.contains(awaited[0]) && ordered(page, awaited)); i++) {
            texts(activity);
            // Only the fragment of the pager's current item is read, so text on other pages does
            // not count; the adapter must be a FragmentAdapter or the cast fails.
            page = AppHost.texts(((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()).toString();
        }
        return page;
    }

    /** The stand-in's stocks of the market (no indices, no STAR market) by a key, largest first. */
    private static String[] ranked(AppHost host, ToLongFunction<Security> key) {
        // Equal keys keep the order of all(), since sorted() on an ordered stream is stable.
        return host.quotes().data().all().stream().filter(s -> !s.isIndex() && s.codeType != 0x110F)
                .sorted(Comparator.comparingLong(key).reversed()).map(s -> s.name).toArray(String[]::new);
    }

    @Test
    public void indexLinkShowsTheIndexAndItsRankings() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity index = AppHost.open("lyitp://langya/stock?symbol=4352.1A0001");
            assertTrue(index instanceof IndexActivity);
            // Its constituents are Shanghai's stocks, rising first.
            String[] shanghai = host.quotes().data().all().stream().filter(s -> s.codeType == 0x1101)
                    .sorted(Comparator.comparingLong((Security s) -> s.changeRate()).reversed()).map(s -> s.name).toArray(String[]::new);
            // Waits for the top riser's name before checking the ranking that contains it.
            String texts = texts(index, shanghai[0]);
            assertTrue(texts, texts.contains("上证指数 (1A0001)") && !texts.contains("平安银行") && !texts.contains("宁德时代"));
            assertOrder(texts, "涨幅榜", shanghai[0], shanghai[1]);
            AppHost.tap(index, "五日");
            // Prices in the quote data are in thousandths: a last of 12340 shows as 最新:12.34.
            String last = "最新:" + String.format("%.2f", host.quotes().data().find("1A0001").last() / 1000.0);
            assertTrue(page(index, R.id.pager_chart, last).contains(last));
            AppHost.tap(index, "日K");
            // Per StockActivityTest.ma5's comment, 0x10 is the day period, matching the 日K tab
            // just tapped.
            String ma5 = StockActivityTest.ma5(host, "1A0001", 0x10);
            assertTrue(page(index, R.id.pager_chart, ma5).contains(ma5));
            index.onBackPressed(); // portrait: one back leaves
            assertTrue(index.isFinishing());
        }
    }

    @Test
    public void indexTimeChartIsDrawnWhenItsPointsComeBeforeTheQuote() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Waits up to 10 s (100 × 100 ms) for YRMarket to report running before building the
            // condition.
            for (int i = 0; i < 100 && !YRMarket.getInstance().hasRunning(); i++) {
                Thread.sleep(100);
            }
            // The points are back before the quote is asked for.
            IndexTimePushCondition condition = new IndexTimePushCondition(RuntimeEnvironment.getApplication()) {
                @Override
                public void pushInit() {
                }
            };
            condition.updateStock("4352.1A0001");
            condition.timeInit();
            // Polls up to 5 s for plotM to get a value, idling the main looper each time so posted
            // values land; stockInit is called only afterwards, which is the order under test.
            for (int i = 0; i < 50 && condition.plotM.getValue() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            condition.stockInit();
            for (int i = 0; i < 50 && condition.plotTime.getValue() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // plotTime must hold a non-empty list; still null or empty after 5 s fails.
            assertTrue(condition.plotTime.getValue() != null && condition.plotTime.getValue().size() > 0);
        }
    }

    @Test
    public void conceptsIndustriesAndTheirStocks() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Each list is read once its last expected name shows, then checked for that order.
            assertOrder(texts(AppHost.open("lyitp://langya/stock/quote/concepts"), "金融科技"), "新能源", "消费龙头", "金融科技");
            assertOrder(texts(AppHost.open("lyitp://langya/stock/quote/industries"), "银行"), "电池", "酿酒", "银行");
            assertOrder(texts(AppHost.open("lyitp://langya/stock/quote/concept?id=GN001&title=Fintech"), "平安银行"), "Fintech", "浦发银行", "平安银行");
            String bank = texts(AppHost.open("lyitp://langya/stock/quote/industry?id=HY001&title=Banks"), "平安银行");
            assertOrder(bank, "Banks", "浦发银行", "平安银行");
            assertTrue(bank, !bank.contains("贵州茅台"));
        }
    }

    @Test
    public void rankingSortsByChange() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The ranking asks once (a request before the quote socket has logged in is dropped):
            // it is opened once the socket is up, as it is on a device by the time a user gets there.
            for (int i = 0; i < 100 && !YRMarket.getInstance().hasRunning(); i++) {
                Thread.sleep(100);
            }
            Activity rank = AppHost.open("lyitp://langya/stock/quote/ranks?type=15&sort=1");
            assertOrder(texts(rank, "宁德时代"), "涨幅榜", "宁德时代", "贵州茅台", "浦发银行", "平安银行");
            AppHost.tap(rank, "涨跌幅");
            // Tapping the change column reverses the sort, so the same four names appear in the
            // opposite order.
            assertOrder(texts(rank), "平安银行", "浦发银行", "贵州茅台", "宁德时代");
        }
    }

    @Test
    public void marketRankingTabsAndThePriceRankingListInTheirOwnOrder() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            Map<String, ToLongFunction<Security>> tabs = new LinkedHashMap<>();
            // Each key mirrors one tab's ranking. Turnover is volume × 1,000,000 over total
            // shares, in integers: volume 500 and 100,000,000 shares give 5.
            tabs.put("换手率榜", s -> s.volume() * 1000000 / s.totalShares);
            tabs.put("成交量榜", Security::volume);
            // Amplitude is (high − low) × 10000 over the previous close: 10500, 10000 and 10000 in
            // thousandths give 500.
            tabs.put("振幅榜", s -> (s.high() - s.low()) * 10000L / s.preClose);
            tabs.put("涨速", Security::speed);
            for (Map.Entry<String, ToLongFunction<Security>> tab : tabs.entrySet()) {
                AppHost.tap(main, tab.getKey());
                String[] names = ranked(host, tab.getValue());
                // The tab name is prefixed to the page text so the failure message says which tab
                // was being checked.
                assertOrder(tab.getKey() + page(main, R.id.pager_ranks, names), names);
            }
            // The speed column shows the fastest stock's five-minute change in percent.
            Security fastest = host.quotes().data().all().stream().filter(s -> s.name.equals(ranked(host, tabs.get("涨速"))[0])).findFirst().get();
            com.telrobex.stock.model.Stock speed = new com.telrobex.stock.model.Stock();
            // speed() over 100 to two places, with Locale.US for a dot separator: a speed of 123
            // gives "1.23"; percentVary5() then yields the text the column should show.
            speed.percent_vary5 = String.format(java.util.Locale.US, "%.2f", fastest.speed() / 100.0);
            assertTrue(page(main, R.id.pager_ranks, speed.percentVary5()).contains(speed.percentVary5()));
            // Turnover: the day's lots over the shares in 10,000s (the complement's mfLtag), in percent.
            AppHost.tap(main, "换手率榜");
            Security maotai = host.quotes().data().find("600519");
            // volume() / 100 counts lots and totalShares / 10000.0 the shares in 10,000s: volume
            // 2,000,000 and 100,000,000 shares give 20000 / 10000.0, shown as 2.00%.
            String turnover = String.format("%.2f%%", maotai.volume() / 100 / (maotai.totalShares / 10000.0));
            assertTrue(page(main, R.id.pager_ranks, "贵州茅台", turnover).contains(turnover));
            String[] prices = ranked(host, Security::last);
            // The price list must show every ranked name, highest last price first; reading waits
            // until the fourth name has appeared.
            assertOrder(texts(AppHost.open("lyitp://langya/stock/quote/ranks?type=4&sort=1"), prices[3]), prices);
        }
    }

    @Test
    public void searchFindsStocksByCodeAndName() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity search = AppHost.open("lyitp://langya/stock/quote/search");
            EditText edit = search.findViewById(R.id.edit_search);
            // A code prefix must match the codes beginning with 600 and leave out a code beginning
            // with 000.
            edit.setText("600");
            String texts = texts(search, "贵州茅台");
            assertTrue(texts, texts.contains("浦发银行  600000") && texts.contains("贵州茅台  600519") && !texts.contains("平安银行"));
            edit.setText("平安");
            assertTrue(texts(search), texts(search).contains("平安银行  000001"));
            // Result rows read name, two spaces, code; tap finds the row by that exact text.
            Activity stock = AppHost.tap(search, "平安银行  000001");
            assertTrue(stock instanceof StockActivity && "4609.000001".equals(stock.getIntent().getStringExtra("symbol")));
        }
    }

    @Test
    public void topicsShowTheHottestFirst() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity topics = AppHost.open("lyitp://langya/topics");
            // Hottest in the last hour first (heat 0.0812 shown ×10000), with their stocks.
            assertOrder(texts(topics, "半导体"), "半导体", ", 812,", "中芯国际", "新能源汽车", "宁德时代", "云计算");
            // A stock opens its quote screen (by the symbol of its quote).
            Activity stock = AppHost.tap(topics, "宁德时代");
            // Formatted like the screen's own price, so await returns once the quote has been
            // drawn.
            String last = String.format("%.2f", host.quotes().data().find("300750").last() / 1000.0);
            assertTrue(stock instanceof StockActivity && AppHost.await(stock, last).contains("宁德时代 (300750)"));
        }
    }

    @Test
    public void f10CompanyAndHolderPagesOfTheStock() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Each F10 page is read once its last expected text shows.
            String company = texts(AppHost.open("lyitp://langya/stock/quote/f10/company?stock=4353.600000&title=SPDB"), "主营构成");
            assertOrder(company, "SPDB", "上海浦东发展银行股份有限公司", "吸收公众存款、发放贷款", "主营构成");
            // 6331322671 of 29352000000 shares.
            String holders = texts(AppHost.open("lyitp://langya/stock/quote/f10/partner?stock=4353.600000&title=Holders"), "21.57");
            // 6331322671 / 29352000000 × 100 = 21.570…, shown to two places as 21.57.
            assertOrder(holders, "Holders", "十大股东", "上海国际集团有限公司", "21.57");
        }
    }

    @Test
    public void marketPageSectionsAndTheSTARMarket() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            // The market page's industry and concept sections, strongest first.
            assertOrder(texts(main, "新能源"), "行业", "电池", "酿酒", "概念", "新能源", "金融科技", "涨幅榜");
            AppHost.tap(main, "科创板");
            texts(main, "中芯国际");
            // Only the parent of btn_star, the section around the button, is read, so names
            // elsewhere on the main page do not count.
            String star = AppHost.texts((View) main.findViewById(R.id.btn_star).getParent()).toString();
            assertTrue(star, star.contains("中芯国际") && !star.contains("平安银行"));
            // AppHost.tap is given a view id name here instead of visible text.
            Activity table = AppHost.tap(main, "btn_star");
            assertTrue(table instanceof STARMarketActivity);
            String rows = texts(table, "中芯国际");
            assertTrue(rows, rows.contains("中芯国际") && !rows.contains("平安银行"));
        }
    }
}
