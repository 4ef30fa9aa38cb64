/*
 * Lets the user prove they still hold their phone by typing that number and a six-digit code; on
 * success it opens PhoneChangeActivity and closes itself. The activity watches the code field
 * itself and copies each typed character into six separate boxes. The phone field has its own
 * watcher. Both paths end in verify(), which enables and relabels the unbind button. Pressing the
 * button sends phone and code to SafeCondition.verify, and the reply arrives through
 * characterVerify, registered in onCreate.
 */
package com.telrobex.langya.user.safe;

import android.content.Intent;
import android.os.Bundle;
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
import com.telrobex.langya.user.safe.repository.SafeCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class IdCardSafeActivity extends BaseActivity implements TextWatcher {

    /**
     * The phone must be exactly 11 characters. The code must be exactly 6, which is also the
     * number of boxes afterTextChanged fills.
     */
    private static int MAX_PHONE = 11;
    private static int MAX_CODE = 6;

    /**
     * Holds the six code boxes in display order, index 0 showing the first character;
     * afterTextChanged relies on it having MAX_CODE entries.
     */
    private List<TextView> viewList;
    private String inputCode;

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code1)
    TextView tvCode1;
    @BindView(R.id.tv_code2)
    TextView tvCode2;
    @BindView(R.id.tv_code3)
    TextView tvCode3;
    @BindView(R.id.tv_code4)
    TextView tvCode4;
    @BindView(R.id.tv_code5)
    TextView tvCode5;
    @BindView(R.id.tv_code6)
    TextView tvCode6;
    @BindView(R.id.tv_input_phone_hint)
    TextView tvInputPhoneHint;
    @BindView(R.id.tv_unbind)
    TextView tvUnbind;

    private SafeCondition conditionSafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_safe);
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);

        etCode.addTextChangedListener(this);
        etPhone.addTextChangedListener(phoneWatcher);

        // The list is filled after the watcher is added, which works because no text change
        // happens before these lines.
        viewList = new ArrayList<>();
        viewList.add(tvCode1);
        viewList.add(tvCode2);
        viewList.add(tvCode3);
        viewList.add(tvCode4);
        viewList.add(tvCode5);
        viewList.add(tvCode6);


        String phone = UserProfile.get().mobile();
        // Keeps only the last four digits for the hint, or an empty string when the mobile is
        // null, empty or too short.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 4)
            phone = phone.substring(phone.length() - 4);
        else
            phone = "";

        tvInputPhoneHint.setText(String.format(getString(R.string.safe_phone_input_hint), phone));

        conditionSafe = Life.condition(this, SafeCondition.class);
        conditionSafe.plotVerify.add(this, characterVerify);
    }

    Character<String> characterVerify = new Character<String>() {
        @Override
        public void onSuccess(String msg) {
            // Shows the server's message and moves on to the phone change screen; finish() keeps
            // Back from returning here.
            Notify.show(msg);
            startActivity(new Intent(IdCardSafeActivity.this, PhoneChangeActivity.class));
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

    @OnClick({R.id.tv_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unbind:
                // The button is reachable only while verify() has it enabled, so an 11-character
                // phone and a 6-character code are sent.
                String phone = etPhone.getText().toString();
                String code = etCode.getText().toString();
                conditionSafe.verify(phone, code);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing "12" puts "1" in box 0 and "2" in box 1 and disables both, while boxes 2
        // to 5 are cleared and enabled. The loop stops at MAX_CODE, so any characters past the
        // sixth are not shown.
        inputCode = etCode.getText().toString();
        int index = inputCode.length();
        for (int i = 0; i < MAX_CODE; i++) {
            if (i < index) {
                viewList.get(i).setText(String.valueOf(inputCode.charAt(i)));
                viewList.get(i).setEnabled(false);
            } else {
                viewList.get(i).setText("");
                viewList.get(i).setEnabled(true);
            }
        }
        // Re-checks the unbind button after each code edit, as the phone watcher does for phone
        // edits.
        verify();
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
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
     * The label changes with the state: the next-step text when both fields are valid, otherwise
     * the phone prompt text.
     */
    public void verify() {
        if (isPhoneOk() && isCodeOk()) {
            tvUnbind.setEnabled(true);
            tvUnbind.setText(R.string.safe_phone_unbind_next);
        } else {
            tvUnbind.setEnabled(false);
            tvUnbind.setText(R.string.safe_phone_unbind_phone);
        }
    }

    public boolean isPhoneOk() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            return false;
        }
        // Only exactly 11 characters pass; shorter or longer input keeps the button disabled.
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
}
