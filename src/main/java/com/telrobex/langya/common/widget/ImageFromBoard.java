/*
 * Bottom sheet dialog built on BaseDialog from a plain Context, with album, camera and cancel
 * buttons. Callers attach the album and camera listeners and an optional dismiss listener through
 * the chained setters; the listeners are read at click time, so they can be set before or after
 * showing. The album and camera buttons call their listener when set and then dismiss. Cancel only
 * dismisses, so a dismiss listener fires after any button.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.telrobex.langya.R;
import com.telrobex.langya.base.v2.BaseDialog;

public class ImageFromBoard extends BaseDialog {

    /**
     * Package-private and null by default; a null listener means the button only closes the
     * dialog.
     */
    View.OnClickListener picturesListener;
    View.OnClickListener captureListener;

    private Button btnCapture;
    private Button btnPictures;
    private Button btnCancel;

    public ImageFromBoard(Context context) {
        super(context, R.style.Dialog_Bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_from);
        btnCapture = (Button) findViewById(R.id.btn_capture);
        btnPictures = (Button) findViewById(R.id.btn_pictures);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        // Anchors the window to the bottom edge at full width, with the height following the
        // layout content.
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
                // The listener runs before dismiss, while the dialog is still showing.
                if (picturesListener != null)
                    picturesListener.onClick(v);
                dismiss();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureListener != null)
                    captureListener.onClick(v);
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

    public ImageFromBoard setFromPicturesListener(View.OnClickListener picturesListener) {
        this.picturesListener = picturesListener;
        return this;
    }

    public ImageFromBoard setFromCaptureListener(View.OnClickListener captureListener) {
        this.captureListener = captureListener;
        return this;
    }

    /**
     * Wraps setOnDismissListener and returns this for chaining; it fires after each button, since
     * every button dismisses.
     */
    public ImageFromBoard setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

}
