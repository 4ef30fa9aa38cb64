/*
 * Loading dialog in the Dialog_Loading style with the dialog_loading layout; touches outside it do
 * not dismiss it.
 */
package com.telrobex.langya.common.dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;

import hello.base.utils.Panel;

public class Loading extends Panel {

    public Loading(AppCompatActivity context) {
        super(context, R.style.Dialog_Loading);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);//设置触摸对话框意外的地方不取消对话框
    }
}
