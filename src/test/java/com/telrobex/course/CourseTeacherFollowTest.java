package com.telrobex.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telrobex.course.model.TeacherFollowData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.exception.CodeException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.http.CourseStandIn;
import standin.http.StandInHttpServer;

/**
 * What the teacher list's follow buttons send (CourseCondition.teacherFollow / teacherUnFollow):
 * a follow shows in the user's teacher list until unfollowed; without a session the server
 * refuses it with code 201, which reaches the caller as a CodeException.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTeacherFollowTest {

    private StandInHttpServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle(Plot<?> plot, List<Throwable> errors) throws InterruptedException {
        for (int i = 0; i < 100 && plot.getValue() == null && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Object send(Plot<Object> plot) throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        plot.add(new com.telrobex.platform.architecture.Character<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFail(Throwable e) {
                errors.add(e);
            }
        });
        settle(plot, errors);
        return errors.isEmpty() ? plot.getValue() : errors.get(0);
    }

    private static int isFollow(CourseCondition condition, String teacherId) throws InterruptedException {
        condition.plotTeacherList.setValue(null);
        condition.teacherList();
        settle(condition.plotTeacherList, new ArrayList<>());
        for (TeacherFollowData.TeacherInfo teacher : condition.plotTeacherList.getValue().list) {
            if (teacher.userId.equals(teacherId)) {
                return teacher.isFollow;
            }
        }
        throw new AssertionError("no teacher " + teacherId);
    }

    @Test
    public void followShowsUntilUnfollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CourseStandIn.start(app, true);
        CourseCondition condition = new CourseCondition(app);

        assertEquals(0, isFollow(condition, "302"));
        assertEquals("", send(condition.teacherFollow("302")));
        assertEquals(1, isFollow(condition, "302"));
        assertEquals(0, isFollow(condition, "301"));
        assertEquals("", send(condition.teacherUnFollow("302")));
        assertEquals(0, isFollow(condition, "302"));
    }

    @Test
    public void followWithoutSessionIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CourseStandIn.start(app, false);
        Object answer = send(new CourseCondition(app).teacherFollow("302"));
        assertTrue(answer instanceof CodeException);
        assertEquals(201, ((CodeException) answer).getCode());
    }
}
