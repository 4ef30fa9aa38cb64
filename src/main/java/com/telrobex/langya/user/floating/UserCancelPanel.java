/*
 * Horizontally centred popup that shows a phone number and a close icon; tapping the number
 * dismisses the panel and passes the number to a registered callback. The constructor inflates the
 * layout and sizes the window at once, so setPhoneNumber and setCallBack work any time after
 * construction. Both click handlers report the tap to Sensors analytics.
 */
package com.telrobex.langya.user.floating;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.langya.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

public class UserCancelPanel extends Panel {
    private ImageView ivClose;
    private TextView tvPhoneNumber;
    private Activity mContext;
    private CallBack mCallBack;

    public UserCancelPanel(@NonNull AppCompatActivity context) {
        super(context);

        this.mContext = context;

        init();
    }

    private void init() {
        setContentView(R.layout.panel_user_cancel);

        ivClose = findViewById(R.id.iv_cancel_close);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL;
        // Negative y moves the window up by the status_height dimension.
        attributes.y = -mContext.getResources().getDimensionPixelOffset(R.dimen.status_height);
        // Width is 80% of the screen width; for example, a 1080 px screen gives 864 px.
        attributes.width = (int) (DeviceUtil.getScreentWidth(mContext) * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Dismisses first, then calls back only when a callback is set and the text is non-empty;
        // otherwise the tap is only tracked.
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null && !TextUtils.isEmpty(tvPhoneNumber.getText())) {
                    mCallBack.tel(tvPhoneNumber.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

    }

    /**
     * tvPhoneNumber is looked up in the constructor, so this is usable right after it; the text
     * set here is exactly what a tap sends to the callback.
     */
    public void setPhoneNumber(String number) {
        tvPhoneNumber.setText(number);
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {

        void tel(String phone);
    }
}
