/*
 * Runs a WeChat sign-in screen. The login button stays disabled until the agreement box is
 * checked. A click clears the stored profile and, 600 ms later, asks Society for auth type 2 with
 * this activity as the AuthCallback. onAuthSuccess passes the returned access_token to
 * LoginCondition.weChatGetToken, and characterWechat handles the resulting User or failure. A User
 * with a mobile number finishes with RESULT_OK; one without goes to BindIphoneActivity, whose
 * RESULT_OK is passed on the same way.
 */
package com.telrobex.langya.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.common.operation.society.AuthCallback;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.bind.BindIphoneActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

/**
 * 微信登录页面
 */
public class WeChatLoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AuthCallback {
    /**
     * Request code for BindIphoneActivity; onActivityResult acts only on results that carry this
     * code.
     */
    private final int REQUESTCODE = 3;

    /**
     * Obtained in onCreate from Life.condition and used by onAuthSuccess, so it is set before any
     * login click can start auth.
     */
    LoginCondition conditionLogin;
    private ImageView ivLoginClose;
    private LoadingButton btnLogin;
    private CheckBox check;
    private TextView tvAgreementUse;
    private TextView tvAgreementPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wechat);
        initView();
        // Runs after initView, so btnLogin is already assigned when characterWechat's callbacks
        // call stopLoading on it.
        conditionLogin = Life.condition(this, LoginCondition.class);
        conditionLogin.plotTokenWachet.add(this, characterWechat);
    }

    private void initView() {
        ivLoginClose = (ImageView) findViewById(R.id.iv_login_close);
        ivLoginClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        check = (CheckBox) findViewById(R.id.check);
        check.setOnCheckedChangeListener(this);
        tvAgreementUse = (TextView) findViewById(R.id.tv_agreement_use);
        tvAgreementPrivacy = (TextView) findViewById(R.id.tv_agreement_privacy);

        btnLogin = (LoadingButton) findViewById(R.id.btn_login);
        // Starts disabled; only onCheckedChanged turns it on, following the agreement checkbox.
        btnLogin.setEnabled(false);

        Society society = Society.get();

        btnLogin.setOnClickListener(v -> {
            // Shows the loading state and wipes the current UserProfile before auth, and the auth
            // call is posted 600 ms later on the button's queue. characterWechat and onAuthFail
            // call stopLoading(true) to undo this.
            btnLogin.startLoading(false);
            UserProfile.get().clear();
            btnLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    society.auth(2, WeChatLoginActivity.this);
                }
            },600);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvAgreementUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web screen for the agreement article path that PrimaryWebs resolves into
                // a URL.
                Dispatcher.startWeb(getActivity(), PrimaryWebs.getUrl("/article/syxy"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvAgreementPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.startWeb(getActivity(), PrimaryWebs.getUrl("/article/yszc"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The enabled state mirrors the checkbox, so unchecking it disables login again.
        btnLogin.setEnabled(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from BindIphoneActivity counts. The same RESULT_OK is passed to
        // this activity's caller, so both screens close.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private com.telrobex.platform.architecture.Character<User> characterWechat = new com.telrobex.platform.architecture.Character<User>() {
        @Override
        public void onSuccess(User user) {
            btnLogin.stopLoading(true);
            // A User with a non-empty mobile finishes login here. An empty or null mobile goes to
            // phone binding.
            if (!TextUtils.isEmpty(user.mobile)) {
                Toast.makeText(WeChatLoginActivity.this, getResources().getString(R.string.user_login_success), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                // The token is read before the clear() below, which would otherwise lose it.
                // BindIphoneActivity receives it as the "token" extra.
                String token = UserProfile.get().getToken();
                startActivityForResult(new Intent(WeChatLoginActivity.this, BindIphoneActivity.class).putExtra(
                        "token", token), REQUESTCODE);
                UserProfile.get().clear();
            }
        }

        @Override
        public void onFail(Throwable ex) {
            btnLogin.stopLoading(true);
            Toast.makeText(WeChatLoginActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onAuthSuccess(int type, Map<String, String> data) {
        // Reads the "access_token" entry of the auth data. A missing key gives null, which is
        // passed on unchanged.
        String wecaht_auth_code = data.get("access_token");
        conditionLogin.weChatGetToken(wecaht_auth_code);
    }

    @Override
    public void onAuthFail(int type) {
        // Only resets the button; no message is shown when auth fails.
        btnLogin.stopLoading(true);
    }
}
