/*
 * First step of deleting the account: shows the user's phone, sends an SMS code on request and
 * checks the code the user types. Clicks call CancelCondition.getCode or identify with the
 * profile's phone. The results return through plotCode and plotIdentify to characterCode and
 * characterIdentify. A correct code opens UserCancelActivity and closes this screen. A 60-second
 * CountDownTimer locks the send button between requests. The watcher enables the verify button
 * only while the code is exactly six characters long.
 */
package com.telrobex.langya.user.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.common.Notify;
import com.telrobex.langya.user.cancellation.repository.CancelCondition;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 注销账号：验证码校验
 */
public class IdentifyCancelActivity extends BaseActivity {

    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_identify)
    TextView tvIdentify;

    private CancelCondition conditionCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_cancel);
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);

        // The label shows UserProfile's mobile(), while the requests below send getPhone().
        tvPhoneText.setText(String.format(getString(R.string.identify_cancel_phone_text), UserProfile.get().mobile()));
        etCode.addTextChangedListener(watcher);
        conditionCancel = Life.condition(this,CancelCondition.class);
        // Both callbacks are registered in onCreate, before any click can start a request.
        conditionCancel.plotCode.add(this,characterCode);
        conditionCancel.plotIdentify.add(this,characterIdentify);
    }

    /**
     * A successful send changes nothing here, because the countdown already started on click. A
     * failure shows the error message but does not stop the timer, so the send button stays locked
     * until the 60 seconds end.
     */
    Character<String> characterCode = new Character<String>() {
        @Override
        public void onSuccess(String s) {

        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            Notify.show(error.getMessage());
        }
    };

    /**
     * On success it shows the server's message, opens the final confirmation screen and finishes,
     * so pressing back does not return to code entry.
     */
    Character<String> characterIdentify = new Character<String>() {
        @Override
        public void onSuccess(String s) {
            Notify.show(s);
            startActivity(new Intent(IdentifyCancelActivity.this, UserCancelActivity.class));
            finish();
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            Notify.show(error.getMessage());
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the button only for a length of exactly six, e.g. 5 or 7 characters disable
            // it.
            if(TextUtils.isEmpty(s.toString()) || s.length() != 6){
                tvIdentify.setEnabled(false);
            }else {
                //启用
                tvIdentify.setEnabled(true);
            }
        }
    };


    @OnClick({R.id.tv_send, R.id.tv_identify})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_send:
                // Requests the code and starts the countdown at once, without waiting for the
                // response.
                conditionCancel.getCode(UserProfile.get().getPhone());
                timer.start();
                break;
            case R.id.tv_identify:
                // Sends the typed text as it is; the six-character gate on the button is the only
                // check made before sending.
                conditionCancel.identify(UserProfile.get().getPhone(),etCode.getText().toString());
                break;
        }
        // Reports the click to analytics after the request has been issued.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs for 60 seconds and ticks once a second. onTick shows l / 1000, and the integer division
     * truncates, e.g. 59999 ms remaining shows 59.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000,1000) {
        @Override
        public void onTick(long l) {
            //倒计时
            tvSend.setText(String.format(getResources().getString(R.string.identify_cancel_code_send_seconds),l / 1000));
            // Set on every tick, so the button stays locked for the whole countdown.
            tvSend.setEnabled(false);
        }

        @Override
        public void onFinish() {
            //再次发送
            tvSend.setText(getResources().getString(R.string.identify_cancel_code_send_again));
            // The button is enabled again only here, once the full minute has passed.
            tvSend.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise update views after the activity is
        // gone.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
