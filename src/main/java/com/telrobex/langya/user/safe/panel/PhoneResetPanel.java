/*
 * Modal panel that can be left only through its login button. It inflates panel_phone_reset, then
 * centers and sizes its window. Dismissal by touching outside is turned off. Tapping the login
 * text starts NewLoginActivity with VIP_JUMP set true, closes the panel, then finishes the host
 * activity.
 */
package com.telrobex.langya.user.safe.panel;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.langya.R;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PhoneResetPanel extends Panel {
    private TextView tvLogin;
    /**
     * Holds the BaseActivity given to the constructor, so the click handler can both start the
     * login screen and finish that activity.
     */
    private Activity mContext;

    public PhoneResetPanel(BaseActivity context) {
        super(context);
        this.mContext = context;
        init();
    }
    private void init() {
        setContentView(R.layout.panel_phone_reset);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        sizeConstraint();
        setCanceledOnTouchOutside(false);

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,NewLoginActivity.class);
                intent.putExtra("VIP_JUMP",true);
                mContext.startActivity(intent);
                dismiss();
                mContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    private void sizeConstraint() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // A negative y moves the centered window up by the status_height dimension.
        lp.y = -getContext().getResources().getDimensionPixelOffset(R.dimen.status_height);
        // Width is 80% of the screen width: a 1080 px screen gives (int)(864.0) = 864 px, while
        // the height follows the content.
        lp.width = (int)(DeviceUtil.getScreentWidth(mContext) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
