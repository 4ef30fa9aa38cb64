/*
 * Shows a bottom-anchored, full-width download confirmation dialog with a name text, a size text,
 * a cancel button and a download button. Callers set name, size and the download callback through
 * the chained setters before the dialog is created, because onCreate copies name and size into the
 * text views only once. The download button runs the callback, if any, and then dismisses; cancel
 * only dismisses. Touches outside the dialog do not close it.
 */
package com.telrobex.langya.common.web.panel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;

import hello.base.utils.Panel;

/**
 * 下载弹出层
 *
 */

public class DownloadPanel extends Panel {


    /**
     * Optional; when null, the download button only closes the panel.
     */
    private View.OnClickListener downloadClickListener;

    private String name;
    private String size;
    private TextView textName;
    private TextView textSize;
    private View btnCancel;
    private Button btnDownload;

    public DownloadPanel(AppCompatActivity activity) {
        super(activity, R.style.Dialog_Bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        textName = findViewById(R.id.text_name);
        // Read only here, so a name(...) call after the dialog has been created does not change
        // the shown text.
        textName.setText(name);

        textSize = findViewById(R.id.text_size);
        textSize.setText(size);

        btnCancel = findViewById(R.id.btn_cancel);
        btnDownload = findViewById(R.id.btn_download);

        // Pins the window to the bottom edge at full screen width, with the height following the
        // layout content.
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // 设置窗体居底
        params.gravity = Gravity.BOTTOM;
        // 设置窗体的宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗体的高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗体变换后的属性
        win.setAttributes(params);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog as showing.
                if (downloadClickListener != null) {
                    downloadClickListener.onClick(v);
                }
                dismiss();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Taps on the dimmed area are ignored, so the panel is closed through its buttons.
        setCanceledOnTouchOutside(false);

    }

    /**
     * Stores the download callback and returns this for chaining with name and size.
     */
    public DownloadPanel with(View.OnClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
        return this;
    }

    public DownloadPanel name(String name) {
        this.name = name;
        return this;
    }

    public DownloadPanel size(String size) {
        this.size = size;
        return this;
    }

}
