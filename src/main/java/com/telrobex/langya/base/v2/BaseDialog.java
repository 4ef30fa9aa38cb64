package com.telrobex.langya.base.v2;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's themed dialogs that can be built from any Context.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
