/*
 * Shows a centred permission prompt with a title, a message, a close icon and an open button. Both
 * constructors resolve the string resources before calling init, because init writes those strings
 * into the views. The open button dismisses the panel and then calls detectDone on mDetect,
 * inherited from PermissionDetectPanel, when one is set; the close icon only dismisses. Every
 * click is reported to SensorsDataAutoTrackHelper on whichever branch runs.
 */
package com.telrobex.langya.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.langya.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonDetectPanel extends PermissionDetectPanel {

    private Activity mContext;

    private ImageView ivClose;

    private TextView tvDetectTitle;

    private TextView tvDetectContent;

    private TextView tvDetectOpen;//跳转设置页面

    private String mTitle;

    private String mContent;

    public CommonDetectPanel(AppCompatActivity context) {
        // Uses the default title and content strings.
        this(context, R.string.panel_detect_title_default, R.string.panel_detect_content_default);
    }

    public CommonDetectPanel(AppCompatActivity context, @StringRes int title, @StringRes int content) {
        super(context);
        mContext = context;
        mTitle = mContext.getResources().getString(title);
        mContent = mContext.getResources().getString(content);
        init();
    }

    private void init() {
        setContentView(R.layout.panel_detect_common);
        ivClose = findViewById(R.id.iv_detect_close);
        tvDetectTitle = findViewById(R.id.tv_detect_title);
        tvDetectContent = findViewById(R.id.tv_detect_content);
        tvDetectOpen = findViewById(R.id.tv_detect_open);
        tvDetectTitle.setText(mTitle);
        tvDetectContent.setText(mContent);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // A negative y lifts the centred window by the space45 dimension. Width is 85% of the
        // screen width, e.g. 918 px on a 1080 px screen.
        wl.y = -mContext.getResources().getDimensionPixelOffset(R.dimen.space45);
        wl.width = (int) (DeviceUtil.getScreentWidth(mContext) * 0.85);
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(false);//设置触摸对话框意外的地方不取消对话框
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvDetectOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Without a listener the click still dismisses the panel and is tracked, but
                // nothing else happens.
                if(mDetect==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                mDetect.detectDone();
                 SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
