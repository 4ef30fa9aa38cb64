/*
 * Bottom panel that shows a file name and size with cancel and download buttons. Callers set name,
 * size and the download listener through chained setters, and onCreate then reads them. Both
 * buttons close the panel; download first runs the listener if one was set.
 */
package com.telrobex.web;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DownloadPanel extends Panel {

    private View btnCancel;
    private TextView textName, textSize, btnDownload;
    /**
     * Copied into the text views only in onCreate, so setting them after that point does not
     * change the shown text.
     */
    private String name, size;
    private View.OnClickListener downloadClickListener;

    public DownloadPanel(BaseActivity content) {
        super(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_panel_download);

        textName = (TextView) findViewById(R.id.text_name);
        textName.setText(name);
        textSize = (TextView) findViewById(R.id.text_size);
        textSize.setText(size);

        btnCancel = findViewById(R.id.btn_cancel);
        btnDownload = (TextView) findViewById(R.id.btn_download);


        // Stretches the window to full width at the bottom of the screen, sized to its content.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and gets the clicked button as its view; with
                // no listener the button only closes the panel.
                if (downloadClickListener != null){
                    downloadClickListener.onClick(v);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Touching outside does not close the panel.
        setCanceledOnTouchOutside(false);
    }

    public DownloadPanel with(View.OnClickListener listener) {
        downloadClickListener = listener;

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
