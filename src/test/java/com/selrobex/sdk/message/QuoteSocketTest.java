/*
 * Starts the quote SDK's market client as the app does, but against a QuoteServer on a free local
 * port, and follows it through ClientListener callbacks queued as strings. Requests are built with
 * BuildRequestParams and sent through sendMsg. Each answer is decoded with BuildResponseParams and
 * compared with the server's QuoteData. Setup destroys any running client before the server
 * starts. Teardown destroys the client before stopping the server and clearing the address
 * property, so each test begins with no client and a fresh server. The last test works on the code
 * database alone.
 */
package com.selrobex.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.ComplementStore;

import com.selrobex.sdk.message.api.BuildRequestParams;
import com.selrobex.sdk.message.api.BuildResponseParams;
import com.selrobex.sdk.message.api.protocol.AnsInterface;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsDayData;
import com.selrobex.sdk.message.entity.AnsGeneralSort;
import com.selrobex.sdk.message.entity.AnsRealTime;
import com.selrobex.sdk.message.entity.AnsReportData;
import com.selrobex.sdk.message.entity.AnsStockTick;
import com.selrobex.sdk.message.entity.AnsTrendData;
import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.RealTimeData;
import com.selrobex.sdk.message.entity.ReqHisTrend;
import com.selrobex.sdk.message.entity.ReqLimitTick;
import com.selrobex.sdk.message.entity.ReqTransSearch;
import com.selrobex.sdk.message.entity.AnsTransSearch;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.receiver.YRPushReceiver;
import com.selrobex.sdk.message.use.Stock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.quote.QuoteData;
import standin.quote.QuoteServer;

/** The quote socket client, started as the app starts it, against the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteSocketTest {

    /**
     * Replaced before each test, so settings one test makes, such as the app key or whether
     * heartbeats are answered, never reach the next.
     */
    private QuoteServer server;
    /**
     * Filled from the SDK's callbacks and drained by await on the test thread.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BuildRequestParams requests = new BuildRequestParams();
    private final BuildResponseParams answers = new BuildResponseParams();

    @Before
    public void startServer() throws Exception {
        // These tests start the SDK's client with their own listener: the app's, started by App, stops.
        YRMarket.getInstance().destroy(true);
        // Port 0 lets the system choose a free port, which getPort reads back.
        server = new QuoteServer(0).start();
        // The tests reach the local server at this address even though startMarket configures
        // another host and port, so the property must be set before the client starts.
        System.setProperty(YRMarketConfig.SERVER_PROPERTY, "127.0.0.1:" + server.getPort());
    }

    @After
    public void stop() {
        YRMarket.getInstance().destroy(true);
        server.stop();
        System.clearProperty(YRMarketConfig.SERVER_PROPERTY);
    }

    private void startMarket() {
        // The listener turns each connection event into a string. Failures carry their status and
        // message, so a test can wait for one exact refusal.
        YRMarketConfig config = YRMarketConfig.build().setServerHost("quote.youruitech.com").setServerPort(6688)
                .setClientListener(new ClientListener() {
                    public void onLoginServerOk() { events.add("login"); }
                    public void onLoginServerError(int status, String msg) { events.add("error " + status + " " + msg); }
                    public void onSyncTemplateOk() { events.add("template"); }
                    public void onConnected() { events.add("connected"); }
                    public void onDisConnected() { events.add("disconnected"); }
                });
        YRMarket.getInstance().checkInit(RuntimeEnvironment.getApplication()).setClientConfig(config).startService();
    }

    /**
     * Discards events until the wanted one arrives, so every earlier event is consumed and the
     * calls must follow the order the client emits. It fails only after 10 s pass with no event at
     * all.
     */
    private void await(String event) throws InterruptedException {
        String e;
        while ((e = events.poll(10, TimeUnit.SECONDS)) != null) {
            if (e.equals(event)) return;
        }
        throw new AssertionError("no " + event);
    }

    /**
     * The answer arrives through the callback, possibly on another thread. The queue hands it to
     * the test thread, with the same 10 s limit.
     */
    private AnsInterface ask(IQuoteRequest request) throws InterruptedException {
        BlockingQueue<AnsInterface> got = new LinkedBlockingQueue<>();
        YRMarket.getInstance().sendMsg(request, got::add);
        AnsInterface answer = got.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        return answer;
    }

    /**
     * Typed as IQuoteRequest because the request builders take lists of that type.
     */
    private static ArrayList<IQuoteRequest> codes(QuoteData.Security... list) {
        ArrayList<IQuoteRequest> codes = new ArrayList<>();
        for (QuoteData.Security s : list) codes.add(new CodeInfo(s.codeType, s.code));
        return codes;
    }

    private static Stock stock(QuoteData.Security s) {
        Stock stock = new Stock();
        stock.setStockcode(s.code);
        stock.setCodeType(s.codeType);
        return stock;
    }

    @Test
    public void logsInSyncsTemplateKeepsHeartbeatAndDecodesEachAnswerKind() throws Exception {
        startMarket();
        // Login comes before the template sync, so the two waits must run in this order.
        await("login");
        await("template");
        // The code template came over HTTP from the same host and port, aliases included.
        assertEquals("2A01", YRMarket.getInstance().findByAliasStockCode("399001").getCode());
        // The heartbeat answer stored the server's session id; the time sync it triggers, the time.
        Thread.sleep(500);
        // The half-second sleep gives the first heartbeat and the time sync it triggers time to
        // answer. Both stored values read 0 when absent.
        assertTrue(YRMarket.getInstance().getSharedPreferences().getLong("session", 0) > 0);
        assertTrue(YRMarket.getInstance().getSharedPreferences().getInt("timeInfo", 0) > 0);

        QuoteData data = server.data();
        // Two stocks and an index, looked up by code in the server's data.
        QuoteData.Security pf = data.find("600000"), pa = data.find("000001"), index = data.find("1A0001");

        AnsRealTime realTime = answers.buildRealTimeInfo(ask(requests.buildRealTime(codes(pf, index))));
        assertEquals(pf.last(), realTime.getRealTimeData(pf.code).getData().getNewPrice());
        assertEquals(index.volume(), realTime.getRealTimeData(index.code).getData().getTotal());
        // The delta is 0, so the pre-close must come back exactly as the server holds it.
        assertEquals(pf.preClose, realTime.getRealTimeData(pf.code).getRealTimeComplement().getPreClose(), 0);

        // Quote and finance answers merged by the 14100 handler: PB is price / net assets a share.
        RealTimeData merged = answers.buildRealTimeExtInfo(ask(requests.buildRealTimeExt(codes(pa)))).getRealTimeData(pa.code);
        // Prices are integers in thousandths of a yuan (the 0.41 yuan bonus below is 410).
        // Dividing last by 1000 gives yuan before dividing by net assets a share.
        assertEquals(pa.last() / 1000.0 / pa.netAssetPerShare, merged.getFinancialZEntity().getPBRate(), 1e-4);

        // 250 daily bars exceed 8 KB, so they come compressed; count and start pick the window.
        AnsDayData days = (AnsDayData) answers.buildKLineInfo(ask(requests.buildKLine(stock(pf), (short) 0x10, (short) 0, 1, 20, 0, 0)));
        // Start 1 skips the newest bar and count 20 takes the twenty before it, so the last bar
        // returned is DAYS − 2. Column 4 of a day row is its close.
        assertEquals(20, days.getData().size());
        assertEquals(pf.days.get(QuoteData.DAYS - 2)[4], days.getData().get(19).getClosePrice());
        AnsDayData all = (AnsDayData) answers.buildKLineInfo(ask(requests.buildKLine(stock(pf), (short) 0x10, (short) 0, 0, 0, 0, 0)));
        // With count and start both 0, the whole history comes back.
        assertEquals(QuoteData.DAYS, all.getData().size());

        // Backward ex-rights: bars before the dividend lose the 0.41 yuan cash bonus.
        AnsDayData adjusted = (AnsDayData) ask(requests.buildKLine(stock(pf), (short) 0x10, BuildRequestParams.RIGHT_BACKWARD, 0, 100, 0, 0));
        assertEquals(100, adjusted.getData().size());
        // The oldest of the newest 100 bars falls before the dividend, so its close is 410 lower,
        // within 1 for rounding. The newest bar falls after the dividend and is unchanged.
        assertEquals(pf.days.get(QuoteData.DAYS - 100)[4] - 410, adjusted.getData().get(0).getClosePrice(), 1);
        assertEquals(pf.days.get(QuoteData.DAYS - 1)[4], adjusted.getData().get(99).getClosePrice());

        AnsTrendData trend = answers.buildTrendInfo(ask(requests.buildTrend(new CodeInfo(pa.codeType, pa.code))));
        // The full series of MINUTES points comes back. The point at 100 carries the total from
        // column 1 of the server's minute row.
        assertEquals(QuoteData.MINUTES, trend.getSize());
        assertEquals(pa.minutes[100][1], trend.getPriceVolItems().get(100).getTotal());

        AnsStockTick ticks = answers.buildLimitTickInfo(ask(requests.buildLimitTick(new ReqLimitTick(new CodeInfo(pf.codeType, pf.code), (short) 30))));
        // Asking for 30 ticks returns 30, and the last of them is at the latest price.
        assertEquals(30, ticks.getSize());
        assertEquals(pf.last(), ticks.getData().get(29).getPrice());

        AnsReportData report = answers.buildReportSortInfo(ask(requests.buildReportSort((short) 0, 2, 0, 3, true, null)));
        List<RealTimeData> rows = report.getRealTimeData();
        assertEquals(3, rows.size());
        // Each row's change rate is at least the next row's, so the rows are sorted in descending
        // order.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(data.find(rows.get(i - 1).getCode()).changeRate() >= data.find(rows.get(i).getCode()).changeRate());
        }

        // The other kinds, each read back as the stand-in computed it.
        CodeInfo pfCode = new CodeInfo(pf.codeType, pf.code);
        assertEquals(QuoteData.MINUTES, answers.buildTrendExtInfo(ask(requests.buildTrendEx(pfCode))).getSize());
        assertEquals(QuoteData.MINUTES, answers.buildTrendLeadInfo(ask(requests.buildTrendLead(new CodeInfo(index.codeType, index.code)))).getHistoryLength());
        ReqHisTrend hisTrend = new ReqHisTrend(pfCode);
        // A history trend for the bar three back carries, as its pre-close, the close of the bar
        // before it, DAYS − 4.
        hisTrend.setRequestDate((int) pf.days.get(QuoteData.DAYS - 3)[0]);
        assertEquals(pf.days.get(QuoteData.DAYS - 4)[4], answers.buildHistoryTrendInfo(ask(requests.buildHistoryTrend(hisTrend))).getHisTrendData().getStockHistoryTrendHead().getPreClosePrice());
        // The virtual-auction entry at index 10 is priced at the day's open.
        assertEquals(pf.open(), answers.buildStockTick(ask(requests.buildBeforeStockTickData(pfCode))).getStockVirtualAuctions().get(10).getPrice());
        // The first ex-rights item for pa has a bonus-share rate of exactly 0.2.
        assertEquals(0.2f, answers.buildExRightInfo(ask(requests.buildExRightData(codes(pa)))).getAnsXRList().get(0).getXrItemList().get(0).getGiveStockRate(), 0);
        assertEquals(pf.preClose, answers.buildStockInfo(ask(requests.buildStockInfoData(codes(pa, pf)))).getStockInfo(pf.code).getPrevClose());
        // Finance field 35 carries net assets a share, and it must match exactly.
        assertEquals(pa.netAssetPerShare, answers.buildFinanceInfo(ask(requests.buildFinance(codes(pf, pa)))).getValue(pa.code, 35), 0);
        // The page starts at tick time 10 and holds 5 ticks, so its first tick has time 10.
        AnsTransSearch page = answers.buildTranSearchInfo(ask(requests.buildTickSearch(new ReqTransSearch(pfCode, 10, 5))));
        assertEquals(5, page.getTickList().size());
        assertEquals(10, page.getTickList().get(0).getTime());
        // One computed entry comes back for each of the two codes.
        assertEquals(2, answers.buildServerCalcInfo(ask(requests.buildServerCalcData(codes(pf, pa)))).getSize());
        assertEquals(pf.preClose, answers.buildHQColInfo(ask(requests.buildHQColValueData(pfCode))).getColItemList().get(0).getInt32(5));
        // An auto-push realtime request is answered in realtime form, and its head type is
        // compared with the value the server sends.
        assertEquals(2561, answers.buildRealTimeInfo(ask(requests.buildAutoPushRealTime(codes(pf)))).getDataHead().getType());

        AnsGeneralSort fallers = answers.buildGeneralSortInfo(ask(requests.buildGeneralSortEx((short) 0, (short) 2, 0, 2)));
        // Two entries come back, ordered with the smaller value first.
        assertEquals(2, fallers.getSize());
        assertTrue(fallers.getSortDatas().get(0).getValue() <= fallers.getSortDatas().get(1).getValue());
    }

    @Test
    public void unknownAppKeyIsRefusedWithTheServersMessage() throws Exception {
        // With a key other than the client's, login fails, and the listener receives the server's
        // status 1001 and its message.
        server.setAppKey("another-key");
        startMarket();
        await("error 1001 appkey无效");
    }

    @Test
    public void reconnectsAndLogsInAgainWhenTheServerCloses() throws Exception {
        startMarket();
        await("login");
        // The server drops the connection from its side. The client reports the drop, reconnects,
        // logs in again on its own and stays running.
        server.closeClients();
        await("disconnected");
        await("connected");
        await("login");
        assertTrue(YRMarket.getInstance().isRunning());
    }

    @Test
    public void restartsAfterTwoUnansweredHeartbeats() throws Exception {
        startMarket();
        await("login");
        // The wait lets heartbeats answered before the change settle first.
        Thread.sleep(300);
        server.setAnswerHeartbeats(false);
        assertTrue(YRMarket.getInstance().healthCheck());
        // Each sleep passes one short timeout by 200 ms. After the first, health is still
        // reported; after the second it is not, and the client restarts with a disconnect followed
        // by a fresh login.
        Thread.sleep(ProtocolConstants.SHORT_TIMEOUT_MS + 200);
        assertTrue(YRMarket.getInstance().healthCheck());
        Thread.sleep(ProtocolConstants.SHORT_TIMEOUT_MS + 200);
        assertFalse(YRMarket.getInstance().healthCheck());
        await("disconnected");
        await("login");
    }

    @Test
    public void keepsStoredCodesWhenTheSchemaIsUpgraded() {
        // A version 1 code table with one stored row, as an earlier install left it.
        Context app = RuntimeEnvironment.getApplication();
        // Deleting the file first stops a database left by an earlier test from hiding the
        // upgrade.
        app.deleteDatabase("codeInfo.db");
        // The old schema is written by hand at version 1, so that opening it through the SDK runs
        // the upgrade path.
        SQLiteDatabase old = app.openOrCreateDatabase("codeInfo.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table RealTimeComplement (id INTEGER PRIMARY KEY AUTOINCREMENT, mCode TEXT, mCodeName TEXT, mCodeType TEXT)");
        old.execSQL("insert into RealTimeComplement (mCode, mCodeName, mCodeType) values ('600000', 'PF', '4353')");
        old.setVersion(1);
        old.close();

        // Only checkInit runs here, without startService. The stored row must still be found after
        // it.
        YRMarket.getInstance().checkInit(app);
        // Registered as the started service does, so that destroy can unregister it.
        YRPushReceiver.registerNetworkReceiver(app);
        // The row is found by its code and keeps its name, so the upgrade kept its data.
        assertNotNull("stored row lost", ComplementStore.getInstance().findByCode("600000"));
        assertEquals("PF", ComplementStore.getInstance().findByCode("600000").getCodeName());
    }
}
