// Stand-in for the forward androids utilities (cn.forward.androids), not served by any registry:
// dp to px with the context's display density.
package cn.forward.androids.utils;

import android.content.Context;

public class Util {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
