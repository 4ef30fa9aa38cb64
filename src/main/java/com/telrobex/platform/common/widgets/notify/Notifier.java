/*
 * Shows short user messages through one process-wide route. If a Tablet has been set, it receives
 * every message; otherwise the View-based calls use a Snackbar and the Context-based calls use a
 * Toast. The lazily created instance in Holder only carries the tablet, and explainOne also limits
 * its Toasts to one per three seconds through the static oldTime.
 */
package com.telrobex.platform.common.widgets.notify;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class Notifier {

    public interface Tablet {
        void onShow(Context context, String message);
    }

    private static class Holder {
        /**
         * Holder idiom: the instance is created on first access to Holder, and class
         * initialization makes that creation happen once.
         */
        private static final Notifier speaker = new Notifier();
    }

    public static void setTablet(Tablet tablet) {
        // Replaces any previous tablet; null restores the Snackbar and Toast fallback.
        Holder.speaker.tablet = tablet;
    }

    private Tablet tablet;

    public static void explain(View view, String text) {
        if (Holder.speaker.tablet != null) {
            Holder.speaker.tablet.onShow(view.getContext(), text);
        } else {
            Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void explain(View view, int resText) {
        if (Holder.speaker.tablet != null) {
            // The tablet gets the resolved string, while the Snackbar path passes the resource id
            // directly.
            Holder.speaker.tablet.onShow(view.getContext(), view.getResources().getString(resText));
        } else {
            Snackbar.make(view, resText, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void explain(Context context, String text) {
        if (Holder.speaker.tablet != null) {
            Holder.speaker.tablet.onShow(context, text);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Time of the last Toast shown by explainOne; it starts at 0, so the first call shows.
     */
    private static long oldTime;
    public static synchronized void explainOne(final Context context, String text) {
        if (Holder.speaker.tablet != null) {
            Holder.speaker.tablet.onShow(context, text);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            Log.e("tag", currentTimeMillis + "=");
            // Messages within 3000 ms of the last shown Toast are dropped, not queued; with
            // oldTime 10000, a call at 12500 is skipped and one at 13001 shows and moves oldTime.
            // The tablet path is never throttled.
            if (currentTimeMillis - oldTime > 3000) {
                Log.e("tag", currentTimeMillis + "===");
                Toast.makeText(context, text,Toast.LENGTH_SHORT).show();
                oldTime = currentTimeMillis;
            }
        }
    }

    public static void explain(Context context, int text) {
        if (Holder.speaker.tablet != null) {
            Holder.speaker.tablet.onShow(context, context.getResources().getString(text));
        } else {
            Toast.makeText(context, text,Toast.LENGTH_SHORT).show();
        }
    }
}
