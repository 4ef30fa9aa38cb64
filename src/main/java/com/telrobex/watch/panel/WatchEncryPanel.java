/*
 * Shows a centered password-entry panel for a locked media item. The caller stores the item with
 * setWatchMediaSource and a LockCallBack with setCallBack. The unlock button then hands vid,
 * mediaSource and the typed text to the callback and dismisses. The button is enabled only while
 * the field has text, and clearPassword empties the field so the panel can be reused.
 */
package com.telrobex.watch.panel;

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
import com.telrobex.watch.R;
import com.telrobex.watch.model.WatchMediaSource;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

public class WatchEncryPanel extends Panel{
    private Activity mContext;
    private EditText etEncrypt;
    private TextView tvunLock;

    private String vid;
    private WatchMediaSource mediaSource;
    private LockCallBack callBack;

    public WatchEncryPanel(AppCompatActivity context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.watch_panel_encrypt);

        etEncrypt = findViewById(R.id.et_encrypt);
        tvunLock = findViewById(R.id.tv_encrypt_unlock);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        // 80% of the screen width, e.g. a 1080-pixel screen gives 864 pixels; the height follows
        // the content.
        lp.width = (int) (0.8 * DeviceUtil.getScreentWidth(mContext));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        etEncrypt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the unlock button disabled whenever the field is empty, including after
                // clearPassword sets it to "".
                tvunLock.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvunLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking needs both a callback and non-empty text. Otherwise the click is only
                // tracked and the panel stays open.
                if(callBack != null && !TextUtils.isEmpty(etEncrypt.getText().toString())){
                    // vid and mediaSource are whatever setWatchMediaSource last stored, or null if
                    // it was never called.
                    callBack.lock(vid, mediaSource, etEncrypt.getText().toString());
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Call this before the user can press unlock, so that the callback receives the matching item.
     */
    public void setWatchMediaSource(String vid, WatchMediaSource mediaSource){
        this.vid = vid;
        this.mediaSource = mediaSource;
    }

    public void clearPassword(){
        if(etEncrypt != null){
            etEncrypt.setText("");
        }
    }

    public void setCallBack(LockCallBack callBack) {
        this.callBack = callBack;
    }

    public interface LockCallBack {
        void lock(String vid, WatchMediaSource mediaSource, String encrypt);
    }
}
