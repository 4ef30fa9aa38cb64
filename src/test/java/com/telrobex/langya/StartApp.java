package com.telrobex.langya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.http.AppHost;


/**
 * The app's host here: starts the stand-in servers for a first run and runs the app under Robolectric as Android
 * would (the App of the manifest, then its launcher activity, or the launcher given a link),
 * taps the views named in -Dtap (id names or visible texts, comma separated), then prints the
 * screen in front and saves it as target/screen.png. Run as the README says:
 * mvn -B test -Dtest=StartApp [-Dlink=lyitp://langya/...] [-Dtap=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            String link = System.getProperty("link");
            Intent intent = link == null || link.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            Activity front = AppHost.follow(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()), null);
            String taps = System.getProperty("tap", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
                front = AppHost.tap(front, tap.trim());
            }
            print(front);
        }
    }

    private static void print(Activity front) throws Exception {
        // The window in front: the activity's, or a dialog over it.
        List<View> windows = AppHost.windows();
        View decor = windows.isEmpty() ? front.getWindow().getDecorView() : windows.get(windows.size() - 1);
        System.out.println("Screen: " + front.getClass().getName()
                + (decor == front.getWindow().getDecorView() ? "" : " (with a window over it)"));
        System.out.println("Texts: " + AppHost.texts(decor));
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
