package com.telrobex.langya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.langya.base.Hosts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.http.StandInHttpServer;
import stubs.quote.QuoteServer;

/**
 * The app's host here: starts the stand-in servers and runs the app under Robolectric as Android
 * would (the App of the manifest, then its launcher activity, or the launcher given a link),
 * taps the views named in -Dtap (id names or visible texts, comma separated), then prints the
 * screen in front and saves it as target/screen.png. Run as the README says:
 * mvn -B test -Dtest=StartApp [-Dlink=lyitp://langya/...] [-Dtap=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The port the app's quote socket uses (RequestApi.SERVER_PORT). */
    private static final int QUOTE_PORT = 6688;

    @Test
    public void start() throws Exception {
        StandInHttpServer http = new StandInHttpServer();
        http.start(Integer.parseInt(Hosts.local().split(":")[1]));
        QuoteServer quotes = new QuoteServer(QUOTE_PORT);
        quotes.start();
        try {
            String link = System.getProperty("link");
            Intent intent = link == null || link.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            Activity front = open(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()), null);
            String taps = System.getProperty("tap", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
                View view = find(front.getWindow().getDecorView(), tap.trim(), front);
                if (view == null) {
                    throw new AssertionError("no view to tap: " + tap);
                }
                view.performClick();
                front = open(null, front);
            }
            print(front);
        } finally {
            quotes.stop();
            http.stop();
        }
    }

    /** Starts the activity the intent resolves to, then each one the app starts in turn. */
    private static Activity open(Intent intent, Activity front) throws InterruptedException {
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
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            front = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
        }
    }

    /** Runs the main looper until the app's background work and its answers are done. */
    private static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 10; ) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
    }

    private static View find(View view, String tap, Activity activity) {
        int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
        if (id != 0 && view.findViewById(id) != null && view.findViewById(id).isShown()) {
            return view.findViewById(id);
        }
        if (view instanceof TextView && view.isShown() && tap.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tap, activity);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    private static void print(Activity front) throws Exception {
        View decor = front.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        System.out.println("Screen: " + front.getClass().getName());
        System.out.println("Texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
    }
}
