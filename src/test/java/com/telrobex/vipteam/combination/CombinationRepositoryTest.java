package com.telrobex.vipteam.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.combination.repository.CombinationRepository;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.StandInHttpServer;

/**
 * The combination page's followed stocks (CombinationRepository, as TuYeReCombinationActivity
 * loads them) from the stand-in server: a user who is not VIP is refused room 501; once the user
 * is a member of it, the list comes in join-time order ("1") or last-edit order ("3"). (The screen
 * itself waits for the app start, which sets up the api hosts and the image loader.)
 */
@RunWith(RobolectricTestRunner.class)
public class CombinationRepositoryTest {

    private static final String PHONE = "13800001717";
    private final StandInHttpServer server = new StandInHttpServer();

    @Test
    @SuppressWarnings("unchecked")
    public void refusesANonVipUserAndOrdersTheRoomsStocks() throws Exception {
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
