package com.telrobex.stock.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrobex.sdk.message.YRMarket;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.Time;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;
import standin.quote.QuoteData;
import standin.quote.QuoteServer;

/**
 * The quote socket as the app starts it (App → RequestApi.initServer), against the stand-in quote
 * server, read through SelroBexRepository into the app's models.
 */
@RunWith(RobolectricTestRunner.class)
public class SelroBexQuoteTest {

    private AppHost host;
    private QuoteServer server;
    private final SelroBexRepository repository = new SelroBexRepository();

    @Before
    public void start() throws Exception {
        // The app's start (App) has opened the quote socket towards the stand-in's address.
        host = AppHost.start();
        server = host.quotes();
        // Logged in once the code template (aliases included) has come.
        for (int i = 0; i < 100 && YRMarket.getInstance().findByAliasStockCode("399001") == null; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void stop() {
        host.close();
    }

    private static Stock stock(QuoteData.Security s) {
        Stock stock = new Stock();
        stock.code = s.code;
        stock.type = String.valueOf(s.codeType);
        return stock;
    }

    @Test
    public void realTimeQuoteBecomesTheAppsStock() {
        QuoteData.Security pf = server.data().find("600000");
        Stock quote = repository.loadRealTime(stock(pf)).blockingFirst();

        assertEquals("浦发银行", quote.name);
        assertEquals(pf.last() / 1000.0, Double.parseDouble(quote.price), 0.005);
        float change = (pf.last() - pf.preClose) / 1000f;
        assertEquals(change, quote.value_vary, 0.006);
        assertTrue(quote.percent_vary.startsWith(change > 0 ? "+" : "-"));
        assertEquals(String.valueOf(pf.volume() / 100), quote.volume_trade);
        assertEquals((pf.last() - 10) / 1000.0, Double.parseDouble(quote.fiveLevels.bid1p), 0.005);
    }

    @Test
    public void kLinesComeNewestFirstAndForwardAdjustedForTheDividend() {
        QuoteData.Security pf = server.data().find("600000");
        // 前复权: the bars before the ex-rights day (60 trading days ago) lose the 0.41 cash.
        List<KQuotes.K> adjusted = repository.getLineK(stock(pf), 5, 1, -1, 100).blockingFirst();
        List<KQuotes.K> raw = repository.getLineK(stock(pf), 5, 0, -1, 100).blockingFirst();
        assertEquals(100, adjusted.size());
        long[] newest = pf.days.get(QuoteData.DAYS - 1), oldest = pf.days.get(QuoteData.DAYS - 100);
        assertEquals(newest[0] + "0000", adjusted.get(0).date);
        assertEquals(newest[4] / 1000f, adjusted.get(0).price_current, 0.006);
        assertEquals(pf.days.get(QuoteData.DAYS - 2)[4] / 1000f, adjusted.get(0).price_close, 0.006);
        assertEquals((oldest[4] - 410) / 1000f, adjusted.get(99).price_current, 0.011);
        assertEquals(oldest[4] / 1000f, raw.get(99).price_current, 0.006);
        assertEquals(oldest[5] / 100f, raw.get(99).volume, 0.5);
    }

    @Test
    public void timeShareIsAMinuteAPointInLots() {
        QuoteData.Security pa = server.data().find("000001");
        List<Time> times = repository.loadRealTimeExt(stock(pa)).blockingFirst();
        assertEquals(QuoteData.MINUTES, times.size());
        assertEquals("09:30", times.get(0).date);
        assertEquals("13:01", times.get(121).date);
        assertEquals(pa.minutes[100][0] / 1000f, times.get(100).price, 0.0005);
        assertEquals(pa.minutes[QuoteData.MINUTES - 1][1] / 100, times.get(QuoteData.MINUTES - 1).cumulativeVolume, 2);
    }

    @Test
    public void rankingsSortTheMarketOrTheStocksGiven() {
        // 沪深A (4879) by amount (19), top rows first: the four stocks of the data set.
        List<Stock> market = repository.reportSortNew(4879, 19, 0, 10, true).blockingFirst();
        assertEquals(4, market.size());
        for (int i = 1; i < market.size(); i++) {
            assertTrue(Double.parseDouble(market.get(i - 1).value_trade) >= Double.parseDouble(market.get(i).value_trade));
        }
        // A block's members re-sorted by change, rising last.
        List<Stock> members = java.util.Arrays.asList(stock(server.data().find("600000")), stock(server.data().find("000001")));
        List<Stock> sorted = repository.reportSortNew((short) 0, 2, 0, 2, false, members).blockingFirst();
        assertEquals(2, sorted.size());
        assertTrue(sorted.get(0).value_vary / sorted.get(0).priceClosePre() <= sorted.get(1).value_vary / sorted.get(1).priceClosePre());
    }

    @Test
    public void turnoverAndVolumeRatioRules() {
        assertEquals(2.5, RequestApi.calcChangeHand(1000, 2500), 0);
        assertEquals(0, RequestApi.calcChangeHand(0, 2500), 0);
        // 1000 lots by minute 29 (30 minutes) make 8033 a day against 4000 over five days.
        assertEquals(2.01f, RequestApi.calcVolumeRatio(1000, 29, 4000), 0);
        // Past the close the day stays 241 minutes; no five-day volume gives 0.
        assertEquals(RequestApi.calcVolumeRatio(1000, 240, 4000), RequestApi.calcVolumeRatio(1000, 300, 4000), 0);
        assertEquals(0f, RequestApi.calcVolumeRatio(1000, 29, 0), 0);
    }
}
