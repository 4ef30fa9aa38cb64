/*
 * Lets the user enter a phone number to bind to the account named by the "token" extra. Pressing
 * the login button asks LoginCondition.checkMobile whether the number is taken, and the answer
 * arrives at the character callback through plotBindMobile. A free number opens CodeLoginActivity
 * for code verification. When that screen returns RESULT_OK, this screen shows a success tip,
 * returns RESULT_OK itself and closes.
 */
package com.telrobex.langya.user.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.user.login.CodeLoginActivity;
import com.telrobex.langya.user.login.LoginCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;

/**
 * 绑定手机号
 */

public class BindIphoneActivity extends BaseActivity implements TextWatcher {

    /**
     * Obtained through Life.condition in onCreate and null until then, so checkMobile must not run
     * before onCreate.
     */
    LoginCondition conditionLogin;
    @BindView(R.id.iv_login_close)
    ImageView ivLoginClose;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Request code for the CodeLoginActivity launch. onActivityResult does not check it and reacts
     * only to the result code.
     */
    private final int REQUESTCODE = 1;
    /**
     * Token from the launching intent. It is forwarded both to checkMobile and to
     * CodeLoginActivity.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_iphone);
        ButterKnife.bind(this);
        // Starts disabled because the field starts empty. onTextChanged enables it once the text
        // has 11 characters.
        btnLogin.setEnabled(false);
        edtPhone.addTextChangedListener(this);
        token = Intents.getString(getIntent(),"token");
        conditionLogin = Life.condition(this,LoginCondition.class);
        // Registers character on plotBindMobile together with this activity, so results of
        // checkMobile are delivered to it.
        conditionLogin.plotBindMobile.add(this,character);

    }

    /**
     * Receives the checkMobile result. A value of 1 means the number is already bound and only a
     * toast is shown; any other value continues to code verification.
     */
    Character<Integer> character = new Character<Integer>() {
        @Override
        public void onSuccess(Integer result) {
            if (result == 1) {
                //手机号已经绑定
                Toast.makeText(BindIphoneActivity.this,"该手机号已被绑定",Toast.LENGTH_SHORT).show();
            } else {
                // Sends iscode=true, the phone, TYPE=1 and the token. The phone is read from the
                // field at this moment, so any edit made after the check is what gets sent.
                startActivityForResult(new Intent(BindIphoneActivity.this, CodeLoginActivity.class).putExtra("iscode", true)
                        .putExtra("iphone", edtPhone.getText().toString())
                        .putExtra("TYPE",1)
                        .putExtra("token",token), REQUESTCODE);
            }
        }

        @Override
        public void onFail(Throwable error) {
            Toast.makeText(BindIphoneActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of verification, leaves this screen open for
        // another attempt.
        if(resultCode == RESULT_OK){
            Toast.makeText(this, getString(R.string.user_bind_iphone_success_tip_txt),Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_login_close, R.id.btn_login})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.iv_login_close){
            finish();
        }else if(view.getId() == R.id.btn_login){
            //判断手机号是否注册
            final String phone = edtPhone.getText().toString();
            // Empty input shows a tip and skips the network check.
            if(TextUtils.isEmpty(phone)) {
                Toast.makeText(this,getString(R.string.user_bind_iphone_empty_tip_txt),Toast.LENGTH_SHORT).show();
                return;
            }
            conditionLogin.checkMobile(phone,token);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Enables the button only at exactly 11 characters, e.g. 10 or 12 both disable it. Only
        // the length is counted; the characters are not checked to be digits.
        btnLogin.setEnabled(edtPhone.getText().toString().length() == 11);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
