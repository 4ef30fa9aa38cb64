package com.telrobex.stock.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.stock.quote.optional.OptionalsActivity;
import com.telrobex.stock.repository.QuoteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.AppHost;

/** The stock detail opened by its link: quote header, charts, F10, watchlist, simulated trading. */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {

    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView()).toString();
    }

    private static String top() {
        return AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1)).toString();
    }

    @Test
    public void stockLinkShowsQuoteChartsF10AndTogglesTheWatchlist() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            AppHost.launch(); // agreeing to the privacy terms starts push, tracking, sharing
            AppHost.login("13900000001");
            Activity stock = AppHost.open("lyitp://langya/stock?symbol=4353.600000");
            assertTrue(stock instanceof StockActivity);
            String texts = texts(stock);
            assertTrue(texts, texts.contains("浦发银行 (600000)"));
            assertTrue(texts.contains(String.format("%.2f", host.quotes().data().find("600000").last() / 1000.0)));
            // the price lies below the title bar, not under it
            int[] price = new int[2], bar = new int[2];
            stock.findViewById(R.id.text_price_current).getLocationInWindow(price);
            stock.findViewById(R.id.view_tool).getLocationInWindow(bar);
            assertTrue(price[1] >= bar[1] + stock.findViewById(R.id.view_tool).getHeight());
            assertTrue(texts.contains("卖1"));
            assertTrue(texts.contains("浦发银行第三季度报告"));

            TabLayout extra = stock.findViewById(R.id.tab_extra);
            extra.getTabAt(1).select(); // capital flow: the main force takes 20% of the amount on a rise, 10% on a fall
            standin.quote.QuoteData.Security pf = host.quotes().data().find("600000");
            String mainIn = com.telrobex.stock.common.NumberUtils.amountConversionNew(pf.amount() / 1e4 * (0.15 + (pf.changeRate() >= 0 ? 0.05 : -0.05)) * 10000.0);
            AppHost.await(stock, mainIn);
            assertEquals(mainIn, ((TextView) stock.findViewById(R.id.text_main_in)).getText().toString());
            extra.getTabAt(2).select();
            AppHost.settle();
            assertTrue(texts(stock), texts(stock).contains("上海浦东发展银行股份有限公司"));

            TextView optional = stock.findViewById(R.id.btn_optional);
            assertEquals("加自选", optional.getText().toString());
            AppHost.tap(stock, "btn_optional");
            assertEquals("删自选", optional.getText().toString());

            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            AppHost.tap(main, "自选");
            assertTrue(texts(main), texts(main).contains("浦发银行"));
        }
    }

    @Test
    public void simulatedTradeOpensSignUpOrTheTradingPanel() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            AppHost.launch(); // agreeing to the privacy terms starts push, tracking, sharing
            // The launcher stored the start form's switch, which turns simulated trading on.
            AppHost.login("13900000002");
            Activity stock = AppHost.open("lyitp://langya/stock?symbol=4353.600000");
            AppHost.tap(stock, "tv_simulated_trading");
            assertTrue(top(), top().contains("报名模拟交易"));

            AppHost.login("13800000000");
            stock = AppHost.open("lyitp://langya/stock?symbol=4353.600000");
            AppHost.tap(stock, "tv_simulated_trading");
            assertTrue(top(), top().contains("我的账户"));
        }
    }

    /** MA5 of the last five closes of the stand-in's bars of a period (0x10 day, 0x80 week). */
    private static String ma5(AppHost host, int period) {
        return ma5(host, "600000", period);
    }

    static String ma5(AppHost host, String code, int period) {
        java.util.List<long[]> bars = host.quotes().data().bars(host.quotes().data().find(code), period);
        double sum = 0;
        for (int i = bars.size() - 5; i < bars.size(); i++) sum += bars.get(i)[4];
        return "MA5:" + new java.text.DecimalFormat("0.00").format(sum / 5 / 1000);
    }

    @Test
    public void klinePeriodTabsDrawTheStandInsBars() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity stock = AppHost.open("lyitp://langya/stock?symbol=4353.600000");
            AppHost.tap(stock, "日K");
            assertTrue(AppHost.await(stock, ma5(host, 0x10)).toString(), texts(stock).contains(ma5(host, 0x10)));
            // The screen is portrait: a K-line offers the full screen (the button beside the pager), and one back leaves.
            assertTrue(((android.view.ViewGroup) stock.findViewById(R.id.frame_chart)).getChildAt(1).isShown());
            AppHost.tap(stock, "周K");
            assertTrue(AppHost.await(stock, ma5(host, 0x80)).toString(), texts(stock).contains(ma5(host, 0x80)));
            AppHost.tap(stock, "五日");
            String last = "最新:" + String.format("%.2f", host.quotes().data().find("600000").last() / 1000.0);
            assertTrue(QuoteScreensTest.page(stock, R.id.pager_chart, last).contains(last));
            stock.onBackPressed();
            assertTrue(stock.isFinishing());
        }
    }

    @Test
    public void starStockShowsItsFiguresTimeChartAndKLine() throws Exception {
        try (AppHost host = AppHost.start()) {
            standin.quote.QuoteData.Security smic = host.quotes().data().find("688981");
            Activity stock = AppHost.open("lyitp://langya/stock?symbol=4367.688981");
            String last = String.format("%.2f", smic.last() / 1000.0);
            String texts = AppHost.await(stock, last).toString();
            assertTrue(texts, texts.contains("中芯国际 (688981)") && texts.contains(last));
            AppHost.tap(stock, "日K");
            String ma5 = ma5(host, "688981", 0x10);
            assertTrue(AppHost.await(stock, ma5).toString(), texts(stock).contains(ma5));
        }
    }

    @Test
    public void simulatedBuyWaitsBelowTheMarketAndFillsAtTheQuotedPrice() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            AppHost.launch();
            AppHost.login("13800000000");
            Activity stock = AppHost.open("lyitp://langya/stock?symbol=4367.688981");
            AppHost.tap(stock, "tv_simulated_trading");
            AppHost.tap(stock, "bt_buy");
            TextView canBuy = stock.findViewById(R.id.tv_stock_can_buy);
            EditText price = stock.findViewById(R.id.et_price);
            // The board offers the quoted price (prices in 0.01 steps).
            int last = host.quotes().data().find("688981").last();
            String quoted = String.format("%.2f", last / 1000.0), below = String.format("%.2f", (last - 100) / 1000.0);
            assertEquals(quoted, price.getText().toString());
            price.setText(below);
            ((EditText) stock.findViewById(R.id.et_count)).setText("100");
            // 100000 of cash at 0.10 below the market (and 0.04% costs), whole lots.
            String lots = (long) (100000 / 1.0004 / ((last - 100) / 1000.0) / 100) * 100 + "股";
            assertEquals(lots, canBuy.getText().toString());
            AppHost.tap(stock, "iv_confirm_buy");
            AppHost.tap(stock, "iv_confirm_ope");
            // Below the market price the order waits, holding back its cost.
            assertTrue(texts(stock), texts(stock).contains("未成交") && !canBuy.getText().toString().equals(lots));
            // the order panel shows the pending order and its cancel button on the screen, over the whole trading board
            assertOrderShown(stock);
            AppHost.tap(stock, "tv_entrust_complete");
            AppHost.tap(stock, "tv_entrust_cancel_sure");
            assertTrue(texts(stock), texts(stock).contains("暂无委托"));
            AppHost.tap(stock, "tv_buy");
            assertEquals(lots, canBuy.getText().toString());
            // At the quoted price the buy fills at once.
            price.setText(quoted);
            AppHost.tap(stock, "iv_confirm_buy");
            AppHost.tap(stock, "iv_confirm_ope");
            assertTrue(texts(stock), texts(stock).contains("全部成交"));
            // With its picture loaded, the result still shows beneath it, and the panel keeps its height.
            assertOrderShown(stock);
        }
    }

    /** The order's result and its button are on the screen, in a panel the height of the trading board it covers. */
    private static void assertOrderShown(Activity stock) throws InterruptedException {
        assertEquals(java.util.List.of(), AppHost.roomless(stock, "tv_unsettled_text", "tv_entrust_value", "tv_complete_count_value", "tv_entrust_complete"));
        assertEquals(stock.findViewById(R.id.opeView).getHeight(), stock.findViewById(R.id.confirmView).getHeight());
    }

    @Test
    public void watchlistEditorMovesToTopDeletesAndKeepsTheOrder() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13900000003");
            for (String code : new String[]{"600000", "600519", "000001"}) {
                new QuoteRepository().updateOptional(code, true).blockingFirst();
            }
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            AppHost.tap(main, "自选");
            AppHost.await(main, "平安银行");
            Activity editor = AppHost.tap(main, "image_edit");
            assertTrue(editor instanceof OptionalsActivity);
            RecyclerView rows = editor.findViewById(R.id.view_recycler);
            // 平安银行 to the top, 贵州茅台 deleted, then 完成 sends the new order.
            rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_top).performClick();
            AppHost.tap(editor, "贵州茅台");
            AppHost.tap(editor, "btn_del");
            org.robolectric.Shadows.shadowOf(editor).clickMenuItem(R.id.menu_complete);
            AppHost.settle();
            assertTrue(editor.isFinishing());
            main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            AppHost.tap(main, "自选");
            String list = AppHost.await(main, "平安银行").toString();
            assertTrue(list, list.indexOf("平安银行") < list.indexOf("浦发银行") && !list.contains("贵州茅台"));
        }
    }
}
