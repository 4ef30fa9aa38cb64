/*
 * Runs the splash screen: privacy consent, one-time SDK setup, a remote configuration fetch, an
 * optional advert with a countdown, and the hand-off to MainActivity. onCreate registers
 * characterForm on the condition's configuration plot and calls inspectPrivacyAgreement. That
 * method either asks for consent or calls initialConfigurations, which starts the configuration
 * request. Success and failure of that request both reach onConfigurations. onConfigurations sets
 * up the video configuration, then either moves on at once or fetches an advert. Paths that
 * continue end in startFlow, which cancels the countdown, opens MainActivity with the resolved
 * link and finishes.
 */
package com.telrobex.langya.main.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.telrobex.langya.App;
import com.telrobex.langya.R;
import com.telrobex.langya.base.Medias;
import com.telrobex.langya.common.BuglyHelper;
import com.telrobex.langya.common.Configure;
import com.telrobex.langya.common.Status;
import com.telrobex.langya.common.TenCentHelper;
import com.telrobex.langya.common.operation.push.JGPush;
import com.telrobex.langya.common.operation.push.LyPush;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.common.operation.society.umeng.UMSociety;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.Form;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.util.Utils;
import com.telrobex.marketing.Marketing;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.L;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    /**
     * Preference key that records acceptance of the privacy panel; once it is true, later launches
     * skip the panel.
     */
    protected static final String KEY_PRIVACY = "privacy_agree";
    protected final Configurations mConfigurations = Configurations.get();
    protected SharedPreferences mPreferences;
    protected LaunchCondition conditionLauncher;
    private View btSkip;
    private ImageView ivJump;
    private TextView tvSkip;
    protected final Handler mHandler = new Handler();
    protected PrivacyPanel mPanel;
    protected ImagerView imgAdvertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Status.overlayFull(this);
        conditionLauncher = Life.condition(this, LaunchCondition.class);
        conditionLauncher.plotConfigurations.add(this, characterForm);
        inspectPrivacyAgreement();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls, including those that feed startFlow, see the
        // new intent's data and extras.
        setIntent(intent);
        inspectPrivacyAgreement();
    }

    private void inspectPrivacyAgreement() {
        mPreferences = getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        // JPUSH_CHANNEL is stored only when channel_active is empty or missing, so the first
        // stored value is kept.
        if (TextUtils.isEmpty(mPreferences.getString("channel_active", null))) {
            String channel = Utils.getApplicationMetaData(getActivity(), "JPUSH_CHANNEL");
            mPreferences.edit().putString("channel_active", channel).commit();
        }
        final boolean agree = mPreferences.getBoolean(KEY_PRIVACY, false);
        if (agree) {
            initialConfigurations();
            return;
        }
        // If a panel is already showing, for example when onNewIntent arrives during consent, no
        // second panel is created.
        if (mPanel != null && mPanel.isShowing()) {
            return;
        }
        mPanel = new PrivacyPanel(this, new PrivacyPanel.Callback() {
            @Override
            public void onResult(boolean agree) {
                // Declining closes the screen without saving anything, so the panel appears again
                // on the next launch.
                if (!agree) {
                    finish();
                    return;
                }
                mPreferences.edit().putBoolean(KEY_PRIVACY, true).commit();
                initialConfigurations();
            }
        });
        mPanel.show();
    }

    /**
     * Expects a JSON object whose n_extras object holds a deepLink string, and returns Uri.parse
     * of that string. Any parse error, missing key or null input is swallowed by the catch and
     * yields null.
     */
    protected Uri findUriFromJson(String string) {
        try {
            final JSONObject object = new JSONObject(string);
            final String extras = object.getJSONObject("n_extras").getString("deepLink");
            return Uri.parse(extras);
        } catch (Exception ex) {}
        return null;
    }

    /**
     * Resolves the link to open. With no Uri, it reads the JMessageExtra intent extra as that
     * JSON. A Uri whose text contains n_extras is parsed as the JSON. Any other Uri passes through
     * unchanged.
     */
    protected Uri fixUri(Uri uri) {
        if (uri == null) {
            final String string = getIntent().getStringExtra("JMessageExtra");
            return findUriFromJson(string);
        } else {
            final String string = uri.toString();
            return string.contains("n_extras") ? findUriFromJson(string) : uri;
        }
    }

    protected void startFlow(Uri uri) {
        // Cancels a pending countdown tick so it cannot call startFlow a second time.
        mHandler.removeCallbacks(runnableFollows);
        final Intent intent = new Intent(this, MainActivity.class);
                     intent.setData(fixUri(uri));
        startActivity(intent);
        finish();
    }

    protected void initialConfigurations() {
        // 更新过一次配置则直接使用
        if (mConfigurations.isUpdated()) {
            // Once configurations have been updated, the SDK setup and configuration fetch below
            // are skipped and the flow goes straight to onConfigurations.
            onConfigurations();
            return;
        }

        // 初始化策略/广告配置
        conditionLauncher.initialConfigurations();

        // The device id is created before Collector.init and marketing.report, which both pass
        // idDevice().
        App.get().createIdDevice();

        // 1. 初始化推送
        LyPush.init(App.get(), new JGPush(), false);

        // 3. 初始化埋点
        Collector.init(App.get(), false, App.get().idDevice());

        // 4. 初始化社交SDK
        Society.init(App.get(), UMSociety.obtain(), false);

        // 用户处于登录状态
        if (UserProfile.get().isLogin()) {
            Collector.login(String.valueOf(UserProfile.get().getID()));
        }
        // 初始化异常捕获
        BuglyHelper.install(App.get());
        // 初始化腾讯SDK
        TenCentHelper.init(getApplicationContext());

        final Marketing marketing = new Marketing();
        marketing.setDefaultPem(Configure.loadMSAPem(false));
        marketing.report(this, App.get().idDevice());
    }

    private void onConfigurations() {
        final String name = Utils.getDeviceToken();

        final Medias configure = new Medias(App.get());
                     configure.setKey(mPreferences.getString("configuration_vhall_key", null));
                     configure.setSecret(mPreferences.getString("configuration_vhall_secret", null));
                     configure.setName(name);
                     // Example: an empty unionid with ID 0 gives
                     // "undefined@undefined_undefined.com". Unionid "abc" with ID 42 gives
                     // "abc@42_undefined.com", as the login's configuration does.
                     configure.setEmail(
                             String.format("%s@%s_undefined.com",
                                     TextUtils.isEmpty(UserProfile.get().getUnionid()) ? "undefined"
                                                 : UserProfile.get().getUnionid(),
                                     UserProfile.get().getID() == -1 || UserProfile.get().getID() == 0 ? "undefined"
                                                 : String.valueOf(UserProfile.get().getID())
                             )
                     );
        L.d("onConfigurations %s", configure.getKey());
        // The key and secret come from the preferences that characterForm writes. They are null
        // when the fetch failed and no earlier run stored them.
        VHallExtManager.setConfigurations(configure);

        // 采样用户信息
        if (UserProfile.get().isLogin()) {
            // Notification permission is read at this moment and sent as push_authorized, together
            // with the user id and the VIP flag.
            final boolean enabled = NotificationManagerCompat.from(App.get()).areNotificationsEnabled();
            Collector.profileSet(Property.obtainPure()
                            .add("userId", String.valueOf(UserProfile.get().getID()))
                            .add("vip_customer", UserProfile.get().isVip())
                            .add("push_authorized", enabled)
                  .get());
        }

        // 已加载过广告则直接跳转到App中去
        if (App.get().getLoadAdvert()) {
            startFlow(getIntent().getData());
            return;
        }
        // Success and failure both call loadAdvert(true), the flag that getLoadAdvert checks
        // above. On failure the flow continues without an advert.
        conditionLauncher
                .getDialogAd(10006)
                .add(this, new com.telrobex.platform.architecture.Character<AppAd>(){
                    @Override
                    public void onSuccess(final AppAd result) {
                        // 广告加载完毕
                        App.get().loadAdvert(true);
                        // 广告处理
                        loadAdvertisement(result);
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        super.onFail(throwable);
                        App.get().loadAdvert(true);
                        // 启动页跳转开始
                        startFlow(getIntent().getData());
                    }
                });
    }

    /**
     * Seconds shown on the skip label; runnableFollows counts this down and moves on once it
     * reaches 0.
     */
    protected int skipCount = 5;
    private Runnable runnableFollows = new Runnable() {
        @Override
        public void run() {
            // Returns early when tvSkip is null; only loadAdvertisement's advert branch looks that
            // label up.
            if(mHandler == null || skipCount < 0 || tvSkip == null)
                return ;
            // Example: starting at 5, the label shows 5, 4, 3, 2, 1 at one-second steps. The sixth
            // run, with skipCount at 0, calls startFlow, so the advert stays about five seconds
            // unless it is skipped or tapped.
            if(skipCount > 0){
                L.d("LaunchActivity: %d", skipCount);
                tvSkip.setText(String.format(getString(R.string.launch_skip_text), skipCount));
                skipCount--;
                mHandler.postDelayed(runnableFollows, 1000);
            } else {
                startFlow(getIntent().getData());
            }
        }
    };
    protected void loadAdvertisement(final AppAd result) {
        // A null or empty advert goes straight on to MainActivity.
        if(result != null && !result.isEmpty()) {
            imgAdvertisement = findViewById(R.id.img_advertisement);
            btSkip = findViewById(R.id.jump_btn);
            tvSkip = findViewById(R.id.tv_skip);
            ivJump = findViewById(R.id.iv_jump);
            // Only the first advert in the list is shown.
            AppAd.AdBean bean = result.ad.get(0);
            final AppAd.AdBean tmpData = bean;
            imgAdvertisement.callback(new ImagerView.LoadCallback() {
                @Override
                public boolean onLoadResult(Drawable drawable) {
                    // 为空加载失败
                    if(drawable == null){
                        // The jump control is visible only when a drawable arrived, so a failed
                        // image cannot be tapped through.
                        ivJump.setVisibility(View.INVISIBLE);
                    } else {
                        ivJump.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).load(bean.getImgUrl());
            ivJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       // Opens the advert's imageAction as the link instead of the launch intent's
                       // data. An empty imageAction passes null, which fixUri then resolves from
                       // the JMessageExtra extra.
                       startFlow(!TextUtils.isEmpty(tmpData.imageAction) ? Uri.parse(tmpData.imageAction) : null);
                    // instrumented
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Posting without a delay shows the first count at once.
            mHandler.post(runnableFollows);
            btSkip.setVisibility(View.VISIBLE);
            btSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFlow(getIntent().getData());
                    // instrumented
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            startFlow(getIntent().getData());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops all pending countdown ticks so none runs startFlow after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private com.telrobex.platform.architecture.Character<Form> characterForm = new com.telrobex.platform.architecture.Character<Form>() {
        @Override
        public void onSuccess(Form form) {
            // Stores the fetched values in the same preferences file that onConfigurations reads
            // the video key and secret from.
            mPreferences.edit()
                    .putString("configuration_pay_tips", form.getPayTips())
                    .putString("configuration_pay_link", form.getPayLink())
                    .putString("configuration_vhall_key", form.getVHallKey())
                    .putString("configuration_vhall_secret", form.getVHallSecret())
                    .putString("analysis_link", form.getAnalysisLink())
                    .putString("customer_phone", form.phoneSevice())
                    .putBoolean("contestSwitch", form.getContestSwitch())
                    .commit();
            mConfigurations.setForm(form);
            // 配置信息返回
            onConfigurations();
        }

        @Override
        public void onFail(Throwable e) {
            //失败继续走接下来的步骤
            onConfigurations();
        }
    };
}
