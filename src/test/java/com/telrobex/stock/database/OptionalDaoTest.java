/*
 * Opens the stock database through StockQuoteDBManager's singleton, writes watchlist rows for two
 * users through OptionalDao, then reads, checks and deletes them. Every DAO call is run on one
 * background thread and awaited. After each test the database is closed, the singleton field
 * cleared and the executor shut down, so no later test is handed this closed manager.
 */
package com.telrobex.stock.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.telrobex.stock.database.dao.OptionalDao;
import com.telrobex.stock.model.Optional;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watchlist kept in the stock database, through Room's generated DAO. */
@RunWith(RobolectricTestRunner.class)
public class OptionalDaoTest {

    /**
     * A single thread, so DAO calls run one after another in the order they are submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void close() {
        StockQuoteDBManager.get().close();
        // Cleared after close() so a later get() does not return the closed manager.
        StockQuoteDBManager.instanceManager = null;
        io.shutdown();
    }

    private <T> T off(Callable<T> call) throws Exception {
        // Room refuses queries on the main thread, as the app's repositories run them on Rx's io.
        return io.submit(call).get();
    }

    private static Optional stock(String type, String code, String belong) {
        Optional optional = new Optional();
        optional.type = type;
        optional.code = code;
        optional.belong = belong;
        optional.getSymbol();
        return optional;
    }

    @Test
    public void watchlistIsKeptPerUserAndReplacedOnTheSameStock() throws Exception {
        StockQuoteDBManager.init(RuntimeEnvironment.getApplication());
        OptionalDao dao = StockQuoteDBManager.get().getOptionalDao();

        off(() -> dao.addMultiple(stock("sh", "600000", "u1"), stock("sz", "000001", "u1"),
                stock("sh", "600000", "u2")));
        // Same type, code and user as the first row, so addSingle replaces it rather than adding:
        // u1 keeps two rows, one now named "renamed".
        Optional renamed = stock("sh", "600000", "u1");
        renamed.name = "renamed";
        off(() -> dao.addSingle(renamed));

        List<Optional> mine = off(() -> dao.queryAll("u1"));
        assertEquals(2, mine.size());
        assertTrue(mine.stream().anyMatch(o -> "renamed".equals(o.name)));
        assertEquals(Arrays.asList("sh.600000"),
                off(() -> dao.queryExists("u1", Arrays.asList("sh.600000", "sh.601318"))));

        // delAll returns the number of rows removed, 2 for u1, while u2's single row stays.
        assertEquals(2, (int) off(() -> dao.delAll("u1")));
        assertEquals(1, off(() -> dao.queryAll("u2")).size());
    }
}
