/*
 * Loads every generated route table through ServiceLoader into a handler that records instead of
 * registering. It then starts each recorded path under Robolectric and checks the started intent,
 * its extra and its manifest entry. A second test looks up a fixed list of service interfaces by
 * key through Router and checks the type and package of each result. Both tests depend on the
 * generated tables being found on the test classpath, as they are at app start.
 */
package com.sankuai.waimai.router.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.telrobex.chat.ChatRoomUpdateImageService;
import com.telrobex.chat.ChatRouterService;
import com.telrobex.chat.ChatSocketService;
import com.telrobex.chat.DiagnosisStockService;
import com.telrobex.chat.TeamServiceRouter;
import com.telrobex.chat.model.ChatUserService;
import com.telrobex.information.article.SharingService;
import com.telrobex.information.find.UserLoginService;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.stock.database.BelongService;
import com.telrobex.stock.quote.QuoteDiagnosisService;
import com.telrobex.stock.quote.simulatedTrading.DeviceService;
import com.telrobex.stock.quote.simulatedTrading.SimulatedService;
import com.telrobex.vipteam.VipRouterService;
import com.telrobex.vipteam.VipUserService;
import com.telrobex.watch.WatchMediaService;
import com.telrobex.watch.WatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

/**
 * The generated router tables as the app's start loads them: every route path opens its activity,
 * which the manifest declares, and every service key that the areas ask for gives the app's
 * implementation.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratedTablesTest {

    @Test
    public void everyRoutePathOpensItsDeclaredActivity() {
        // Robolectric records activities started on the application instead of launching them, so
        // each start can be read back as an intent.
        Application app = RuntimeEnvironment.getApplication();
        // A TreeMap visits the paths in sorted order. A path registered twice keeps only the later
        // activity, so the count below is a count of distinct paths.
        Map<String, String> routes = new TreeMap<>();
        // Overriding register captures each table entry as a path mapped to an activity class
        // name. Scheme, host and the exported flag are not checked.
        UriAnnotationHandler recorder = new UriAnnotationHandler() {
            @Override
            public void register(String scheme, String host, String path, String activity, boolean exported) {
                routes.put(path, activity);
            }
        };
        for (IUriAnnotationInit table : ServiceLoader.load(IUriAnnotationInit.class).<IUriAnnotationInit>getAll()) {
            table.init(recorder);
        }
        // The number of distinct paths the tables register. Adding or removing a route changes it.
        assertEquals(55, routes.size());
        for (Map.Entry<String, String> route : routes.entrySet()) {
            // The extra checks that arguments put on a request reach the started activity.
            new DefaultUriRequest(app, route.getKey()).putExtra("id", "7").start();
            // Takes the oldest intent not yet read, so each start is matched with its own path. A
            // null result means the router started nothing.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(route.getKey(), started);
            assertEquals(route.getKey(), route.getValue(), started.getComponent().getClassName());
            assertEquals("7", started.getStringExtra("id"));
            // resolveActivity returns null when the manifest does not declare the component.
            assertNotNull(route.getValue() + " is not in the manifest", app.getPackageManager().resolveActivity(started, 0));
        }
    }

    @Test
    public void everyServiceKeyGivesTheAppsImplementation() {
        // Each row pairs a service interface with its key. The two interfaces named UserService
        // come from different packages and are kept apart by their full names.
        Object[][] services = {
                {SimulatedService.class, "service_simulated"}, {BelongService.class, "service_belong"},
                {VipRouterService.class, "service_vip_router"}, {SharingService.class, "service_article_sharing"},
                {ChatRouterService.class, "service_chat_router"}, {DeviceService.class, "service_device"},
                {QuoteDiagnosisService.class, "service_diagnosis_quote"}, {VipUserService.class, "service_vip_user"},
                {WatchMediaService.class, "service_watch_media"}, {WatchService.class, "service_watch"},
                {ChatSocketService.class, "service_chat_socket"}, {TeamServiceRouter.class, "service_team_service_router"},
                {com.telrobex.stock.UserService.class, "service_stock_user"},
                {DiagnosisStockService.class, "service_diagnosis_stock"},
                {ChatRoomUpdateImageService.class, "service_chatroom_update_image"},
                {UserLoginService.class, "information_user_login"}, {ContainerLayout.Expression.class, "container_expressions"},
                {ChatUserService.class, "chatroom_user"}, {com.telrobex.course.UserService.class, "course_user"},
        };
        for (Object[] service : services) {
            Object implementation = Router.getService((Class<?>) service[0], (String) service[1]);
            // isInstance is false for null, so a key with no implementation fails here, with the
            // key and the result in the message.
            assertTrue(service[1] + ": " + implementation, ((Class<?>) service[0]).isInstance(implementation));
            // The implementation must come from the app's own package prefix.
            assertTrue(implementation.getClass().getName().startsWith("com.telrobex."));
        }
    }
}
