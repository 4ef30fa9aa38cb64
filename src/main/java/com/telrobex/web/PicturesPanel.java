/*
 * Bottom panel offering two picture choices, pictures and capture, plus cancel. Callers register
 * click listeners and a dismiss listener through chained setters. Each choice button runs its
 * listener, if set, then dismisses the panel, while cancel only dismisses.
 */
package com.telrobex.web;

import android.content.DialogInterface;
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

public class PicturesPanel extends Panel {

    private TextView btnCapture, btnPictures, btnCancel;

    /**
     * Package-private, so code in this package can also set them directly; null means the button
     * only closes the panel.
     */
    View.OnClickListener pictures, capture;

    public PicturesPanel(BaseActivity content) {
        super(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_panel_picture);

        btnCapture = (TextView) findViewById(R.id.btn_capture);
        btnPictures = (TextView) findViewById(R.id.btn_pictures);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);

        // Anchors the window to the bottom of the screen at full width and content height.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        btnPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice callback runs before dismiss, so by the time the dismiss listener
                // fires the choice has already been handled.
                if (pictures != null) {
                    pictures.onClick(v);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (capture != null) {
                    capture.onClick(v);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Cancel calls no callback; the caller learns of it only through the dismiss listener set
        // by close.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The setters only store the listener, and each handler reads the field on every click, so
     * they can be set before or after the panel is shown.
     */
    public PicturesPanel pictures(View.OnClickListener listener) {
        this.pictures = listener;

        return this;
    }

    public PicturesPanel capture(View.OnClickListener listener) {
        this.capture = listener;

        return this;
    }

    /**
     * The dismiss listener fires on every dismissal, including after a pictures or capture click,
     * not only on cancel: it tells a cancel by no choice having been made.
     */
    public PicturesPanel close(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);

        return this;
    }
}
