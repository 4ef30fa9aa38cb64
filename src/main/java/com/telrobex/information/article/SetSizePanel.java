/*
 * Shows a panel pinned to the bottom of the screen that lets the reader pick an article text size
 * position. Each move of the FontSizeView slider updates sizePosition and is passed at once to the
 * registered SetSizeCallBack, so the caller can apply it before anything is saved. Pressing the
 * confirm button writes the current position to shared preferences and dismisses the panel. When
 * share is true the slider is hidden and the button saves the starting position unchanged.
 */
package com.telrobex.information.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.comment.common.widget.FontSizeView;
import com.telrobex.information.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SetSizePanel extends Panel {

    private int oldFontSize = 1;
    /**
     * Starts at 1 and is replaced by the three-argument constructor's value; it holds the latest
     * slider position and is what the button saves.
     */
    private int sizePosition = 1;

    private boolean share;

    FontSizeView fontSizeView;

    private SetSizeCallBack setSizeCallBack;

    private Button btnSetSize;

    AppCompatActivity mActivity;

    public SetSizePanel(BaseActivity activity, boolean share) {
        super(activity, R.style.Dialog_Bottom);
        mActivity = activity;
        this.share = share;
    }

    public SetSizePanel(BaseActivity activity, boolean share, int defaultSizePosition) {
        super(activity, R.style.Dialog_Bottom);
        mActivity = activity;
        this.share = share;
        sizePosition = defaultSizePosition;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_size_panel);

        //调整底部弹窗
        Window window = this.getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();

        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(mParams);

        // Marked not cancelable, which leaves the confirm button's dismiss as the way this class
        // closes the panel.
        setCancelable(false);

        fontSizeView = findViewById(R.id.fsv_font_size);
        btnSetSize = findViewById(R.id.btn_set_size);
        fontSizeView.setVisibility(share ? View.GONE : View.VISIBLE);
        fontSizeView.setDefaultPosition(sizePosition);
        fontSizeView.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int position) {
                sizePosition = position;
                // The callback is optional; with none set, changes are only kept in sizePosition
                // until the button saves them.
                if (setSizeCallBack != null) {
                    setSizeCallBack.setSize(sizePosition);
                }
            }
        });

        btnSetSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveFontSize(sizePosition);

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface SetSizeCallBack {

        void setSize(int sizePosition);
    }


    public void setSetSizeCallBack(SetSizeCallBack setSizeCallBack) {
        this.setSizeCallBack = setSizeCallBack;
    }


    /**
     * Uses the preference file information_article and the key information_size; code reading the
     * saved size must use the same two names.
     */
    void saveFontSize(int size) {
        SharedPreferences sp = getContext().getSharedPreferences("information_article", Context.MODE_PRIVATE);
        //同步的方法，保证数据存储完成再取数据
        sp.edit().putInt("information_size", size).commit();
    }
}
