/*
 * Bottom-anchored dialog with three labelled buttons and a back button; the labels come from the
 * string array given to the constructor. Every button is routed to the shared onClick, which
 * dismisses the dialog and then passes the clicked view's id to the optional DialogOnClick, so
 * callers tell the buttons apart by id. A tap outside also closes it but reports nothing.
 */
package com.telrobex.langya.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.telrobex.langya.R;

/**
 * 底部弹框，三个按钮的文字依次取自 title
 */

public class BottomDialog extends Dialog implements View.OnClickListener {
    private String[] title;

    /**
     * The array needs at least three entries. onCreate reads indexes 0, 1 and 2 for the top,
     * bottom and select buttons, and a shorter array throws ArrayIndexOutOfBoundsException when
     * the dialog is created.
     */
    public BottomDialog(Context context, String[] s) {
        super(context, R.style.botton_diolog);
        this.title = s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the framework rejects feature requests after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bottom_dialog);
        Button topBtn = (Button) findViewById(R.id.top_btn);
        topBtn.setText(title[0]);
        Button bottonBtn = (Button) findViewById(R.id.bottom_btn);
        bottonBtn.setText(title[1]);
        Button selectBtn = (Button) findViewById(R.id.app_select_btn);
        selectBtn.setText(title[2]);
        topBtn.setOnClickListener(this);
        bottonBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        // The back button keeps its layout label but goes through the same onClick, so it also
        // dismisses and reports its id.
        findViewById(R.id.back_btn).setOnClickListener(this);
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //Gravity : 重力，地心引力
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }




    public DialogOnClick getDialogOnClick() {
        return dialogOnClick;
    }

    public void setDialogOnClick(DialogOnClick dialogOnClick) {
        this.dialogOnClick = dialogOnClick;
    }

    private DialogOnClick dialogOnClick;

    /**
     * Receives the id of the clicked view, for example R.id.top_btn for the button labelled with
     * title[0].
     */
    public interface DialogOnClick {
        void dialogClick(int id);
    }

    @Override
    public void onClick(View v) {
        // Dismiss happens before the callback, so the callback runs while the dialog is already
        // closing.
        this.dismiss();

        if(dialogOnClick!=null) {
            dialogOnClick.dialogClick(v.getId());
        }
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
