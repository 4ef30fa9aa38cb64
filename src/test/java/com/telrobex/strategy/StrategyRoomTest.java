package com.telrobex.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.telrobex.information.article.InformationArticleActivity;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * A strategy room of a VIP user (room 501) opened by its link: its name, introduction, news and
 * information columns (with room for their pages) listing their tags' articles, a row opening its
 * article, its stocks with the quote stand-in's prices
 * beside their names; tapping the news opens the room's news timeline, dated, whose older news
 * load when it is pulled up at its end; a room stock's link opens its chart page with the stock's
 * name and figures beside the chart, whose pop-ups tell its highest rise and buying range.
 * Rebuilt after a rotation, the room holds each of its two pages once.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyRoomTest {

    @Test
    public void roomNewsAndStock() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501");
            Activity room = AppHost.open("lyitp://langya/strategy?id=501");
            List<String> texts = texts(room);
            assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("价值投资团队", "价值投资团队：专注A股", "价值投资团队公告5", "要闻")));

            // The room's stocks with their quotes from the quote stand-in.
            List<String> stocks = AppHost.texts(room.findViewById(R.id.viewStocks));
            assertTrue(stocks.toString(), stocks.containsAll(java.util.Arrays.asList("浦发银行", "600000", "10.07", "-1.47%", "9.80~10.20")));
            // A stock's figures stand on its name's row; the information columns' pages have room below their tabs.
            View name = (View) AppHost.find(room.findViewById(R.id.viewStocks), "浦发银行", room).getParent();
            View rate = AppHost.find(room.findViewById(R.id.viewStocks), "-1.47%", room);
            int[] nameAt = new int[2];
            int[] rateAt = new int[2];
            name.getLocationOnScreen(nameAt);
            rate.getLocationOnScreen(rateAt);
            int middle = rateAt[1] + rate.getHeight() / 2;
            assertTrue(middle + " in " + nameAt[1], middle > nameAt[1] && middle < nameAt[1] + name.getHeight());
            assertEquals(List.of(), AppHost.roomless(room, "pagerInformation"));
            // The information columns list their tags' articles (after the room's 300 ms post); a row opens its article.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(AppHost.await(room, "A股三大指数集体收涨，银行板块领涨").contains("A股三大指数集体收涨，银行板块领涨"));
            AppHost.tap(room, "个股");
            assertTrue(AppHost.await(room, "新能源车产业链景气度回升").contains("新能源车产业链景气度回升"));
            assertEquals(InformationArticleActivity.class, AppHost.tap(room, "新能源车产业链景气度回升").getClass());

            room.findViewById(R.id.viewNews).performClick();
            Activity news = AppHost.follow(null, room);
            assertEquals(NewsActivity.class, news.getClass());
            assertTrue(texts(news).toString(), texts(news).contains("价值投资团队公告5") && texts(news).contains("2026.12.15"));
            // Pulled up at its end, the timeline loads the older news.
            View list = news.findViewById(R.id.viewContainer);
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() - 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 3; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * step, MotionEvent.ACTION_MOVE, x, y - 100 * step, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
            assertTrue(AppHost.await(news, "价值投资团队公告2").contains("价值投资团队公告2"));

            Activity stock = AppHost.open("lyitp://langya/strategy/stock?stock=4353.600000&rid=501");
            assertTrue(texts(stock).toString(), texts(stock).contains("浦发银行"));
            // Its code, the two labels that open the pop-ups and the chart's MA and BOLL labels have room beside the chart.
            assertEquals(List.of(), AppHost.roomless(stock, "tv_code", "tv_range", "tv_section_max_btn", "tv_average5", "tv_up"));
            // Its pop-ups tell the highest rise since it was picked and its buying range.
            AppHost.tap(stock, "区间最高涨幅");
            assertEquals(List.of("入选后最高价13.00，最高涨幅30.00%"), AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1)));
            AppHost.tap(stock, "买入区间");
            assertEquals(List.of("买入区间9.80～10.20"), AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1)));
        }
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void roomRebuiltAfterARotationHoldsItsTwoPagesOnce() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyActivity.class).putExtra("id", "501");
            ActivityController<StrategyActivity> screen = Robolectric.buildActivity(StrategyActivity.class, intent).setup();
            AppHost.settle();
            StrategyActivity rotated = screen.recreate().get();
            AppHost.settle();
            assertEquals(2, rotated.getSupportFragmentManager().getFragments().stream()
                    .filter(page -> page.getId() == R.id.view_frame).count());
        }
    }

}
