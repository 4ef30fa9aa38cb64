package com.telrobex.vipteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telrobex.course.core.CoreCourseActivity;
import com.telrobex.stock.quote.StockActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * The VIP screens opened by their links, for a VIP user of room 501: the vice-VIP home with its
 * live, core-course entry (which opens the core courses), notice hint, tracked stocks (with their
 * logic) and history link, a stock's case (its average buy price and its node with the teacher's
 * suggestion; its 行情 opens the stock's quotes), and the combination page with the room's
 * introduction and notices (what each shows with room on a phone's screen), whose history link
 * opens the room's past picks, and a long introduction that opens in full in its panel. A user who
 * is not VIP gets no tracked stocks on the vice home.
 */
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a long introduction is shortened
    public void viceHomeCaseAndCombination() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501", "502");
            Activity vice = AppHost.open("lyitp://langya/vipteam/vice");
            assertTrue(texts(vice).toString(), texts(vice).contains("早盘直播") && texts(vice).contains("浦发银行"));
            // The live, the core-course entry, the notice hint (no news), the stocks with their logic and the history link that ends
            // their list have room on a phone.
            assertEquals(List.of(), AppHost.roomless(vice, "早盘直播", "核心课程", "暂无公告", "cs_item", "iv_stock_content", "趋势向好，回踩20日均线分批买入",
                    "ll_history"));
            assertEquals(CoreCourseActivity.class, AppHost.tap(vice, "核心课程").getClass());

            Activity stockCase = AppHost.open("lyitp://langya/vipteam/stockcase?id=5010");
            assertTrue(texts(stockCase).toString(), texts(stockCase).contains("浦发银行 600000") && texts(stockCase).contains("12.00附近"));
            // Its nodes, the chosen node's figures and suggestion, the teachers, the chart's MA and BOLL labels and the stock's figures
            // with their labels have room on a phone.
            assertEquals(List.of(), AppHost.roomless(stockCase, "rv_oval", "rv_date", "tv_ope_value", "tv_ope_time", "趋势向好，回踩20日均线分批买入", "rv_teacher",
                    "tv_average5", "tv_up", "买入均价", "10.05", "仓位", "目标", "防守"));
            // The node is named in its row and as the chosen one.
            assertEquals(2, Collections.frequency(texts(stockCase), "建仓"));
            // 行情, in the head and by the stock's name, opens the stock's quotes.
            assertEquals(2, Collections.frequency(texts(stockCase), "行情"));
            assertEquals(StockActivity.class, AppHost.tap(stockCase, "行情").getClass());

            Activity combination = AppHost.open("lyitp://langya/vipteam/combination?rid=501");
            List<String> texts = texts(combination);
            assertTrue(texts.toString(), texts.contains("价值投资团队：专注A股") && texts.contains("价值投资团队公告5"));
            // The room's three stocks, the list's header and the team card have room; the team's picture is an avatar.
            assertEquals(List.of(), AppHost.roomless(combination, "贵州茅台", "平安银行", "浦发银行", "tv_time_sort", "tv_history_attention", "服务团队"));
            View icon = combination.findViewById(R.id.icon1);
            assertTrue(icon.getWidth() + "px", icon.getWidth() > 0 && icon.getWidth() == icon.getHeight() && icon.getWidth() * 8 < icon.getRootView().getWidth());

            // The history of past picks, opened from the combination page.
            Activity history = AppHost.tap(combination, "tv_history_attention");
            assertTrue(texts(history).toString(), texts(history).containsAll(java.util.Arrays.asList("浦发银行", "平安银行", "贵州茅台")));

            // Room 502's long introduction is shortened; a tap opens it in full in its panel, which closes.
            Activity growth = AppHost.open("lyitp://langya/vipteam/combination?rid=502");
            AppHost.tap(growth, "tv_introduce");
            View panel = AppHost.windows().get(AppHost.windows().size() - 1);
            assertTrue(AppHost.texts(panel).toString(), AppHost.texts(panel).get(0).equals("成长先锋团队")
                    && AppHost.texts(panel).get(1).endsWith("仓位变化。") && !texts(growth).contains(AppHost.texts(panel).get(1)));
            AppHost.tap(growth, "iv_introduce_close");
            assertFalse(panel.isShown());
        }
    }

    @Test
    public void viceHomeShowsNoStocksToAUserWhoIsNotVip() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001717");
            assertFalse(texts(AppHost.open("lyitp://langya/vipteam/vice")).contains("浦发银行"));
        }
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }
}
