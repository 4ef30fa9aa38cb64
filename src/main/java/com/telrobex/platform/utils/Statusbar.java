/*
 * Static helpers that set a window's status bar color, whether its icons draw dark through
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and whether content lies under the bar or fills the screen. API
 * use is guarded by SDKCompat or Build.VERSION checks. Some methods replace the whole system UI
 * visibility value, while others OR in or mask out one bit, so the order of calls decides which
 * flags survive.
 */
package com.telrobex.platform.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Statusbar {

    public static void textDarkMode(Activity activity, boolean darkMode) {
        try {
            // When SDKCompat.isM() is false this returns without changes, and any exception is
            // swallowed.
            if (!SDKCompat.isM()) {
                return;
            }
            // This replaces the whole visibility value; passing false sets 0, which also drops
            // flags such as SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN set by overlayMode.
            activity.getWindow().getDecorView().setSystemUiVisibility(darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        } catch (Exception e) {
        }
    }

    public static void white(Activity activity) {
        Window window = activity.getWindow();
        if (SDKCompat.isLollipop()) {
            window.setStatusBarColor(Color.WHITE);
            if (SDKCompat.isM()) {
                // Reads the current value and ORs in the light bit, keeping flags set earlier,
                // unlike textDarkMode.
                int visibility = window.getDecorView().getSystemUiVisibility();
                window.getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void black(Activity activity) {
        Window window = activity.getWindow();
        if (SDKCompat.isLollipop()) {
            window.setStatusBarColor(Color.BLACK);
            if (SDKCompat.isM()) {
                int visibility = window.getDecorView().getSystemUiVisibility();
                // Masks out only the light bit, so icons draw light on the black bar and other
                // flags stay.
                window.getDecorView().setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void setColor(Activity activity, int color) {
        // Returns early when SDKCompat.isLollipop() is false; setStatusBarColor needs Lollipop.
        if (!SDKCompat.isLollipop()) return;
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
    }

    public static void overlayMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The flag change on the attributes object takes effect through setAttributes on the next
        // line.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Layout fullscreen lets content draw behind the status bar, and the transparent color
        // makes it visible there.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (SDKCompat.isLollipop()) {
            window.setStatusBarColor(Color.TRANSPARENT);
            if (SDKCompat.isM()) {
                visibility |= darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
            }
        }
        // Replaces the visibility, dropping flags such as HIDE_NAVIGATION or IMMERSIVE_STICKY set
        // by full.
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    public static void setOverlayMode(Window window, boolean darkMode) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from M, so between LOLLIPOP and M
            // darkMode is ignored.
            boolean darkFont = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
            if (darkFont) {
                visibility |= darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
            }
            // From M the bar is transparent; between LOLLIPOP and M it becomes opaque black, so
            // content under it is hidden.
            window.setStatusBarColor(darkFont ? Color.TRANSPARENT : Color.BLACK);
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    public static void setOverlayMode(Window window, boolean darkMode, int normalColor) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boolean darkFont = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
            if (darkFont) {
                visibility |= darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
            }
            // Same as the overload above, except that below M the bar takes normalColor instead of
            // black.
            window.setStatusBarColor(darkFont ? Color.TRANSPARENT : normalColor);
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * True hides the status bar, lets the layout extend past the window bounds, and hides
     * navigation with sticky immersive; false undoes the first two and sets LAYOUT_STABLE from
     * KITKAT.
     */
    public static void full(Activity activity, boolean needFullScreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!needFullScreen) {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Replaces the whole visibility value, so a light-status-bar bit set earlier is lost.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Applies the FLAG_FULLSCREEN change made on the attributes; addFlags and clearFlags have
        // already applied themselves.
        window.setAttributes(attributes);
    }

    /**
     * Runs the same steps as full with the same flag values.
     */
    public static void updateFullWindow(Activity activity, boolean needFullScreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!needFullScreen) {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        window.setAttributes(attributes);
    }

    /**
     * Changes only the window flags and leaves decor view visibility alone, so navigation hiding
     * or immersive mode set by full stays.
     */
    public static void updateWindow(Activity activity, boolean removeStatusBar) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!removeStatusBar) {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        window.setAttributes(attributes);
    }
}
