/*
 * Phone login entry screen. It enables the login button only when the agreement box is checked and
 * the phone field holds exactly 11 characters. It requests a verification code through
 * LoginCondition and opens the code entry screen when the response allows it. It also offers
 * WeChat login and one-tap login through OneLoginSingle. Child screens report back through
 * onActivityResult, and when the VIP extra is set a successful login also opens MainActivity.
 */
package com.telrobex.langya.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;
import com.telrobex.statistics.Collector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

/**
 * 新登录页面
 */
public class NewLoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TextWatcher {

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;//隐私模块布局
    @BindView(R.id.check)
    CheckBox checkBox;//同意隐私模块布局
    @BindView(R.id.tv_agreement_use)
    TextView tvAgreementUse;
    @BindView(R.id.tv_agreement_privacy)
    TextView tvAgreementPrivacy;
    @BindView(R.id.edt_phone)
    EditText edtPhone;//手机号码编辑框
    @BindView(R.id.btn_login)
    LoadingButton btnLogin;//登录按钮
    @BindView(R.id.ll_wechat_login)
    LinearLayout llWechat;//微信登陆布局
    @BindView(R.id.iv_login_close)
    ImageView ivLoginClose;
    @BindView(R.id.tv_head_phone)
    TextView tvHeadPhone;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.relativeLayout_cc)
    RelativeLayout relativeLayoutCc;
    @BindView(R.id.img_cc)
    ImageView imgCC;

    LoginCondition conditionLogin;
    /**
     * One request code for both child screens: initView sets it to 291 when the launching intent
     * carries VIP_JUMP true, otherwise to 1.
     */
    private int REQUESTCODE = 1;
    private final int REQUEST_CODE = 1;
    private final int REQUEST_CODE_VIP = 291;
    private final String KEY_VIP = "VIP_JUMP";
    /**
     * Handles the code response on plotCodeNew: code 200 or 400 opens the code screen with the
     * typed number, and any other code shows the server's message.
     */
    private Character characterCode = new Character<HttpResult>() {
        @Override
        public void onSuccess(HttpResult bean) {
            // The spinner stops before the branch, so the button recovers whichever way the
            // response goes.
            btnLogin.stopLoading(true);

            if (bean.code == 200 || bean.code == 400) {
                Collector.login(String.valueOf(UserProfile.get().getID()));
                //进入验证码页面
                Intent intent = new Intent(NewLoginActivity.this, CodeLoginActivity.class);
                intent.putExtra("iscode", true);
                intent.putExtra("iphone", edtPhone.getText().toString());
                // The child's result comes back to onActivityResult under REQUESTCODE, so a VIP
                // launch keeps its 291 path.
                startActivityForResult(intent, REQUESTCODE);
            } else {
                Toast.makeText(NewLoginActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(Throwable t) {
            super.onFail(t);

            // Errors also end the loading state, after the base handling has run.
            btnLogin.stopLoading(true);
        }
    };

    //登录回调
    private Character<User> character = new Character<User>() {
        // Phone token result from plotToken: shows a success toast and returns RESULT_OK to the
        // caller.
        @Override
        public void onSuccess(User bean) {
            Toast.makeText(NewLoginActivity.this, getResources().getString(R.string.user_login_success), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    };

    private Character<User> characterWechat = new Character<User>() {
        // The WeChat token result closes the screen without setting a result, unlike the phone
        // path.
        @Override
        public void onSuccess(User user) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // Starts disabled; only onCheckedChanged and onTextChanged enable it.
        btnLogin.setEnabled(false);

        //设置是否同意服务协议点击事件
        checkBox.setOnCheckedChangeListener(this);

        //手机号输入监听
        edtPhone.addTextChangedListener(this);

        // Each callback is added with this activity as owner; this screen itself only starts
        // getCode, and the two token plots are filled by calls made elsewhere.
        conditionLogin = Life.condition(this,LoginCondition.class);
        conditionLogin.plotToken.add(this, character);
        conditionLogin.plotTokenWachet.add(this, characterWechat);
        conditionLogin.plotCodeNew.add(this, characterCode);

        // Both child launches read REQUESTCODE, so it is set here, before any click can start a
        // child.
        REQUESTCODE = getIntent().getBooleanExtra(KEY_VIP, false) ? REQUEST_CODE_VIP : REQUEST_CODE;

        //设置一键登录
        if (OneLoginSingle.get().isAvailable()) {
            // The one-tap row shows only when OneLoginSingle reports it available. The icon
            // follows the carrier name, and any name other than CMCC or CUCC gets the third icon.
            relativeLayoutCc.setVisibility(View.VISIBLE);

            String carrier = OneLoginSingle.get().getCurrentCarrierName();
            if ("CMCC".equals(carrier)) {
                //移动
                imgCC.setImageResource(R.drawable.ic_cmcc);
            } else if ("CUCC".equals(carrier)) {
                //联通
                imgCC.setImageResource(R.drawable.ic_cucc);
            } else {
                //电信
                imgCC.setImageResource(R.drawable.ic_ctcc);
            }
        } else {
            relativeLayoutCc.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_login, R.id.ll_wechat_login, R.id.iv_login_close,
            R.id.relativeLayout_cc, R.id.tv_agreement_use, R.id.tv_agreement_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //获取验证码
                String phone = edtPhone.getText().toString();
                // Accepts 11 or more characters, although the button itself is enabled only at
                // exactly 11.
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    // Loading starts here and ends in characterCode, on success or failure.
                    btnLogin.startLoading(true);
                    conditionLogin.getCode(phone);
                } else {
                    Toast.makeText(NewLoginActivity.this, getResources().getString(R.string.user_suggest_mobile_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.ll_wechat_login:
                //进入微信登录页面
                Intent intent = new Intent(NewLoginActivity.this, WeChatLoginActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.relativeLayout_cc:
                //使用本机号码直接登录
                OneLoginSingle.get().login(true, this, new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            case R.id.tv_agreement_use:
                Dispatcher.startWeb(this, PrimaryWebs.getUrl("/article/syxy"));
                break;
            case R.id.tv_agreement_privacy:
                Dispatcher.startWeb(this, PrimaryWebs.getUrl("/article/yszc"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code closes this screen only on RESULT_OK, so a cancelled child leaves
        // the user here. For 291, MainActivity is opened first, with target_index 2 when the
        // profile says to show the room.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_VIP:
                if (resultCode == RESULT_OK) {
                    //登录成功
                    Intent intentVip = new Intent(this, MainActivity.class);
                    if (UserProfile.get().isShowRoom()) {
                        intentVip.putExtra("target_index", 2);
                    }
                    startActivity(intentVip);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same rule as onTextChanged: enabled, raised and with white text only when checked and
        // exactly 11 characters. For example, 10 digits keeps the button disabled even when the
        // box is checked.
        btnLogin.setEnabled(isChecked && edtPhone.getText().toString().length() == 11);
        btnLogin.setElevation(isChecked && edtPhone.getText().toString().length() == 11 ?
                getResources().getDimension(R.dimen.elevation) : 0);
        btnLogin.setTextColor(isChecked && edtPhone.getText().toString().length() == 11 ?
                getResources().getColor(R.color.white) : getResources().getColor(R.color.user_login_btn_text_color));

        // Reports the checkbox change as a view click to the Sensors analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text in place of s; both already hold the new text when
        // onTextChanged runs.
        btnLogin.setEnabled(checkBox.isChecked() && edtPhone.getText().toString().length() == 11);
        btnLogin.setElevation(checkBox.isChecked() && edtPhone.getText().toString().length() == 11 ?
                getResources().getDimension(R.dimen.elevation) : 0);
        btnLogin.setTextColor(checkBox.isChecked() && edtPhone.getText().toString().length() == 11 ?
                getResources().getColor(R.color.white) : getResources().getColor(R.color.user_login_btn_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
