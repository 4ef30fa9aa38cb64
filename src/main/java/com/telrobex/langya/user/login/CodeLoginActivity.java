/*
 * Screen for entering a six-digit SMS code: a hidden EditText feeds six digit boxes, and once all
 * six are typed it either binds the phone with a token or logs in, depending on the TYPE extra.
 * Replies come back through LoginCondition plots registered in onCreate. A sent code starts the
 * 60-second resend countdown, and a successful login or bind finishes with RESULT_OK. The
 * countdown keeps the resend label disabled until it ends and is cancelled in onDestroy.
 */
package com.telrobex.langya.user.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.model.v2.User;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CodeLoginActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent extra keys: phone number, whether a code was already sent, and the mode (1 means
     * bind).
     */
    public final static String IPHONE = "iphone";
    public final static String ISCODE = "iscode";
    public final static String TYPE = "TYPE";

    LoginCondition conditionLogin;
    @BindView(R.id.iv_login_close)
    ImageView loginClose;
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
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private String iphone;
    private List<TextView> viewList;
    private String inputContent;
    /**
     * Code length; also the number of digit boxes in viewList.
     */
    private static int MAX = 6;
    private String BindToken;
    private int itype;

    /**
     * Handles the send-code reply: code 200 starts the countdown, and any other code shows the
     * server message.
     */
    private Character<HttpResult> characterCode = new Character<HttpResult>() {
        @Override
        public void onSuccess(HttpResult result) {
            if (result.code == 200) {
                timer.start();
            } else {
                Toast.makeText(CodeLoginActivity.this, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Login result: on success, toast, return RESULT_OK to the caller and close; on failure, show
     * the error message and stay.
     */
    private Character<User> character = new Character<User>() {
        @Override
        public void onSuccess(User profile) {
            Toast.makeText(CodeLoginActivity.this, getResources().getString(R.string.user_login_success), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(Throwable throwable) {
            throwable.printStackTrace();
            Toast.makeText(CodeLoginActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Bind result: same exit as login but without a success toast.
     */
    Character<User> bindChar = new Character<User>() {
        @Override
        public void onSuccess(User result) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            Toast.makeText(CodeLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_new);
        ButterKnife.bind(this);
        loginClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewList = new ArrayList<>();
        viewList.add(tvCode1);
        viewList.add(tvCode2);
        viewList.add(tvCode3);
        viewList.add(tvCode4);
        viewList.add(tvCode5);
        viewList.add(tvCode6);

        etCode.addTextChangedListener(this);

        // If the previous screen already sent a code, the countdown starts at once; otherwise the
        // label invites the user to request one.
        boolean iscode = getIntent().getBooleanExtra(ISCODE, Boolean.FALSE);
        if (iscode) {
            timer.start();
        } else {
            tvTimer.setText(getResources().getString(R.string.user_login_get_code));
        }
        iphone = getIntent().getStringExtra(IPHONE);

        // TYPE 1 is bind mode, which needs the token extra for bindMobile; in any other mode
        // BindToken stays null.
        itype = getIntent().getIntExtra(TYPE, 0);
        if (itype == 1) {
            BindToken = Intents.getString(getIntent(), "token");
        }

        // Registers the three result handlers; the send-code, token login and bind replies each
        // arrive through their own plot.
        conditionLogin = Life.condition(this, LoginCondition.class);
        conditionLogin.plotCodeNew.add(this, characterCode);
        conditionLogin.plotToken.add(this, character);
        conditionLogin.plotBind.add(this, bindChar);
        tvHint.setText(getResources().getString(R.string.user_login_code_phone_hint, iphone));
        showSoftInputFromWindow(etCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Mirrors the hidden field into the six boxes: for input 123, boxes 1-3 show 1, 2 and 3 and
     * are disabled, while boxes 4-6 are blank and enabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        inputContent = etCode.getText().toString();

        for (int index = 0; index < MAX; index++) {
            if (index < inputContent.length()) {
                viewList.get(index).setText(String.valueOf(inputContent.charAt(index)));
                viewList.get(index).setEnabled(false);
            } else {
                viewList.get(index).setText("");
                viewList.get(index).setEnabled(true);
            }
        }

        // A request goes out whenever the text is exactly six characters long: in bind mode with
        // the saved token, otherwise as a token login with the last two arguments null.
        if (inputContent.length() == MAX) {
            if (itype == 1) {
                conditionLogin.bindMobile("1", iphone, inputContent, BindToken);
            } else {
                conditionLogin.getToken("1", iphone, inputContent, null, null);
            }

        }
    }

    /**
     * A resend tap asks for a new code; the countdown restarts only when characterCode sees code
     * 200, and while it runs the view is disabled, so taps do nothing.
     */
    @OnClick(R.id.tv_timer)
    public void onViewClicked() {
        conditionLogin.getCode(iphone);
    }

    /**
     * 60 s countdown ticking every second; each tick puts the remaining whole seconds in red
     * inside the timer string, so 59000 ms left shows 59.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvTimer.setText(Html.fromHtml(getResources().getString(R.string.user_login_code_timer, "<font color=#E74932>" + millisUntilFinished / 1000 + "</font>")));
            tvTimer.setTextColor(getResources().getColor(R.color.user_login_code_phone_hint));
            tvTimer.setEnabled(false);
        }

        // Restores the request label and colour, and enables the view again so a new code can be
        // requested.
        @Override
        public void onFinish() {
            tvTimer.setText(getResources().getString(R.string.user_login_get_code));
            tvTimer.setTextColor(getResources().getColor(R.color.user_login_btn_end_color));
            tvTimer.setEnabled(true);
        }
    };

    /**
     * Cancels the countdown so no tick touches views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }


    /**
     * Focuses the field and asks the input method to show the keyboard, so the code can be typed
     * right away.
     */
    public void showSoftInputFromWindow(EditText editText) {
        // 设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // 请求获得焦点
        editText.requestFocus();
        // 调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }
}
