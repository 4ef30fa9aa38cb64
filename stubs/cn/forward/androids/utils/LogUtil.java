// Stand-in for the forward androids utilities (cn.forward.androids), not served by any registry:
// logging under one tag.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "androids";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
