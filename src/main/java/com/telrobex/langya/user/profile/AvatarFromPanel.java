/*
 * Shows a bottom panel offering ways to obtain an avatar: three buttons forward to a Callback and
 * a fourth only closes the panel. onCreate inflates the layout, pins the window to the bottom of
 * the screen at full width, and attaches the click handlers. Each handler dismisses the panel
 * first, then calls the callback if one is set, and reports the click to the analytics helper on
 * every path. The callback is read at click time, so setCallback may be called before or after the
 * panel is shown.
 */
package com.telrobex.langya.user.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

public class AvatarFromPanel extends Panel {
    private Button btnChoose;
    private Button btnCapture;
    private Button btnPictures;
    private Button btnCancel;
    private Callback callback;

    /**
     * Plain factory, equivalent to calling the constructor with the same activity.
     */
    public static AvatarFromPanel obtain(AppCompatActivity activity){
        return new AvatarFromPanel(activity);
    }

    public AvatarFromPanel(AppCompatActivity activity) {
        super(activity, R.style.Dialog_Bottom);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_profile_avatar_from);
        btnChoose = findViewById(R.id.btn_choose);
        btnCapture = findViewById(R.id.btn_capture);
        btnPictures = findViewById(R.id.btn_pictures);
        btnCancel = findViewById(R.id.btn_cancel);
        Window window = getWindow();
        WindowManager.LayoutParams atr = window.getAttributes();
        // Bottom gravity with full width and content height makes the panel span the bottom edge
        // of the screen.
        atr.gravity = Gravity.BOTTOM;
        atr.width = WindowManager.LayoutParams.MATCH_PARENT;
        atr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(atr);
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no callback the click still closes the panel and is tracked, but no action
                // follows.
                if (callback == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // btnChoose triggers onSystemPicture, not onPickPicture, which belongs to
                // btnPictures.
                callback.onSystemPicture();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                callback.onPickPicture();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                callback.onTakPhoto();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives the user's choice after the panel has already been dismissed.
     */
    public interface Callback {
        void onTakPhoto();
        void onPickPicture();
        void onSystemPicture();
    }
}
