package hello.base.utils;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.platform.common.base.BaseActivity;

/**
 * hello.base's lifecycle-bound dialog: com.telrobex.platform.utils.Panel, reached from the
 * AppCompatActivity its callers hold (every screen of the app is a BaseActivity).
 */
public class Panel extends com.telrobex.platform.utils.Panel {

    public Panel(AppCompatActivity activity) {
        super((BaseActivity) activity);
    }

    public Panel(AppCompatActivity activity, int theme) {
        super((BaseActivity) activity, theme);
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        onDismiss(dialog);
    }

    /** hello.base's dismissal hook: called each time the panel is dismissed. */
    public void onDismiss(DialogInterface dialog) {
    }
}
