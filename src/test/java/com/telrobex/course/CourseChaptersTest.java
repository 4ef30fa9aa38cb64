package com.telrobex.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telrobex.course.detail.DetailCondition;
import com.telrobex.watch.model.Vod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.http.CourseStandIn;
import standin.http.StandInHttpServer;

/**
 * The course detail (CourseActivity's DetailCondition) turns chapters into videos: a paid course's
 * chapters stay locked for a user who has not bought it, except its free trial, and open once the
 * user holds an order for it; the video asked for is the one selected.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseChaptersTest {

    private StandInHttpServer server;
    private DetailCondition condition;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CourseStandIn.start(app, true);
        condition = new DetailCondition(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Vod> load(String courseId, String vid) throws InterruptedException {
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
        List<Vod> vods = load("102", "");
        assertEquals(3, vods.size());
        assertFalse("the trial chapter is open", vods.get(0).isLock);
        assertTrue(vods.get(1).isLock);
        assertTrue(vods.get(2).isLock);
        assertEquals(vods.get(0), condition.plotVod.getValue());

        CourseStandIn.buy("OC2026001");
        vods = load("102", "1023");
        assertFalse(vods.get(1).isLock);
        assertFalse(vods.get(2).isLock);
        assertEquals("Stops", condition.plotVod.getValue().title);
    }
}
