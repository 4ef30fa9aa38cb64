package standin.http;

import android.app.Application;

import com.telrobex.langya.base.Hosts;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;

import okhttp3.OkHttpClient;

/**
 * Test side of the stand-in server for the course tests: starts it, points the app's ApiManager at
 * it as the app's start will (its configurator, GlobalConfigurations, does not compile yet), and
 * sets what only tests may set: a session and the orders a user holds.
 */
public final class CourseStandIn {

    public static final String PHONE = "13800000015";
    private static final String SESSION = "token-course";

    private CourseStandIn() {
    }

    public static StandInHttpServer start(Application app, boolean loggedIn) throws Exception {
        StandInHttpServer server = new StandInHttpServer();
        server.start(Integer.parseInt(Hosts.local().split(":")[1]));
        CourseEndpoints.ORDERS.clear();
        CourseEndpoints.FOLLOWS.clear();
        CourseEndpoints.REFUNDS.clear();
        StartEndpoints.TOKENS.clear();
        if (loggedIn) {
            StartEndpoints.TOKENS.put(SESSION, PHONE);
        }
        ApiManager.Configurator configurator = new ApiManager.Configurator(app) {
            @Override
            public void onClient(OkHttpClient.Builder builder) {
                builder.addInterceptor(Hosts.interceptor());
            }
        };
        configurator.addHost("api", "https://api.service.example/");
        configurator.setRequester(new UrlConfigurator.Requester() {
            @Override public String appProject() { return "langya"; }
            @Override public String appChannel() { return "langya"; }
            @Override public String appVersion() { return "1.0"; }
            @Override public String systemVersion() { return "15"; }
            @Override public String versionSecret() { return ""; }
            @Override public String idDevice() { return "device-course"; }
            @Override public String userToken() { return loggedIn ? SESSION : ""; }
        });
        ApiManager.init(configurator);
        return server;
    }

    /** The user holds this order (and the courses it covers). */
    public static void buy(String orderCode) {
        CourseEndpoints.ORDERS.computeIfAbsent(PHONE, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(orderCode);
    }
}
