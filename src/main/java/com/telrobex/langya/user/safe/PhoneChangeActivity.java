/*
 * Changes the account's login phone. The user types the new number, requests an SMS code to it,
 * enters the code and submits both through SafeCondition.changeLoginPhone. A shared watcher
 * re-checks the complete button after each edit, requiring an 11-character phone and a 6-character
 * code. On success the user is logged out of the statistics collector, the profile is cleared, and
 * a PhoneResetPanel dialog is shown whose dismissal finishes the activity. Each code request
 * starts a 60-second countdown that disables send, and onDestroy cancels it.
 */
package com.telrobex.langya.user.safe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.common.Notify;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.user.safe.panel.PhoneResetPanel;
import com.telrobex.langya.user.safe.repository.SafeCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.statistics.Collector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PhoneChangeActivity extends BaseActivity {

    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    private SafeCondition conditionSafe;

    private PhoneResetPanel resetPanel;

    /**
     * Exact lengths required by isPhoneOk and isCodeOk; any other length keeps complete disabled.
     */
    private static int MAX_PHONE = 11;
    private static int MAX_CODE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);

        etPhone.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);

        conditionSafe = Life.condition(this, SafeCondition.class);
        conditionSafe.plotCode.add(this, characterCode);
        // characterCode goes on plotCode and characterChange on plotChange, each with this
        // activity as the first argument.
        conditionSafe.plotChange.add(this, characterChange);
    }

    Character<String> characterCode = new Character<String>()

    {
        // A successful code request shows nothing; the countdown is the only feedback. On failure
        // only CodeException messages are shown.
        @Override
        public void onSuccess(String args) {

        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            if (error instanceof CodeException) {
                Notify.show(error.getMessage());
            }
        }
    };

    Character<String> characterChange = new Character<String>() {
        @Override
        public void onSuccess(String msg) {
            //换绑成功，登出用户，需重新登录
            Collector.logout();
            UserProfile.get().clear();
            Notify.show(msg);
            reLogin();
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            if (error instanceof CodeException) {
                Notify.show(error.getMessage());
            }
        }
    };

    private void reLogin() {
        // The panel and its dismiss listener are created only once. The isShowing check stops a
        // second success reply from showing it again while it is open.
        if (resetPanel == null) {
            resetPanel = new PhoneResetPanel(getActivity());
            resetPanel.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the panel ends this screen, since the old login is no longer valid.
                    finish();
                }
            });
        }
        if (!resetPanel.isShowing())
            resetPanel.show();
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            verify();
        }
    };

    @OnClick({R.id.tv_send, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Unlike the ID-card screen, the code goes to the typed number, so send is refused
                // until it has 11 characters. The analytics call is repeated here because the
                // early return skips the one at the end.
                if (!isPhoneOk()) {
                    Notify.show("请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                conditionSafe.getCode(etPhone.getText().toString());
                timer.start();
                //进入倒计时读秒
                break;
            case R.id.tv_complete:
                // Reachable only while verify() keeps the button enabled, so both values have the
                // required lengths.
                conditionSafe.changeLoginPhone(etPhone.getText().toString(), etCode.getText().toString());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Same 60-second, 1-second countdown as the ID-card screen, but onFinish shows the send-again
     * label instead.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setText(String.format(getResources().getString(R.string.identify_cancel_code_send_seconds), millisUntilFinished / 1000));
            tvSend.setEnabled(false);
        }

        @Override
        public void onFinish() {
            //倒计时结束
            tvSend.setText(getResources().getString(R.string.identify_cancel_code_send_again));
            tvSend.setEnabled(true);
        }
    };

    public void verify() {
        tvComplete.setEnabled(isPhoneOk() && isCodeOk());
    }

    public boolean isPhoneOk() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            return false;
        }
        if (etPhone.getText().toString().length() == MAX_PHONE) {
            return true;
        }
        return false;
    }

    public boolean isCodeOk() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            return false;
        }
        if (etCode.getText().toString().length() == MAX_CODE) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching tvSend after the activity is gone.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
