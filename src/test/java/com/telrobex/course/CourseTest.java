/*
 * Covers the course screens through Robolectric, each test inside its own AppHost session. The
 * first test starts MainActivity on the course tab and climbs from the tapped text to its
 * clickable row. It checks only the intent that row starts, without following it to the new
 * screen. The chapter test calls DetailCondition directly: chapters() clears one result, asks for
 * an update and polls the main looper until it is filled. It runs this twice, first before and
 * then after an order is recorded for the user. The remaining tests open the my-courses,
 * teacher-follow and core-course links and check their texts.
 */
package com.telrobex.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrobex.course.detail.DetailCondition;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.watch.model.Vod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.http.AppHost;
import standin.http.CourseEndpoints;
import standin.http.VipRooms;

/**
 * The course screens from the app's start: the course tab's courses open a course; the course's
 * chapters (a paid course's locked but its trial for a user who has not bought it); my courses
 * and the teachers to follow and unfollow; the core courses.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private static List<String> texts(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void courseTabShowsCoursesAndOpensOne() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800001501");
            // The TARGET extra set to INDEX_COURSE makes MainActivity open on the course tab.
            Application app = RuntimeEnvironment.getApplication();
            Activity main = AppHost.follow(new Intent(app, MainActivity.class)
                    .putExtra(MainActivity.TARGET, MainActivity.INDEX_COURSE), null);
            assertTrue(texts(main).toString(), texts(main).contains("李明：趋势交易"));
            // The course screen itself is not followed: its player's progress refresh never lets
            // the main looper go idle (see the README).
            View row = AppHost.find(main.getWindow().getDecorView(), "李明：趋势交易", main);
            // The found view is the text itself, so the loop climbs to the first clickable
            // ancestor. That ancestor is the row whose click handler starts the course.
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            // The started intent is read from the shadow instead of being followed, and carries
            // the course id as the string extra cid.
            Intent course = shadowOf(main).getNextStartedActivity();
            assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
            assertEquals("102", course.getStringExtra("cid"));
        }
    }

    /** A VIP user's courses (/course/mine): the server's tabs, the lives and the viewpoints (strategy rooms). */
    @Test
    public void vipCoursesShowLivesAndViewpoints() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001505", "501");
            Activity main = AppHost.open("lyitp://langya/course/mine");
            assertTrue(texts(main).toString(), texts(main).containsAll(List.of("直播", "早盘笔记", "收盘复盘")));
            // Switching to the viewpoint tab brings the strategy room names into the view tree.
            AppHost.tap(main, "观点");
            assertTrue(texts(main).toString(), texts(main).contains("趋势策略室"));
        }
    }

    /**
     * plotCourses is cleared first so the loop can tell when the new result has arrived. The loop
     * makes at most 100 rounds of a 50 ms sleep followed by a main-looper idle, about 5 s in all,
     * which lets posted values reach the main thread. Whatever plotVods holds when the loop ends
     * is returned.
     */
    private static List<Vod> chapters(DetailCondition condition, String courseId, String vid) throws InterruptedException {
        condition.plotCourses.setValue(null);
        condition.updateCourses(courseId, vid);
        for (int i = 0; i < 100 && condition.plotCourses.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.plotVods.getValue();
    }

    @Test
    public void paidChaptersLockedUntilBought() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800001504");
            // The condition is built on the application itself, without any screen, so the test
            // sees its values directly.
            DetailCondition condition = new DetailCondition(RuntimeEnvironment.getApplication());
            // With no order recorded and an empty vid, the first chapter is open and the later
            // ones are locked.
            List<Vod> vods = chapters(condition, "102", "");
            assertFalse("the trial chapter is open", vods.get(0).isLock);
            assertTrue(vods.get(1).isLock && vods.get(2).isLock);
            // With no vid given, the selected chapter is the first one, which is the open one.
            assertEquals(vods.get(0), condition.plotVod.getValue());

            // Once the user has an order, a new request unlocks every chapter, and the vid picks
            // the chapter titled 止损.
            CourseEndpoints.ORDERS.put("13800001504", Collections.singleton("OC2026001"));
            vods = chapters(condition, "102", "1023");
            assertFalse(vods.get(1).isLock || vods.get(2).isLock);
            assertEquals("止损", condition.plotVod.getValue().title);
        }
    }

    @Test
    public void myCoursesTeachersFollowAndUnfollowCoreCourses() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800001502");
            Activity mine = AppHost.open("lyitp://langya/course/mine");
            assertTrue(texts(mine).toString(), texts(mine).contains("赵磊：K线入门"));
            AppHost.tap(mine, "老师");
            // Tapping the first follow button follows the first teacher listed.
            AppHost.tap(mine, "tv_teacher_follow");
            Activity follows = AppHost.open("lyitp://langya/course/teacher/follow");
            List<String> texts = texts(follows);
            // 李明, the first teacher, is the one followed.
            assertTrue(texts.toString(), texts.indexOf("已关注") > texts.indexOf("李明") && texts.indexOf("已关注") < texts.indexOf("王芳"));
            // Tapping the followed mark unfollows that teacher; reopening the list then shows no
            // follow mark at all.
            AppHost.tap(follows, "tv_teacher_followed");
            follows = AppHost.open("lyitp://langya/course/teacher/follow");
            assertFalse(texts(follows).contains("已关注"));

            // The core-course link opens on its own and lists a course by a different teacher.
            Activity core = AppHost.open("lyitp://langya/course/core");
            assertTrue(texts(core).toString(), texts(core).contains("王芳：板块轮动"));
        }
    }
}
