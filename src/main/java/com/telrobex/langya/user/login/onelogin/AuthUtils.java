/*
 * Static helpers that convert between dp and px using the screen density, and read the default
 * display's pixel size.
 */
package com.telrobex.langya.user.login.onelogin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AuthUtils {

    /**
     * Rounds half up after scaling: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px. If
     * reading the density throws, dpValue is returned truncated and unscaled.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;

        }

        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // Same rounding in reverse: 1080 px at density 2.75 gives 392.7 + 0.5, which casts to 393
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取手机宽度
     *
     * @return 返回手机的宽度
     */
    public static int getPhoneWidthPixels(Context context) {
        int widthPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        // With no WindowManager the new DisplayMetrics keeps its default zero fields, so 0 is
        // returned.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metric);
        }
        widthPixels = metric.widthPixels;
        return widthPixels;
    }

    /**
     * 获取手机高度
     *
     * @return 返回手机高度
     */
    public static int getPhoneHeightPixels(Context context) {
        int heightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metric);
        }
        heightPixels = metric.heightPixels;
        return heightPixels;
    }

}
