/*
 * Screen for binding a phone number: the user types an 11-character number, asks for a code, types
 * the 4-character code and submits. Both requests go through BindCondition, and their callbacks
 * update the two loading buttons and show the server message. The code button's countdown is tied
 * to the time stored in UserPreference, so reopening the screen resumes any remaining wait instead
 * of allowing an immediate resend. A successful bind closes the screen with RESULT_OK.
 */
package com.telrobex.user.mobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.edit.MobileEditText;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;
import com.telrobex.platform.common.widgets.verify.IdentifyingButton;
import com.telrobex.user.R;
import com.telrobex.user.UserPreference;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BindMobileActivity extends BaseActivity {

    /**
     * Cooldown in seconds between code requests; it both starts the countdown and is passed to
     * UserPreference to compute what is left of it.
     */
    public static final int IDENTIFYING_LIMIT = 120;
    private View btnClose;
    private MobileEditText editMobile;
    private EditText editCode;
    private IdentifyingButton btnCode;
    private LoadingButton btnBind;
    private BindCondition conditionBind;
    private UserPreference preferenceUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_bind_mobile);

        preferenceUser = new UserPreference(this);

        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        editMobile = findViewById(R.id.edit_mobile);
        editCode = findViewById(R.id.edit_code);
        btnCode = findViewById(R.id.btn_code);
        btnCode.setTimeFormat("%ds");
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCode.updatePrimaryText(getResources().getString(R.string.user_code_reget));
                requestIdentifyingCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Resumes any countdown left from an earlier request: a request 150 s ago against the 120
        // s limit yields 0.
        btnCode.start(preferenceUser.queryRestIdentifyingTime(IDENTIFYING_LIMIT));

        btnBind = findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestBindMobile();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        conditionBind = Life.condition(this, BindCondition.class);
    }

    /**
     * Only emptiness and a length of exactly 11 are checked here, not the characters themselves.
     */
    private boolean isMobile(String code) {
        return !TextUtils.isEmpty(code) && code.length() == 11;
    }

    private boolean isCode(String code) {
        return !TextUtils.isEmpty(code) && code.length() == 4;
    }

    /**
     * Starting the countdown and saving the current time together keep the on-screen wait and the
     * stored wait in step, so the next onCreate resumes the same remainder.
     */
    private void startupIdentifyTime() {
        btnCode.start(IDENTIFYING_LIMIT);
        preferenceUser.updateIdentifyingTime();
    }

    private void notifyMessage(String message) {
        Notifier.explain(this, message);
    }

    /**
     * An invalid number returns quietly with no message; otherwise the button shows loading until
     * the result arrives.
     */
    private void requestIdentifyingCode() {
        String mobile = editMobile.getText().toString();
        if (!isMobile(mobile)) {
            return;
        }
        btnCode.startLoading(false);
        conditionBind.identifyingCode(mobile).add(this, new Character<Result>() {
            @Override
            public void onSuccess(Result result) {
                notifyMessage(result.msg);
                // On success the countdown takes over from the loading state; on a server
                // rejection the button only stops loading, so the user can retry at once without
                // waiting.
                if (result.isSuccess()) {
                    startupIdentifyTime();
                } else {
                    btnCode.stopLoading(true);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                btnCode.stopLoading(true);
                notifyMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Both fields must pass their length checks before anything is sent; a 3-character code
     * returns with no request and no message.
     */
    private void requestBindMobile() {
        String mobile = editMobile.getText().toString();
        String code = editCode.getText().toString();
        if (!isMobile(mobile) || !isCode(code)) {
            return;
        }
        btnBind.startLoading(false);
        conditionBind.bindMobile(mobile, code).add(this, new Character<Result>() {
            @Override
            public void onSuccess(Result result) {
                notifyMessage(result.msg);
                // Loading stops whatever the outcome, so a rejected code can be corrected and sent
                // again; only a successful result sets RESULT_OK and finishes.
                btnBind.stopLoading(true);
                if (!result.isSuccess()) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }


            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                btnBind.stopLoading(true);
                notifyMessage(throwable.getMessage());
            }
        });
    }
}
