/*
 * Tests the advert-strategy DAO on the database Databaser builds for the application. Every DAO
 * call runs on one worker thread through off. After each test the database is closed and
 * Databaser's static INSTANCE is cleared, so no later test is left with this closed instance. The
 * test writes two aliases, updates one as a showing is counted, and checks the other is unchanged.
 */
package com.telrobex.langya.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrobex.langya.main.model.AdStrategy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The advert strategies kept in primary_locals: one row per advert alias. */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyDaoTest {

    /**
     * A single thread runs the DAO calls in the order they are submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void close() throws Exception {
        // Closing the database does not clear the singleton. Setting the private static INSTANCE
        // to null by reflection drops the closed database.
        Databaser.get().close();
        java.lang.reflect.Field instance = Databaser.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        io.shutdown();
    }

    /**
     * get() blocks until the call finishes and rethrows its failure wrapped in an
     * ExecutionException.
     */
    private <T> T off(Callable<T> call) throws Exception {
        // Room refuses queries on the main thread; MainRepository runs them on Rx's io.
        return io.submit(call).get();
    }

    @Test
    public void eachAliasKeepsOneStrategyThatEveryShowingUpdates() throws Exception {
        Databaser.init(RuntimeEnvironment.getApplication());
        AdStrategyDao dao = Databaser.get().getAdvertStrategyDao();

        // An alias that was never written reads as null.
        assertNull(off(() -> dao.queryStrategy("splash")));
        // updateStrategy writes new rows as well, as the later reads of both aliases show.
        off(() -> dao.updateStrategy(AdStrategy.create("splash", 2, 1, 1000L)));
        off(() -> dao.updateStrategy(AdStrategy.create("home_pop", 1, 1, 500L)));

        // As MainRepository records a showing: read the row, count it, write it back.
        AdStrategy shown = off(() -> dao.queryStrategy("splash"));
        // count goes from 1 to 2 and lastTime from 1000 to 2000, while type stays 2.
        shown.count++;
        shown.lastTime = 2000L;
        off(() -> dao.updateStrategy(shown));

        AdStrategy splash = off(() -> dao.queryStrategy("splash"));
        assertEquals(2, splash.count);
        assertEquals(2000L, splash.lastTime);
        assertEquals(2, splash.type);
        // home_pop keeps its count of 1, so the write replaced only the splash row.
        assertEquals(1, off(() -> dao.queryStrategy("home_pop")).count);
    }
}
