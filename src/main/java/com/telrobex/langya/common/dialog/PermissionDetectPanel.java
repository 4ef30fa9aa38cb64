/*
 * Panel whose dismissal drives a permission check forward: once setDetect has supplied a
 * PermissionDetect, each dismiss calls its next(), and without one dismissal has no further
 * effect.
 */
package com.telrobex.langya.common.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.common.permission.PermissionDetect;

import hello.base.utils.Panel;

public class PermissionDetectPanel extends Panel {

    public PermissionDetectPanel(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDetect == null) return;
        mDetect.next();
    }

    PermissionDetect mDetect;

    public void setDetect(PermissionDetect detect) {
        mDetect = detect;
    }
}
