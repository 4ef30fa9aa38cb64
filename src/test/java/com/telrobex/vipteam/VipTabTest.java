package com.telrobex.vipteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrobex.langya.common.web.WebFullScreenActivity;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.langya.user.suggest.ComplaintActivity;
import com.telrobex.langya.user.suggest.SuggestActivity;
import com.telrobex.vipteam.cases.StockCaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * The VIP tab of the main screen: hidden from a user who is not VIP; for a VIP user with a room,
 * the main screen opens on it (as after the login) with the room's team, user (greeted by name),
 * notices and tracked stocks (dated, with their notes) from the stand-in, each with room on a
 * phone's screen, their dots marking the one in sight; the feedback, complaint and team entries and
 * a tracked stock open their screens, and a room with no notices or stocks yet says so; a VIP of
 * two rooms switches the team in the switcher's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTabTest {

    @Test
    public void hiddenFromAUserWhoIsNotVip() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001717");
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            List<String> texts = AppHost.texts(main.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("自选") && !texts.contains("VIP"));
        }
    }

    @Test
    public void showsTheRoomOfAVipUser() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501");
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("target_index", MainActivity.INDEX_VIP), null);
            List<String> texts = AppHost.texts(main.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                    "价值投资团队", "VIP到期：2027-12-31", "价值投资团队公告1", "贵州茅台", "中股", "浦发银行", "2025-12-03 08:00")));
            // Each part has room on the phone's screen, in sight or scrolled to in the page.
            assertEquals(List.of(), AppHost.roomless(main, "userView", "您好，李华", "tv_user_vip_data", "意见反馈", "投诉举报", "服务团队", "noticeView",
                    "tv_notice", "tv_notice_time", "liveRecordView", "rv_case", "interactiveView", "trackView", "个股跟踪", "trackBannerView",
                    "回踩20日均线企稳，按计划建仓", "dotView"));
            // The track's dots, one a stock, have a size; only the page in sight is selected, in its own colour.
            ViewGroup dots = main.findViewById(R.id.dotView).findViewById(R.id.rv_dot);
            List<Boolean> selected = new ArrayList<>();
            Set<Integer> colours = new HashSet<>();
            for (int i = 0; i < dots.getChildCount(); i++) {
                ImageView dot = (ImageView) dots.getChildAt(i);
                assertTrue(dot.getWidth() + "px", dot.getWidth() > 0 && dot.getHeight() > 0);
                selected.add(dot.isSelected());
                colours.add(((GradientDrawable) dot.getDrawable().getCurrent()).getColor().getDefaultColor());
            }
            assertEquals(selected.toString(), 1, Collections.frequency(selected, true));
            assertEquals(List.of(3, 2), List.of(selected.size(), colours.size()));

            // The feedback, complaint and team entries open their screens.
            assertEquals(List.of(SuggestActivity.class, ComplaintActivity.class, WebFullScreenActivity.class), List.of(AppHost.tap(main, "意见反馈").getClass(),
                    AppHost.tap(main, "投诉举报").getClass(), AppHost.tap(main, "服务团队").getClass()));

            main.findViewById(R.id.rl_track_stock).performClick();
            Activity stockCase = AppHost.follow(null, main);
            assertEquals(StockCaseActivity.class, stockCase.getClass());
            assertFalse(AppHost.texts(stockCase.getWindow().getDecorView()).isEmpty());

            // A new room, with no notices and no tracked stocks yet, says so.
            VipRooms.login("13800001720", "503");
            Activity empty = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("target_index", MainActivity.INDEX_VIP), null);
            assertEquals(List.of(), AppHost.roomless(empty, "稳健收益团队", "暂无公告", "暂无跟踪个股"));
            // and its empty cases and interactions show their picture (unselected: empty, not locked)
            for (int id : new int[] {R.id.iv_case_empty, R.id.iv_teach_empty}) {
                ImageView picture = empty.findViewById(id);
                assertTrue(picture.isShown() && !picture.isSelected() && picture.getDrawable().getCurrent() != null);
            }
        }
    }

    @Test
    public void aVipOfTwoRoomsSwitchesTheTeam() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001719", "501", "502");
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("target_index", MainActivity.INDEX_VIP), null);
            assertNotNull(((ImageView) main.findViewById(R.id.iv_transform)).getDrawable());
            AppHost.tap(main, "iv_transform");
            View panel = AppHost.windows().get(AppHost.windows().size() - 1);
            assertEquals(Arrays.asList("切换团队", "完成", "价值投资团队", "成长先锋团队"), AppHost.texts(panel));
            // The team tapped gets the check mark; 完成 switches the tab to it.
            AppHost.tap(main, "成长先锋团队");
            assertTrue(AppHost.texts((View) AppHost.find(panel, "iv_selected", main).getParent()).contains("成长先锋团队"));
            AppHost.tap(main, "tv_complete");
            assertTrue(AppHost.await(main, "成长先锋团队公告1").contains("成长先锋团队公告1"));
            assertEquals(List.of(), AppHost.roomless(main, "userView", "成长先锋团队公告1", "rv_case", "trackBannerView"));
        }
    }
}
