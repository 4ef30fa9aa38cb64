package com.telrobex.stock.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.stock.database.StockQuoteDBManager;
import com.telrobex.stock.database.dao.SelroBexTokenDao;
import com.telrobex.stock.model.Announce;
import com.telrobex.stock.model.Capital;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.model.SelroBexToken;
import com.telrobex.stock.model.Stock;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;
import standin.quote.QuoteData;

/**
 * The SelroBex HTTP quotes against the stand-in server, as the app's start (App, StockProvider)
 * joins them, with the token kept in the stock database (SelroBexTokenDao_Impl).
 */
@RunWith(RobolectricTestRunner.class)
public class SelroBexHttpTest {

    private AppHost host;
    private final SelroBexRepository repository = new SelroBexRepository();

    @Before
    public void start() throws Exception {
        // The app's start has registered the SelroBex host, the quote app key and the stock database.
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.close();
    }

    private static <T> T io(Observable<T> observable) {
        // Room refuses the main thread, as the app's conditions subscribe on io.
        return observable.subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static Stock stock(String code, String type) {
        Stock stock = new Stock();
        stock.code = code;
        stock.type = type;
        return stock;
    }

    @Test
    public void tokenIsKeptTwelveHoursThenRenewed() {
        String first = io(repository.token());
        // The stand-in issues a new token on each ask: the same one means it came from the table.
        assertEquals(first, io(repository.token()));

        SelroBexTokenDao dao = StockQuoteDBManager.get().daoSelroBexToken();
        io(Observable.fromCallable(() -> {
            SelroBexToken aged = dao.getToken(1);
            aged.time -= 12 * 3600 * 1000L + 1;
            dao.addToken(aged);
            return aged;
        }));
        String renewed = io(repository.token());
        assertNotEquals(first, renewed);
        assertEquals(renewed, io(Observable.fromCallable(() -> dao.getToken(1).Token)));
    }

    @Test
    public void figuresAndNoticesOfAStockAndAnUnknownStock() {
        Stock real = io(repository.stockReal(stock("600000", "4353")));
        assertEquals("29352000000", real.volume_market);
        double last = new QuoteData().find("600000").last() / 1000.0;
        assertEquals(29352000000.0 * last, Double.parseDouble(real.value_market), 1e3);
        assertEquals(1.21f, real.financePerIncome, 0);

        List<Announce> notices = io(repository.notice(stock("600000", "4353")));
        assertEquals(2, notices.size());
        assertEquals("2026-10-30", notices.get(0).anncDate);

        try {
            io(repository.stockReal(stock("999999", "4353")));
            throw new AssertionError("an unknown stock has no figures");
        } catch (CodeException e) {
            assertEquals(-1, e.getCode());
        }
    }

    @Test
    public void f10CapitalFlowAndBlocks() {
        Stock pa = stock("000001", "4609");
        F10 f10 = io(repository.getF10(pa));
        assertEquals(3, f10.list.size());
        assertEquals("平安银行股份有限公司", f10.list.get(0).list.get(0).getAsJsonObject().get("val").getAsString());
        // 十大股东: the header row, then each holder with its share of the total shares.
        assertEquals("49.56", f10.list.get(1).list.get(1).getAsJsonObject().getAsJsonArray("row").get(2).getAsString());

        Capital capital = io(repository.fundFlow(pa));
        assertEquals(5, capital.list.size());
        assertEquals(capital.str_main_in, capital.main_in, 0.01);

        ConceptRanks ranks = io(repository.conceptRanks(true, 1, 2));
        assertEquals(3, ranks.count);
        assertEquals(2, ranks.list.size());
        assertTrue(Double.parseDouble(ranks.list.get(0).vary) >= Double.parseDouble(ranks.list.get(1).vary));
        List<Stock> members = io(repository.industryStocks("HY001"));
        assertEquals("600000", members.get(0).code);
        assertEquals("4353", members.get(0).type);
    }
}
