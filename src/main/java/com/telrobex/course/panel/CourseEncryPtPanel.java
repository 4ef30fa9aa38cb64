/*
 * Centered dialog that asks for a password to open an encrypted course and hands the typed text to
 * a callback. The constructor inflates the layout and sizes the window. A text watcher keeps the
 * unlock button's enabled state in step with whether the field has text. A click passes the text
 * to LockCallBack.lock when a callback is set, so setCallBack only has to run before the user
 * taps.
 */
package com.telrobex.course.panel;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

//加密课程，输入密码解锁

public class CourseEncryPtPanel extends Panel {



    private EditText etEncrypt;
    private TextView tvunLock;

    private Activity mContext;

    /**
     * Null until setCallBack runs; while it is null, clicks are only tracked.
     */
    private LockCallBack callBack;

    public CourseEncryPtPanel(AppCompatActivity context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.course_panel_encrypt);
        etEncrypt = findViewById(R.id.et_encrypt);
        tvunLock = findViewById(R.id.tv_encrypt_unlock);
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.gravity = Gravity.CENTER;
        int screentWidth = DeviceUtil.getScreentWidth(mContext);
        // Width is 80% of the screen, truncated by the int cast: a 1080 px screen gives 864 px, a
        // 1081 px screen gives 864 as well.
        params.width = (int) (screentWidth * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


        etEncrypt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field disables the button again. Before the
                // first edit, the button keeps whatever enabled state the layout gives it.
                tvunLock.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvunLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the text again at click time, because the button's state alone does not
                // guarantee text. With no callback or an empty field, the click is only tracked.
                if (callBack != null && !TextUtils.isEmpty(etEncrypt.getText().toString())) {
                    callBack.lock(etEncrypt.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

    }

    public void setCallBack(LockCallBack et) {
        this.callBack = et;
    }

    /**
     * Receives the field's text as typed, with no trimming.
     */
    public interface LockCallBack {
        void lock(String value);
    }
}
