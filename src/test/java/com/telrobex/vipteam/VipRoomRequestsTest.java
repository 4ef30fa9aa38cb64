package com.telrobex.vipteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.strategy.model.News;
import com.telrobex.strategy.model.SPaging;
import com.telrobex.strategy.repository.StrategyRepository;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.combination.repository.CombinationRepository;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.StandInHttpServer;

/**
 * The VIP rooms' requests, as the combination page (CombinationRepository) and the strategy
 * room's news (StrategyRepository) make them, against the stand-in server: a user who is not VIP
 * is refused room 501; a member gets the followed stocks in join-time order ("1") or last-edit
 * order ("3"), and the room's five notices three at a time by the sinceTime cursor. (The screens
 * themselves wait for the app start, which sets up the api hosts and the image loader.)
 */
@RunWith(RobolectricTestRunner.class)
public class VipRoomRequestsTest {

    private static final String PHONE = "13800001717";
    private final StandInHttpServer server = new StandInHttpServer();

    @Before
    public void setUp() throws Exception {
        int port = server.start(0);
        statics("StartEndpoints", "TOKENS").put("token-a17", PHONE);
        ApiManager.Configurator configurator = new ApiManager.Configurator(RuntimeEnvironment.getApplication()) { };
        configurator.addHost("api", "http://127.0.0.1:" + port + "/");
        configurator.setRequester(new UrlConfigurator.Requester() {
            @Override public String appProject() { return "langya"; }
            @Override public String appChannel() { return "langya"; }
            @Override public String appVersion() { return "1.0.0"; }
            @Override public String systemVersion() { return "15"; }
            @Override public String versionSecret() { return "secret"; }
            @Override public String idDevice() { return "device-a17"; }
            @Override public String userToken() { return "token-a17"; }
        });
        ApiManager.init(configurator);
    }

    @Test
    public void refusesANonVipUserAndOrdersTheRoomsStocks() throws Exception {
        CombinationRepository repository = new CombinationRepository();

        try {
            repository.getAttentionList("501", "1").blockingFirst();
            fail("a user who is not VIP got the room's stocks");
        } catch (CodeException e) {
            assertEquals(403, e.getCode());
        }

        statics("VipEndpoints", "ROOMS").put(PHONE, Collections.singletonList("501"));
        List<StockMarket> byJoin = repository.getAttentionList("501", "1").blockingFirst();
        assertEquals("贵州茅台", byJoin.get(0).stock.name);
        assertEquals("浦发银行", byJoin.get(2).stock.name);
        List<StockMarket> byEdit = repository.getAttentionList("501", "3").blockingFirst();
        assertEquals("浦发银行", byEdit.get(0).stock.name);
    }

    @Test
    public void pagesTheRoomsNewsBySinceTime() throws Exception {
        statics("VipEndpoints", "ROOMS").put(PHONE, Collections.singletonList("501"));
        StrategyRepository repository = new StrategyRepository();
        SPaging<News> first = repository.newsPaging("501", 0).blockingFirst();
        assertEquals(3, first.list.size());
        assertEquals("价值投资团队公告5", first.list.get(0).content);
        SPaging<News> next = repository.newsPaging("501", first.sinceTime).blockingFirst();
        assertEquals(2, next.list.size());
        assertEquals("价值投资团队公告1", next.list.get(1).content);
    }

    @After
    public void tearDown() throws Exception {
        statics("VipEndpoints", "ROOMS").remove(PHONE);
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> statics(String type, String name) throws Exception {
        Field field = Class.forName("standin.http." + type).getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, Object>) field.get(null);
    }
}
