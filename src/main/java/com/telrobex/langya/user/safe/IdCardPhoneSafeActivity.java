/*
 * Lets the signed-in user confirm an identity number plus an SMS code sent to the phone on their
 * profile, then opens a full-screen web page for the order code passed in the launching intent.
 * Both input fields share one TextWatcher that re-runs verify() after every edit, so the complete
 * button is enabled only while the number has 15 or 18 characters and the code has exactly 6.
 * Tapping send calls SafeCondition.getCode and starts a 60-second countdown that keeps the send
 * button disabled. Server replies come back through the two Character callbacks registered in
 * onCreate, and onDestroy cancels the countdown.
 */
package com.telrobex.langya.user.safe;

import android.content.Intent;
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
import com.telrobex.langya.common.web.WebFullScreenActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.user.safe.repository.SafeCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class IdCardPhoneSafeActivity extends BaseActivity {

    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @BindView(R.id.tv_code_text)
    TextView tvCodeText;

    private String phone;

    private SafeCondition conditionSafe;
    /**
     * Accepted identity-number lengths: isNumberOk passes only at exactly 18 or exactly 15
     * characters, so 16 or 17 characters keep the complete button disabled.
     */
    private static int MAX_NUMBER = 18;
    private static int MAX_NUMBER_OLD = 15;
    private static int MAX_CODE = 6;
    /**
     * Intent extra key read in onCreate; the value is used only to build the page address after a
     * successful verify, and String.format writes "null" there if the extra was absent.
     */
    private final String key = "orderCode";
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_phone_id_card);
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);

        // Sharing one watcher means an edit in either field re-checks both fields together.
        etNumber.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);

        orderCode = getIntent().getStringExtra(key);

        conditionSafe = Life.condition(this, SafeCondition.class);
        // characterCode is added to plotCode and characterVerify to plotVerify, each with this
        // activity as the first argument; only the verify callback navigates on success.
        conditionSafe.plotCode.add(this, characterCode);
        conditionSafe.plotVerify.add(this, characterVerify);

        String suffix;
        // Shows only the last four digits of the profile mobile, e.g. a mobile ending in 5678
        // gives suffix "5678". Null, empty or shorter values give an empty suffix so substring is
        // never called with a negative index. The assignment inside the condition also stores the
        // mobile in the phone field.
        if (!TextUtils.isEmpty(phone = UserProfile.get().mobile()) && phone.length() >= 4)
            suffix = phone.substring(phone.length() - 4);
        else
            suffix = "";
        tvCodeText.setText(String.format(getString(R.string.safe_card_phone_code), suffix));
    }

    /**
     * A successful code request shows nothing; the countdown started in onClick is the only
     * feedback. This override shows a message only for CodeException, and other errors reach just
     * super.onFail.
     */
    Character<String> characterCode = new Character<String>() {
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


    Character<String> characterVerify = new Character<String>() {
        @Override
        public void onSuccess(String url) {
            // 跳转对应页面
            Intent it = new Intent(IdCardPhoneSafeActivity.this, WebFullScreenActivity.class);
            // The address is built from orderCode, not from the callback's argument, and finish()
            // follows so Back does not return to this form.
            it.putExtra("url", String.format("https://m.app-host.example/app/refund?orderCode=%s", orderCode));
            startActivity(it);
            finish();
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            if (error instanceof CodeException) {
                Notify.show(error.getMessage());
            }
        }
    };

    @OnClick({R.id.tv_send, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // The code goes to the phone stored in the profile, not to anything typed here.
                // The timer starts right away without waiting for the request's reply.
                conditionSafe.getCode(UserProfile.get().getPhone());
                timer.start();
                //进入倒计时读秒
                break;
            case R.id.tv_complete:
                // The profile phone is sent with both typed values; this button is reachable only
                // while verify() has it enabled, i.e. both lengths pass.
                conditionSafe.verify(UserProfile.get().getPhone(), etNumber.getText().toString(), etCode.getText().toString());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows whole seconds left, e.g. 59999 ms
     * shows 59, and keeps send disabled. onFinish restores the label and re-enables the button.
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
            tvSend.setText(getResources().getString(R.string.safe_card_phone_code_get));
            tvSend.setEnabled(true);
        }

    };

    public void verify() {
        tvComplete.setEnabled(isNumberOk() && isCodeOk());
    }

    public boolean isNumberOk() {
        if (TextUtils.isEmpty(etNumber.getText().toString())) {
            return false;
        }
        // Only the exact lengths match; a 17-character entry falls through to false.
        if (etNumber.getText().toString().length() == MAX_NUMBER || etNumber.getText().toString().length() == MAX_NUMBER_OLD) {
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
        // Cancelling first stops further ticks from updating views after the activity is
        // destroyed.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
