/*
 * Each test starts the servers and logs a user in, then fires a single WatchCondition or
 * ProgramCondition request and reads the answer its Plot delivers. The await helper carries that
 * answer back. setUp and tearDown bracket every test, so no server state or listener outlives it.
 * await registers a listener on the plot and clears the shared answer field before running the
 * request. It then pumps the main looper until the listener has stored a value or a failure.
 */
package com.telrobex.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.watch.model.Program;
import com.telrobex.watch.model.Vod;
import com.telrobex.watch.program.ProgramCondition;
import com.telrobex.watch.model.Watch;
import com.telrobex.watch.model.WatchMediaSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.http.AppHost;

/**
 * The watch screen's requests (WatchCondition, as WatchActivity and VodsFragment make them)
 * against the stand-in server, whose room 101 lives and keeps four playbacks: v1002 locked by
 * the password 8888, v1003 paid; through the app's start (its API set-up) with a user logged in.
 * (The playback screens themselves do not run under Robolectric: see WatchTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class WatchConditionTest {

    private AppHost host;
    private WatchCondition condition;
    /**
     * Written by await's listener with either the success value or the Throwable; null means no
     * answer has arrived yet.
     */
    private Object answer;

    @Before
    public void setUp() throws Exception {
        // The servers must be up before login, because login's code and token requests go to them.
        host = AppHost.start();
        AppHost.login("13800000001");
        condition = new WatchCondition(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closing stops both servers, so the next test's start can bind the same ports again,
        // since those are read from the host setting.
        host.close();
    }

    @Test
    public void wrongPasswordRefusedRightOneUnlocks() throws Exception {
        // A password-locked playback reports needPassword but not lock; lock is the paid flag, as
        // the last check of this test shows.
        Watch locked = (Watch) await(condition.plotWatch, () -> condition.getWatch("101", "v1002"));
        assertTrue(locked.isNeedPassword());
        assertFalse(locked.isLock());

        WatchMediaSource source = new WatchMediaSource();
        // decodeVideo answers on plotPassword: a refusal arrives as a CodeException carrying the
        // server's message.
        Object refused = await(condition.plotPassword, () -> condition.decodeVideo("101", "v1002", "1234", source));
        assertEquals("密码错误", ((CodeException) refused).getMessage());
        // A refused password must leave nothing cached, or the next getWatch would skip the
        // password.
        assertFalse(condition.isCached("v1002"));

        // On success the answer is the very source object passed in, hence assertSame rather than
        // assertEquals.
        assertSame(source, await(condition.plotPassword, () -> condition.decodeVideo("101", "v1002", "8888", source)));
        assertTrue(condition.isCached("v1002"));
        // Once the accepted password is cached, a fresh getWatch for the same playback no longer
        // asks for one.
        Watch unlocked = (Watch) await(condition.plotWatch, () -> condition.getWatch("101", "v1002"));
        assertFalse(unlocked.isNeedPassword());

        // a paid playback stays locked: nothing is bought
        Watch paid = (Watch) await(condition.plotWatch, () -> condition.getWatch("101", "v1003"));
        assertTrue(paid.isLock());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveRoomAndItsPlaybacks() throws Exception {
        // A null vid asks for the room itself, which answers as LIVE.
        Watch live = (Watch) await(condition.plotWatch, () -> condition.getWatch("101", null));
        assertEquals(Watch.LIVE, live.getType());
        assertEquals("王老师", live.getSpeaker());

        // All four playbacks come back together, so isVodHasMore is false afterwards.
        List<Vod> vods = (List<Vod>) await(condition.plotVods, () -> condition.loadVods(true));
        assertEquals(4, vods.size());
        assertTrue(vods.get(0).isTop());
        assertTrue(vods.get(1).lock);
        assertFalse(condition.isVodHasMore());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void programmesListLivingThenAnnouncedThenPlaybacks() throws Exception {
        ProgramCondition programs = new ProgramCondition(RuntimeEnvironment.getApplication());
        List<Program> list = (List<Program>) await(programs.plotProgram, programs::allPrograms);
        // Type 1 rows come first, then 0, then 2, which is the living, announced, playbacks order
        // that the test name gives.
        assertEquals(Arrays.asList(1, 0, 2, 2), Arrays.asList(list.get(0).type, list.get(1).type, list.get(2).type, list.get(3).type));
        // each group's first row carries the group's tag
        assertEquals(Arrays.asList(true, true, true, false), Arrays.asList(list.get(0).isTop, list.get(1).isTop, list.get(2).isTop, list.get(3).isTop));
        assertEquals("lyitp://langya/watch?rid=103&vid=v1005", list.get(3).link);
    }

    /** The plot's answer to the request: its value, or the failure. */
    private <T> Object await(Plot<T> plot, Runnable request) throws InterruptedException {
        // Both outcomes land in the same field, so callers cast the result to what they expect,
        // whether a model or a CodeException.
        Character<T> character = new Character<T>() {
            @Override
            public void onSuccess(T value) {
                answer = value;
            }

            @Override
            public void onFail(Throwable failure) {
                answer = failure;
            }
        };
        // The listener is added before the request runs, so an answer delivered at once is not
        // missed.
        plot.add(character);
        // Cleared here, or a previous await's answer would end the wait loop immediately.
        answer = null;
        request.run();
        // At most 100 rounds of idling plus 50 ms sleep, about five seconds. A timeout returns
        // null, and the caller's cast or assert then fails.
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Removed so this listener cannot overwrite answer during a later await on the same plot.
        plot.remove(character);
        return answer;
    }
}
