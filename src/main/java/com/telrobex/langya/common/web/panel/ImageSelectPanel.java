/*
 * Bottom sheet dialog with three choices: pick from the album, take a photo, or cancel. Callers
 * create it with obtain or the constructor, attach the pictures and capture listeners and an
 * optional dismiss listener through the chained setters, then show it. The album and camera
 * buttons call their listener when set and then dismiss. Cancel only dismisses. Because every
 * button dismisses, a listener registered through close runs after any of them.
 */
package com.telrobex.langya.common.web.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;

import hello.base.utils.Panel;

/**
 * 图形添加面板
 */

public class ImageSelectPanel extends Panel {
    /**
     * Package-private and read at click time, so setting it after the dialog is shown still takes
     * effect.
     */
    View.OnClickListener pictures;
    View.OnClickListener capture;


    private Button btnCapture;
    private Button btnPictures;
    private Button btnCancel;

    /**
     * Static factory equal to the constructor, for one-line chained setup.
     */
    public static ImageSelectPanel obtain(AppCompatActivity activity) {
        return new ImageSelectPanel(activity);
    }

    public ImageSelectPanel(AppCompatActivity activity) {
        super(activity, R.style.Dialog_Bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_from);
        btnCapture = (Button) findViewById(R.id.btn_capture);
        btnPictures = (Button) findViewById(R.id.btn_pictures);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        // Anchors the window to the bottom edge at full width, with the height wrapping the
        // layout.
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //Gravity : 重力，地心引力
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        btnPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener only skips the callback; the panel still closes.
                if (pictures != null)
                    pictures.onClick(v);
                dismiss();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (capture != null)
                    capture.onClick(v);
                dismiss();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel never calls either choice listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 选择相册图片
     *
     * @param lister 图片回调
     */
    public ImageSelectPanel pictures(View.OnClickListener lister) {
        this.pictures = lister;
        return this;
    }


    /**
     * 选择相机
     *
     * @param lister 拍照之后回调
     */
    public ImageSelectPanel capture(View.OnClickListener lister) {
        this.capture = lister;
        return this;
    }

    /**
     * 关闭回调
     */
    public ImageSelectPanel close(DialogInterface.OnDismissListener listener) {
        // Because every button calls dismiss, this listener fires after either choice as well as
        // after cancel.
        setOnDismissListener(listener);
        return this;
    }

}
