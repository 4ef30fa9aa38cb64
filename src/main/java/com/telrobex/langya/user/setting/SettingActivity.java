/*
 * Builds the settings screen: it shows the cache size, a version label, a push-notification toggle
 * and several links, and sends every tap through one click handler. That handler opens web pages
 * or the cancellation screen, clears the cache, checks for updates, toggles push or signs out. Two
 * boolean flags keep a second cache clear or version check from starting while one is still
 * running. The cancel panel is created in onCreate before the customer phone number is loaded into
 * it, and its callback, tel, places the call.
 */
package com.telrobex.langya.user.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.main.MainCondition;
import com.telrobex.langya.main.model.Update;
import com.telrobex.langya.main.version.UpdatePanel;
import com.telrobex.langya.user.cancellation.IdentifyCancelActivity;
import com.telrobex.langya.user.floating.UserCancelPanel;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.langya.util.FileUtil;
import com.telrobex.langya.util.PhoneManager;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.statistics.Collector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SettingActivity extends BaseActivity implements UserCancelPanel.CallBack {

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.text_cache)
    TextView textCache;
    @BindView(R.id.text_version)
    TextView textVersion;
    @BindView(R.id.btn_sign_out)
    Button btnSignOut;
    @BindView(R.id.cb_push)
    CheckBox cbPush;
    @BindView(R.id.layout_cancellation)
    RelativeLayout layoutCancel;
    private UserCancelPanel cancelPanel;
    /**
     * Re-entry guards. Each is set when its operation starts and cleared only in that operation's
     * completion callback.
     */
    private boolean isCacheCleaning, isVersionChecking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The bound fields used below are only filled in after this call looks them up in the
        // layout just set.
        ButterKnife.bind(this);

        setSupportActionBar(viewTool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        cancelPanel = new UserCancelPanel(this);
        cancelPanel.setCallBack(this);

        viewTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // When the size cannot be read this shows "0M", which clearCache then treats as nothing to
        // clear.
        textCache.setText(cache());
        // The version label is a fixed string, and checkVersion puts back exactly this text when
        // its check ends.
        textVersion.setText(String.format("v%s", "2.5.1"));
        // Signed-out users get no sign-out button, so the btn_sign_out case in onClick is reached
        // only while logged in.
        if (!com.telrobex.langya.user.profile.UserProfile.get().isLogin()) {
            btnSignOut.setVisibility(View.GONE);
        }

        // Push counts as enabled when no preference has been stored yet.
        cbPush.setChecked(AppInfoPreferences.getBoolean(this, "jpush",true));
        showCustomerPhone();
    }

    /**
     * Passes the saved customer phone number to the cancel panel, or an empty string when none is
     * saved.
     */
    private void showCustomerPhone() {
        SharedPreferences sp = getActivity().getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        String customPhone = sp.getString("customer_phone", "");
        cancelPanel.setPhoneNumber(customPhone);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.layout_cancellation,R.id.layout_cache, R.id.layout_about, R.id.layout_version, R.id.layout_disclaimer, R.id.layout_privacy, R.id.layout_permit, R.id.btn_sign_out,R.id.cb_push})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_cache:
                clearCache();
                break;
            case R.id.layout_about:
                Dispatcher.startWeb(this, PrimaryWebs.getUrl("/article/gywm"));
                break;
            case R.id.layout_version:
                checkVersion();
                break;
            case R.id.layout_disclaimer:
                Dispatcher.startWeb(this, PrimaryWebs.getUrl("/article/mzsm"));
                break;
            case R.id.layout_privacy:
                Dispatcher.startWeb(this, PrimaryWebs.getUrl("/article/yszc"));
                break;
            case R.id.layout_permit:
                Dispatcher.startWeb(this, PrimaryWebs.getUrl("/article/syxy"));
                break;
            case R.id.layout_cancellation:
                startActivity(new Intent(this, IdentifyCancelActivity.class));
                break;
            case R.id.btn_sign_out:
                // Sign-out is confirmed first. Only the dialog's confirm button logs out of
                // statistics, clears the stored profile and closes the screen.
                new MessagePanel(this)
                        .message(R.string.user_profile_logout_sure)
                        .sure(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Collector.logout();
                                UserProfile.get().clear();
                                finish();
                              SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        })
                        .show();
                break;
            case R.id.cb_push:

                // A CheckBox toggles itself before its click listener runs, so this is already the
                // new state the user chose.
                boolean isChecked = cbPush.isChecked();
                Log.e("tag",isChecked+"==");
                if (isChecked){
                    JPushInterface.resumePush(this);
                }else{
                    JPushInterface.stopPush(this);
                }
                AppInfoPreferences.setBoolean(this, "jpush", isChecked);
                break;
        }

      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Any exception yields "0M" instead of letting the screen fail.
     */
    private String cache() {
        try {
            return FileUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            return "0M";
        }
    }

    /**
     * Returns early when a clear is running or nothing is cached. Example: the label "12M" changes
     * to the cleaning text, the files are deleted on a worker thread, and 1500 ms later the UI
     * thread shows "0M" and releases the guard.
     */
    private void clearCache() {
        if (isCacheCleaning || TextUtils.equals(textCache.getText(), "0M")) {
            return;
        }
        isCacheCleaning = true;
        textCache.setText(R.string.cache_cleaning);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.clearAllCache(SettingActivity.this);

                // The field is null once the bindings are released; the label and the guard are
                // then left as they are.
                if (textCache == null) {
                    return;
                }
                // postDelayed runs on the view's UI thread, so it is the only safe place to touch
                // the label from this worker.
                textCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textCache.setText("0M");
                        isCacheCleaning = false;
                    }
                }, 1500);
            }
        }).start();
    }

    /**
     * Shows a checking label and asks MainCondition whether an update exists. On success the
     * update panel opens with the result; on either outcome the version text comes back and the
     * guard is released.
     */
    public void checkVersion() {
        if (isVersionChecking) {
            return;
        }
        isVersionChecking = true;
        textVersion.setText(R.string.version_checking);

        Life.condition(this, MainCondition.class)
                .requestCheckUpdatable()
                .add(this, new Character<Update>() {
                    @Override
                    public void onSuccess(Update update) {
                        new UpdatePanel(getActivity(), update).show();
                        textVersion.setText(String.format("v%s", "2.5.1"));
                        isVersionChecking = false;
                    }

                    @Override
                    public void onFail(Throwable cause) {
                        super.onFail(cause);
                        textVersion.setText(String.format("v%s", "2.5.1"));
                        isVersionChecking = false;
                    }
                });
    }

    @Override
    public void tel(String number) {
        layoutRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneManager.get().bind(SettingActivity.this).call(number);
            }
        }, 300);
    }
}
