/*
 * Final step of deleting the account: asks the user to confirm and, once confirmed, calls
 * CancelCondition.cancel. The result arrives at characterCancel through plotCancel. On success the
 * screen shows the server's message, logs analytics out, clears the local user profile and closes.
 * The cancel button simply closes the screen, and the sure button opens the confirmation panel.
 */
package com.telrobex.langya.user.cancellation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.common.Notify;
import com.telrobex.langya.common.dialog.MessageAlertPanel;
import com.telrobex.langya.user.cancellation.repository.CancelCondition;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.statistics.Collector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 验证通过，最终注销
 */
public class UserCancelActivity extends BaseActivity {

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    /**
     * Built on first use in openAlert and reused for every later tap.
     */
    private MessageAlertPanel.Builder builder;
    private CancelCondition conditionCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cancel);
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);
        conditionCancel = Life.condition(this,CancelCondition.class);
        conditionCancel.plotCancel.add(this,characterCancel);

    }

    /**
     * Only a CodeException shows its message; other failures go to the base handler and show
     * nothing here.
     */
    private com.telrobex.platform.architecture.Character<String> characterCancel = new Character<String>() {
        @Override
        public void onSuccess(String s) {
            Notify.show(s);
            // Logs analytics out before the stored profile is cleared, so no signed-in user data
            // remains once the screen closes.
            Collector.logout();
            UserProfile.get().clear();
            finish();
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            if(error instanceof CodeException){
                Notify.show(error.getMessage());
            }
        }
    };

    private void openAlert(){
        // The positive callback is the only caller of cancel, so the deletion request goes out
        // only after the user confirms in the panel.
        if(builder == null){
            builder = new MessageAlertPanel.Builder().create(this)
                    .setTitle(getString(R.string.user_cancellation_panel_title))
                    .setContent(getString(R.string.user_cancellation_panel_content))
                    .setCancelMessage(getString(R.string.user_cancellation_panel_cancel))
                    .setSureMessage(getString(R.string.user_cancellation_panel_sure))
                    .addPositiveCallBack(new MessageAlertPanel.PositiveCallBack() {
                        @Override
                        public void positiveClick() {
                            //完成操作，注销账号
                            conditionCancel.cancel();
                        }
                    }).build();
        }
        // Returns if the panel is already showing, so repeated taps do not show it again.
        if(builder.panel.isShowing()) return;
        builder.panel.show();
    }



    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel: finish(); break;
            case R.id.tv_sure: openAlert(); break;
        }
        // Every click is reported to analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
