/*
 * Shows short messages in one shared Toast with a custom layout. The Toast is created on first use
 * and reused, so a new message replaces the text of the one on screen.
 */
package com.telrobex.langya.common;

import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrobex.langya.App;
import com.telrobex.langya.R;

public class Notify {

    private static Toast toast;
    private static TextView textView;

    public static void show(String message) {
        // Calls made off the main thread are dropped silently rather than posted to it.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;
        if (!ignore(message)) {
            if (toast == null) {
                toast = new Toast(App.context);
                View view = LayoutInflater.from(App.context).inflate(R.layout.layout_toast, null);
                textView = (TextView) view.findViewById(R.id.text_toast);
                toast.setView(view);
            }
            textView.setText(message);
            toast.show();
        }
    }

    private static boolean ignore(String message) {
        // The comparison is case-sensitive, so "OK" or "Success" are still shown.
        return TextUtils.isEmpty(message) ||
                TextUtils.equals("success", message) ||
                TextUtils.equals("fail", message) ||
                TextUtils.equals("ok", message);
    }

    public static void show(int resid) {
        show(App.context.getResources().getString(resid));
    }
}
