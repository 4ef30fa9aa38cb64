/*
 * Status bar helpers that set the bar color, choose dark or light icons from the color's
 * brightness, and put content under the bar or into full screen. Most overloads take an Activity
 * and forward its window. setStatusBarColor(Window, int, boolean) is the core path: it clears
 * translucent status, enables bar background drawing, sets the color, and then calls
 * setStatusBarTextMode, which toggles only the light-status-bar bit. The overlay and full-screen
 * methods rewrite the window's layout attributes and replace the decor view's visibility flags.
 */
package com.telrobex.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

public class WindowsCompat {

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        try {
            // If the name is not found, getIdentifier returns 0 and getDimensionPixelSize throws,
            // so the catch uses 25dp; at density 2.0 that is 50px.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            return (int) (resources.getDisplayMetrics().density * 25);
        }
    }

    /**
     * 颜色亮度是否较高（适合使用深色字体）
     */
    private static boolean isDarkColor(int color) {
        float r = Color.red(color);
        float g = Color.green(color);
        float b = Color.blue(color);
        // Weighted brightness runs from 0 to 255 and ignores alpha; white gives 255 (true), pure
        // red about 76 (false), and Color.TRANSPARENT 0 (false).
        float bright = r * 0.299f + g * 0.587f + b * 0.114f;
        L.d("isDarkColor color:%s %s", color, (bright >= 192f));
        return bright >= 192f;
    }

    /**
     * 设置状态栏的颜色，会根据颜色自动切换状态栏字体颜色
     *
     * @param activity activity
     * @param color    状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // A true result from isDarkColor becomes darkStatus, so bright colors get dark icons.
        setStatusBarColor(activity, color, isDarkColor(color));
    }

    public static void setStatusBarColor(Window window, @ColorInt int color) {
        setStatusBarColor(window, color, isDarkColor(color));
    }

    /**
     * 设置状态栏的颜色
     *
     * @param activity   activity
     * @param color      状态栏颜色
     * @param darkStatus 是否用深色的字体 true:状态栏黑色 false:状态栏白色
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean darkStatus) {
        setStatusBarColor(activity.getWindow(), color, darkStatus);
    }

    /**
     * 设置状态栏的颜色
     *
     * @param window     window
     * @param color      状态栏颜色
     * @param darkStatus 是否用深色的字体 true:状态栏黑色 false:状态栏白色
     */
    public static void setStatusBarColor(Window window, @ColorInt int color, boolean darkStatus) {
        // Below LOLLIPOP this returns before touching the icon mode as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A translucent status flag would override the color, and setStatusBarColor only takes
        // effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarTextMode(window, darkStatus);
    }

    /**
     * 设置title布局浅色，状态栏暗色字体，支持 6.0以上版本
     *
     * @param activity activity
     * @param barColor 状态栏颜色
     */
    public static void setStatusBarTextDarkMode(Activity activity, @ColorInt int barColor) {
        setStatusBarTextDarkMode(activity.getWindow(), barColor);
    }

    /**
     * 设置title布局浅色，状态栏暗色字体，支持 6.0以上版本
     *
     * @param window   window
     * @param barColor 状态栏颜色
     */
    public static void setStatusBarTextDarkMode(Window window, @ColorInt int barColor) {
        // Only between LOLLIPOP and M, where dark icons cannot be set, does the bar take barColor;
        // from M the color is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.setStatusBarColor(barColor);
        }
        setStatusBarTextMode(window, true);
    }


    /**
     * 设置状态栏黑色字体图标，
     *
     * @param activity activity
     * @param dark     是否用深色字体
     */
    public static void setStatusBarTextMode(Activity activity, boolean dark) {
        setStatusBarTextMode(activity.getWindow(), dark);
    }

    /**
     * 设置状态栏黑色字体图标，
     *
     * @param window window
     * @param dark   是否用深色字体
     */
    public static void setStatusBarTextMode(Window window, boolean dark) {
        // 6.0以下不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        // Reads the current value and changes one bit, so flags such as the layout fullscreen set
        // by setStatusBarOverlay stay.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (dark) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * 根据状态栏颜色自动切换字体颜色，支持 6.0以上版本
     *
     * @param activity activity
     */
    public static void autoStatusBarTextMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Window window = activity.getWindow();
        // Icon mode follows whatever color the bar currently has; a transparent bar counts as
        // brightness 0 and gets light icons.
        int statusBarColor = window.getStatusBarColor();
        boolean darkColor = isDarkColor(statusBarColor);
        setStatusBarTextMode(window, darkColor);
    }


    /**
     * 状态栏颜色设为透明，并使布局处于状态栏之下
     *
     * @param activity activity
     */
    public static void setStatusBarOverlay(Activity activity) {
        setStatusBarOverlay(activity.getWindow());
    }

    /**
     * 状态栏颜色设为透明，并使布局处于状态栏之下
     *
     * @param window window
     */
    public static void setStatusBarOverlay(Window window) {
        setStatusBarOverlay(window, Color.TRANSPARENT);
    }

    /**
     * 状态栏颜色设为透明，并使布局处于状态栏之下
     *
     * @param activity activity
     * @param color    状态栏颜色  如果透明传 Color.TRANSPARENT
     */
    public static void setStatusBarOverlay(Activity activity, int color) {
        setStatusBarOverlay(activity.getWindow(), color);
    }

    /**
     * 状态栏颜色设为透明，并使布局处于状态栏之下
     *
     * @param window window
     * @param color  状态栏颜色  如果透明传 Color.TRANSPARENT
     */
    public static void setStatusBarOverlay(Window window, int color) {
        setStatusBarOverlay(window, color, isDarkColor(color));
    }

    /**
     * 状态栏颜色设为透明，并使布局处于状态栏之下
     *
     * @param activity   activity
     * @param color      状态栏颜色  如果透明传 Color.TRANSPARENT
     * @param darkStatus 是否用深色的字体 true:状态栏黑色 false:状态栏白色
     */
    public static void setStatusBarOverlay(Activity activity, int color, boolean darkStatus) {
        setStatusBarOverlay(activity.getWindow(), color, darkStatus);
    }

    /**
     * 状态栏颜色设为透明，并使布局处于状态栏之下
     *
     * @param window     window
     * @param color      状态栏颜色  如果透明传 Color.TRANSPARENT
     * @param darkStatus 是否用深色的字体 true:状态栏黑色 false:状态栏白色
     */
    public static void setStatusBarOverlay(Window window, int color, boolean darkStatus) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Changes to the attributes apply through setAttributes on the next line.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The visibility must be replaced before setStatusBarColor runs, because that call ORs the
        // light bit into it; the reverse order would wipe the bit.
        window.getDecorView().setSystemUiVisibility(visibility);
        setStatusBarColor(window, color, darkStatus);
    }

    /**
     * Sets the bar transparent with content beneath it; darkMode adds the light bit only when
     * SDKCompat.isM() holds, and the visibility value is replaced.
     */
    public static void overlayMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (SDKCompat.isLollipop()) {
            window.setStatusBarColor(Color.TRANSPARENT);
            if (SDKCompat.isM()) {
                visibility |= darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
            }
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * True hides the status and navigation bars with sticky immersive and lets the layout pass the
     * window bounds; false reverses the window flags and sets LAYOUT_STABLE from KITKAT.
     */
    public static void full(Activity activity, boolean needFullScreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!needFullScreen) {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Replaces the visibility, so a light-status-bar bit set earlier is lost.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        window.setAttributes(attributes);
    }

    /**
     * Runs the same steps as full and leaves the same flags.
     */
    public static void updateFullWindow(Activity activity, boolean needFullScreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!needFullScreen) {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Applies the FLAG_FULLSCREEN change; the other flag calls have already taken effect.
        window.setAttributes(attributes);
    }

}
