package standin.http;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.main.launcher.Configurations;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.platform.common.AppNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.quote.QuoteServer;

/**
 * Test side of the app's host: starts the stand-in servers where the app's host setting points
 * (HTTP with the chat socket beside it, and the quote socket), hands links to the app's own link
 * handling, follows the screens the app starts, and logs a user in as the SMS login screen does.
 * Server state that only tests may set (sessions, VIP rooms, orders) starts empty.
 */
public final class AppHost implements AutoCloseable {

    private final StandInHttpServer http = new StandInHttpServer();
    private final QuoteServer quotes;

    private AppHost() throws IOException {
        StartEndpoints.TOKENS.clear();
        UserEndpoints.CODES.clear();
        VipEndpoints.ROOMS.clear();
        CourseEndpoints.ORDERS.clear();
        // Each test is a new process of the app: its launcher fetches the configuration again.
        Configurations.get().setForm(null);
        http.start(Integer.parseInt(Hosts.local().substring(Hosts.local().lastIndexOf(':') + 1)));
        quotes = new QuoteServer(Integer.parseInt(Hosts.quote().substring(Hosts.quote().lastIndexOf(':') + 1))).start();
    }

    /** Starts the stand-in servers and, as Android does for a process, the manifest's content providers. */
    public static AppHost start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        return new AppHost();
    }

    public QuoteServer quotes() {
        return quotes;
    }

    @Override
    public void close() {
        quotes.stop();
        http.stop();
    }

    /** Hands the link to the app's link agent (AppNavigator → Dispatcher → router) and returns the screen it opens. */
    public static Activity open(String link) throws InterruptedException {
        AppNavigator.to(RuntimeEnvironment.getApplication(), link);
        return follow(null, null);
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
                    throw new AssertionError("no activity for " + intent);
                }
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                front = Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            intent = null;
        }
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
        // An item of a list or grid is tapped through its adapter view, as a touch would be.
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        if (!view.hasOnClickListeners() && item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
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
     * rounds in a row, or 15 seconds at most while something keeps posting (a ticker).
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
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

    /** Logs the phone in as the SMS login screen does: asks for a code, then sends it back. */
    public static void login(String phone) {
        UserRepository users = new UserRepository();
        users.getCode(phone).blockingFirst();
        users.getToken("1", phone, UserEndpoints.CODES.get(phone), null, null).blockingFirst();
    }
}
