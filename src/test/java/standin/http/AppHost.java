package standin.http;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selrobex.sdk.message.YRMarket;
import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.main.launcher.Configurations;
import com.telrobex.langya.main.launcher.LaunchActivity;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.platform.common.AppNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.quote.QuoteServer;

/**
 * Test side of the app's host: starts the stand-in servers where the app's host setting points
 * (HTTP with the chat socket beside it, and the quote socket), hands links to the app's own link
 * handling, follows the screens the app starts, and logs a user in as the SMS login screen does.
 * Server state that only tests may set (sessions, VIP rooms, orders) starts empty.
 */
public final class AppHost implements AutoCloseable {

    private static Intent outside;

    private final StandInHttpServer http = new StandInHttpServer();
    private final QuoteServer quotes;

    private AppHost() throws IOException {
        outside = null;
        // Crashes are the test's to report: a crash reporter that the app (or an earlier test)
        // installed would end the whole test process.
        Thread.setDefaultUncaughtExceptionHandler(null);
        StartEndpoints.TOKENS.clear();
        UserEndpoints.CODES.clear();
        VipEndpoints.ROOMS.clear();
        CourseEndpoints.ORDERS.clear();
        QuoteScreenEndpoints.ACCOUNTS.clear();
        HomeEndpoints.clear();
        // Each test is a new process of the app: its launcher fetches the configuration again.
        Configurations.get().setForm(null);
        http.start(Integer.parseInt(Hosts.local().substring(Hosts.local().lastIndexOf(':') + 1)));
        quotes = new QuoteServer(Integer.parseInt(Hosts.quote().substring(Hosts.quote().lastIndexOf(':') + 1))).start();
    }

    /**
     * Starts the stand-in servers and, as Android does for a process, the manifest's content
     * providers, for an app whose user agreed to its terms on an earlier run.
     */
    public static AppHost start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        startProviders();
        AppHost host = new AppHost();
        // As on a device where the user agreed to the privacy terms earlier: the launcher has set
        // up the SDKs (push, statistics, share, crash reports) before any screen opens.
        app.getSharedPreferences("application_configurations", Context.MODE_PRIVATE).edit()
                .putBoolean("privacy_agree", true).commit();
        Robolectric.buildActivity(LaunchActivity.class).create().destroy();
        Thread.setDefaultUncaughtExceptionHandler(null);
        return host;
    }

    private static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A new process: FileProvider would keep the roots (the files directories) of an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /** Starts the stand-ins for a first run of the app: nothing agreed, nothing set up. */
    public static AppHost firstRun() throws Exception {
        startProviders();
        return new AppHost();
    }

    public QuoteServer quotes() {
        return quotes;
    }

    @Override
    public void close() {
        // The process ends: its quote socket closes with it.
        YRMarket.getInstance().destroy(true);
        endQuoteApi();
        Thread.setDefaultUncaughtExceptionHandler(null);
        quotes.stop();
        http.stop();
    }

    /** Hands the link to the app's link agent (AppNavigator → Dispatcher → router) and returns the screen it opens. */
    public static Activity open(String link) throws InterruptedException {
        AppNavigator.to(RuntimeEnvironment.getApplication(), link);
        return follow(null, null);
    }

    /** Opens the app as its launcher icon does, agreeing to the privacy terms if they are asked; returns the screen in front. */
    public static Activity launch() throws InterruptedException {
        Activity front = follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()), null);
        List<View> windows = windows();
        return find(windows.get(windows.size() - 1), "text_sure", front) != null ? tap(front, "text_sure") : front;
    }

    /** Starts the activity the intent resolves to, then each one the app starts in turn; returns the last. */
    public static Activity follow(Intent intent, Activity front) throws InterruptedException {
        while (true) {
            settle();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent == null && front != null) {
                    intent = shadowOf(front).getNextStartedActivity();
                }
            }
            if (intent == null) {
                return front;
            }
            if (intent.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    // For another app (the installer, a store, the dialler): kept, not run here.
                    outside = intent;
                    intent = null;
                    continue;
                }
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
                // As Android does (Robolectric does not), the screen starts in the orientation its manifest entry declares.
                int orientation = RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(intent.getComponent(), 0).screenOrientation;
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) screen.get().setRequestedOrientation(orientation);
                front = screen.setup().get();
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
            intent = null;
        }
    }

    /** The last intent the app handed to another app (none of its activities takes it), or null. */
    public static Intent outside() {
        return outside;
    }

    /** Hands the result of a screen that has finished to the screen that started it, which is in front again. */
    public static Activity back(Activity finished, Activity caller) throws InterruptedException {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        return follow(null, caller);
    }

    /**
     * Taps the view named by id name or visible text, in the top-most window that has it (a
     * dialog over the screen first), and returns the screen in front after it.
     */
    public static Activity tap(Activity front, String tap) throws InterruptedException {
        List<View> windows = windows();
        View view = null;
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = find(windows.get(i), tap, front);
        }
        if (view == null) {
            throw new AssertionError("no view to tap: " + tap + " in " + texts(front.getWindow().getDecorView()));
        }
        // An item of a list or grid is tapped through its adapter view, as a touch would be;
        // elsewhere a touch on a text lands on the clickable view that holds it.
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        if (!view.hasOnClickListeners() && item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        return follow(null, front);
    }

    /** The root views of the shown windows, bottom first (the activities', then dialogs over them). */
    public static List<View> windows() {
        ShadowWindowManagerImpl manager = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        List<View> windows = new ArrayList<>(manager.getViews());
        // Activities' windows (added on resume) below the dialogs (which may show before it).
        windows.sort((a, b) -> Boolean.compare(isDialog(a), isDialog(b)));
        return windows;
    }

    private static boolean isDialog(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    /**
     * Runs the main looper until the app's background work and its answers are done: ten quiet
     * rounds in a row, or 15 seconds at most while something keeps posting. Bugly's ANR watchdog,
     * which posts to the main thread every half second as it does on a device, counts as quiet.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() || onlyWatchdog();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
    }

    private static boolean onlyWatchdog() {
        try {
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            head.setAccessible(true);
            Message message = (Message) head.get(Looper.getMainLooper().getQueue());
            return message != null && message.getCallback() != null
                    && message.getCallback().getClass().getName().startsWith("com.tencent.bugly.");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Settles until the screen in front (or a dialog over it) shows the text, for answers that come
     * after a quiet spell; 15 seconds at most. Returns the screen's visible texts.
     */
    public static List<String> await(Activity front, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (find(windows().get(windows().size() - 1), text, front) == null
                && find(front.getWindow().getDecorView(), text, front) == null && System.currentTimeMillis() < end) {
            settle();
        }
        return texts(front.getWindow().getDecorView());
    }

    /** The shown view with that id name, or else the shown text view with that text. */
    public static View find(View view, String tap, Context context) {
        int id = context.getResources().getIdentifier(tap, "id", context.getPackageName());
        if (id != 0 && view.findViewById(id) != null && view.findViewById(id).isShown()) {
            return view.findViewById(id);
        }
        if (view instanceof TextView && view.isShown() && tap.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tap, context);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The views named (id names or visible texts) that have no room on the screen in front: not
     * shown, laid out without a height, or out of sight even once the scrolling views that hold
     * them have brought them onto the screen, as a user's scroll would.
     */
    public static List<String> roomless(Activity front, String... names) throws InterruptedException {
        List<String> roomless = new ArrayList<>();
        for (String name : names) {
            View view = find(front.getWindow().getDecorView(), name, front);
            boolean laidOut = view != null && view.getHeight() > 0;
            if (laidOut && !inSight(view)) {
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                settle();
            }
            if (!laidOut || !inSight(view)) {
                roomless.add(name);
            }
        }
        return roomless;
    }

    private static boolean inSight(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() > 0;
    }

    /** The visible texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        texts(view, into);
        return into;
    }

    private static void texts(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The SMS code the stand-in last sent to the phone (as the user reads it off the phone). */
    public static String smsCode(String phone) {
        return UserEndpoints.CODES.get(phone);
    }

    /** Logs the phone in as the SMS login screen does: asks for a code, then sends it back. */
    public static void login(String phone) {
        UserRepository users = new UserRepository();
        users.getCode(phone).blockingFirst();
        users.getToken("1", phone, UserEndpoints.CODES.get(phone), null, null).blockingFirst();
    }

    /** The process's quote requester goes with it, and the reconnect listeners its screens left in it. */
    private static void endQuoteApi() {
        try {
            Field instance = com.telrobex.stock.repository.RequestApi.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
