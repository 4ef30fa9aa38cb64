/*
 * Runs one-tap phone-number login through PhoneNumberAuthHelper and falls back to NewLoginActivity
 * whenever one-tap cannot be used. login() first passes a one-second click gate and a check for an
 * open dialog. The first call builds the helper, checks the environment and sets the page theme.
 * Later calls either open the one-tap page at once or, if the last check failed, prefetch again
 * and open the fallback screen. startLoginWithOne adds the custom views and asks for a token,
 * which UserRepository exchanges for a User handed to the caller's consumer, with null on failure.
 * All of this shares one instance from get(), plus the helper, isAvailable, the dialog and the
 * static click stamp.
 */
package com.telrobex.langya.user.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.telrobex.langya.App;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.login.onelogin.AuthUtils;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.langya.util.Utils;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginSingle {

    /**
     * Null until the first login() call, and that null is what picks the first-run branch there.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    private static final String TAG = "tag";
    private UserRepository userRepository = new UserRepository();
    /**
     * Set true or false by the environment-check listener and by the prefetch listener; later
     * login() calls read it to choose one-tap or the fallback.
     */
    private boolean isAvailable;
    /**
     * The application context, assigned on the first login(); the theme and the switch view build
     * their resources from it.
     */
    private Context context;
    /**
     * Not null only while a loading dialog is up; login() returns early while it shows, and
     * hideLoadingDialog() resets it to null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Static stamp shared by isClickAllowed() and hideLoadingDialog(). Both write it.
     */
    private static long lastClickTime;
    /**
     * A gap in milliseconds that isClickAllowed() measures against lastClickTime.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * The instance is created once, when get() first touches Holder.
     */
    public static OneLoginSingle get() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final OneLoginSingle INSTANCE = new OneLoginSingle();
    }


    /**
     * 预取号操作
     */
    private void initPreToken(int time) {
        // Prefetches with the given timeout in milliseconds and records only whether it worked; it
        // does not open any page.
        mPhoneNumberAuthHelper.accelerateLoginPage(time, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {

                Log.e(TAG, "预取号成功: " + vendor);
                isAvailable = true;


            }

            @Override
            public void onTokenFailed(String vendor, String s1) {

                Log.e(TAG, "预取号失败：" + ", " + s1);
                isAvailable = false;

            }

        });

    }

    /**
     * 初始化UI配置
     */
    private void initThemeConfig() {


        // Old registrations are dropped first, so repeated calls do not stack custom views.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        int sdkInt = Build.VERSION.SDK_INT;
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // The page locks to sensor portrait except on API 26, where it follows the orientation of
        // the activity behind it.
        if (sdkInt == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        int authPageWindowWidth = 0;
        int authPageWindowHeight = 0;
        // The dialog height is half the screen height in dp, for example 800 dp gives 400.
        int screenHeightDp = AuthUtils.px2dp(context, AuthUtils.getPhoneHeightPixels(context));
        authPageWindowHeight = (int) (screenHeightDp * 0.5f);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        // The width is the full screen width in dp, for example 1080 px at density 2.75 gives 392.
        authPageWindowWidth = (int) (dm2.widthPixels / dm2.density);

        // The logo below is chosen by this name, with the app launcher icon for any name other
        // than the three it lists.
        String operator = getCurrentCarrierName();


        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                .setAppPrivacyOne(context.getResources().getString(R.string.user_login_agreement_use_tip), PrimaryWebs.getUrl("/article/syxy"))
                .setAppPrivacyTwo(context.getResources().getString(R.string.user_login_agreement_privacy_tip), PrimaryWebs.getUrl("/article/yszc"))
                .setAppPrivacyColor(Color.GRAY, context.getResources().getColor(R.color.colorAccent))
                .setWebViewStatusBarColor(Color.TRANSPARENT)

                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(context.getResources().getColor(R.color.text_main))
                .setWebNavReturnImgPath("back_black")
                .setLightColor(true)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)

                .setLogoImgPath(
                        operator.equals("CMCC") ? "ic_cmcc" :
                                operator.equals("CUCC") ? "ic_cucc" :
                                        operator.equals("CTCC") ? "ic_ctcc" : "mytel_app_launcher")
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42)

                .setNumFieldOffsetY(48)
                .setNumberSize(24)
                .setNumberColor(0xff3D424C)

                .setSloganOffsetY(82)
                .setSloganTextSize(11)
                .setSloganTextColor(0xff9194A4)

                .setLogBtnOffsetY(122)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnHeight(45)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSize(20)
                .setLogBtnBackgroundPath("app_login_background_btn")

                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyTextSize(12)
                .setProtocolLayoutGravity(Gravity.CENTER)
                .setUncheckedImgPath("icon_agree_false")
                .setCheckBoxHeight(15)
                .setCheckBoxWidth(15)
                .setCheckedImgPath("icon_agree_true")

                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setDialogHeight(authPageWindowHeight)
                .setDialogWidth(authPageWindowWidth)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .create());
    }

    /**
     * Registers the "其他登录方式" text and a close button on the auth page; it runs before every token
     * request.
     */
    private void addView(boolean inApp, FragmentActivity activity, Consumer<User> consumer) {

        //切换到其他登录方式界面
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(context))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                        // Inside the app the link only closes the page; otherwise it also opens
                        // NewLoginActivity and passes that screen's result to the consumer.
                        if (inApp) {
                            mPhoneNumberAuthHelper.quitLoginPage();
                        } else {
                            mPhoneNumberAuthHelper.quitLoginPage();
                            resultsActivity(activity, consumer);
                        }
                    }
                }).build());


        // Removing first keeps only one action-bar layout when this method runs again.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.app_custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The close button only quits the page; it does not call the consumer.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPhoneNumberAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());

    }

    @SuppressLint("SetTextI18n")
    protected View initSwitchView(Context context) {

        TextView sw = new TextView(context);
        final RelativeLayout.LayoutParams l4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(50));
        // The link sits 30 dp from the left and 188 dp from the top of the auth page, in a row 50
        // dp high.
        l4.setMargins(DensityUtil.dp2px(30), DensityUtil.dp2px(180 + 8),
                0, 0);
        sw.setLayoutParams(l4);
        sw.setText("其他登录方式");
        sw.setTextColor(0xffE74932);
        sw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return sw;
    }


    public void login(boolean inApp, FragmentActivity activity, Consumer<User> consumer) {

        // This runs first, so even a call rejected for a null activity or an open dialog still
        // moves the click stamp forward.
        if (!isClickAllowed()) return;
        if (activity == null) return;
        if (mProgressDialog != null && mProgressDialog.isShowing()) return;


        // Only the first call takes this branch. Its listener keeps this call's inApp, activity
        // and consumer, and getLoginToken later replaces it.
        if (mPhoneNumberAuthHelper == null) {
            // The helper gets the application context, while the dialog needs the activity.
            context = App.context;
            String age = Utils.getApplicationMetaData(context, "ALI_APPKEY");
            // The dialog is shown before setup, and a listener hides it later through
            // hideLoadingDialog().
            mProgressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            // 设置不可取消ProgressDialog
            mProgressDialog.setCancelable(false);
            // 显示ProgressDialog
            mProgressDialog.show();

            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    Log.e(TAG, "onTokenSuccess: " + s);
                    isAvailable = true;

                    // If the environment check succeeds, the one-tap page opens straight away with
                    // this call's arguments.
                    startLoginWithOne(inApp, activity, consumer);

                }

                @Override
                public void onTokenFailed(String s) {

                    isAvailable = false;
                    hideLoadingDialog();
                    // If it fails, the dialog closes and the caller gets the NewLoginActivity
                    // result instead.
                    resultsActivity(activity, consumer);
                    Log.e(TAG, "onTokenFailed: " + s);
                }
            });
            // 初始化鉴权信息
            mPhoneNumberAuthHelper.setAuthSDKInfo(age);
            // 配置日志
            mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);
            // 检查终端网络及运行环境是否支持号码认证
            mPhoneNumberAuthHelper.checkEnvAvailable(2);
            initThemeConfig();

        } else {

            // The dialog and startLoginWithOne run only if the last check or prefetch succeeded.
            if (isAvailable) {
                mProgressDialog = new ProgressDialog(activity, R.style.CustomDialog);
                // 设置不可取消ProgressDialog
                mProgressDialog.setCancelable(false);
                // 显示ProgressDialog
                mProgressDialog.show();
                startLoginWithOne(inApp, activity, consumer);
            } else {
                // Otherwise a new 5-second prefetch starts in the background, so a later call may
                // succeed, and this call falls back at once.
                initPreToken(5000);
                resultsActivity(activity, consumer);
            }


        }
    }

    public void login(FragmentActivity activity) {
        // Same as the full form with inApp false and a consumer that ignores the result.
        login(false, activity, new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
            }
        });
    }

    public void login(FragmentActivity activity, Consumer<User> consumer) {
        login(false, activity, consumer);
    }

    /**
     * Opens NewLoginActivity for a result; an OK result yields the persisted user, any other
     * result yields null, and an error also delivers null.
     */
    public void resultsActivity(FragmentActivity activity, Consumer<User> consumer) {
        new RxResults(activity)
                .request(new Intent(activity, NewLoginActivity.class), null)
                .map(new Function<RxResult, User>() {
                    @Override
                    public User apply(RxResult rxResult) throws Exception {
                        if (rxResult.isOK) return UserPersistence.instance().user();
                        return null;
                    }
                })
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumer.accept(null);
                    }
                });
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Custom views must be registered before the page is requested; the page is given 3 seconds to
     * open.
     */
    public void startLoginWithOne(boolean inApp, FragmentActivity activity, Consumer<User> consumer) {
        addView(inApp, activity, consumer);
        getLoginToken(inApp, activity, 3000, consumer);
    }

    /**
     * 唤起授权页
     *
     * @param timeOut 拉起授权页超时时间
     */
    public void getLoginToken(boolean inApp, FragmentActivity activity, int timeOut, Consumer<User> consumer) {
        // Installed as the helper's listener for this request, and it replaces the one set in
        // login().
        TokenResultListener tokenResultListener = new TokenResultListener() {

            @Override
            public void onTokenSuccess(String sSDKToken) {
                Log.e(TAG, "onTokenSuccess");

                // The dialog closes on every callback, including ones that only report the page
                // opening.
                hideLoadingDialog();

                try {
                    Gson gson = new Gson();
                    final TokenRet tokenRet = gson.fromJson(sSDKToken, TokenRet.class);
                    // Code 600001 only logs; code 600000 is the branch that reads the token and
                    // exchanges it.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.e(TAG, "唤起授权页成功：" + sSDKToken);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.e(TAG, "获取token成功");


                        String token = tokenRet.getToken();

                        final JSONObject obj = new JSONObject();
                        try {
                            obj.put("mode", 2);
                            obj.put("token", token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        obj.toString();
                        // The exchange runs on the IO scheduler, and its result is handled on the
                        // main thread so it can show a Toast and close the page.
                        userRepository.getToken("2", "", "", "", token).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<User>() {
                                    @Override
                                    public void accept(User user) throws Exception {
                                        // On success the consumer gets the user; on failure,
                                        // below, it gets null. Either way the page closes and a
                                        // Toast reports the result.
                                        if (consumer != null) {
                                            consumer.accept(user);

                                        }
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        Toast.makeText(activity, activity.getResources().getString(R.string.user_login_success), Toast.LENGTH_SHORT).show();


                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (consumer != null) {
                                            consumer.accept(null);
                                        }
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        Toast.makeText(activity, activity.getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String sSDKToken) {
                // Unlike the success path, this one also closes the page at the end unless a
                // branch below returns first.
                hideLoadingDialog();

                Log.e(TAG, "获取token失败：" + sSDKToken);
                try {
                    Gson gson = new Gson();
                    TokenRet tokenRet = gson.fromJson(sSDKToken, TokenRet.class);
                    String resultCode = tokenRet.getCode();


                    //一键登录按钮点击后的回调结果，弹出提示Toast
                    if (resultCode.equals("600007") | resultCode.equals("600008") | resultCode.equals("600009")) {

                        // For the three listed codes, the SDK's own message is shown as a Toast.
                        Toast.makeText(activity, tokenRet.getMsg(), Toast.LENGTH_SHORT).show();

                    }

                    // Every code except 700000 leads to the fallback below; 700000 only closes the
                    // page.
                    if (!"700000".equals(resultCode)) {

                        // Inside the app, a failure returns here without closing the page or
                        // calling the consumer.
                        if (inApp) {
                            return;
                        }
                        // With a consumer, the result of NewLoginActivity is sent to it and the
                        // page is left to that flow.
                        if (consumer != null) {
                            resultsActivity(activity, consumer);
                            return;
                        } else {
                            // Without a consumer, the activity opens plainly and the page is
                            // closed below.
                            Intent intent = new Intent(activity, NewLoginActivity.class);
                            activity.startActivity(intent);

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
            }
        };
        mPhoneNumberAuthHelper.setAuthListener(tokenResultListener);
        // Requests the page and token for this activity; the outcome arrives in the listener
        // above.
        mPhoneNumberAuthHelper.getLoginToken(activity, timeOut);
    }


    /**
     * Closing the dialog also stamps lastClickTime, so a login() call within one second after it
     * is ignored.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            lastClickTime = System.currentTimeMillis();
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns an empty name until the helper exists.
     */
    public String getCurrentCarrierName() {
        return mPhoneNumberAuthHelper == null ? "" : mPhoneNumberAuthHelper.getCurrentCarrierName();
    }

    /**
     * Example: with a stamp of 1000 ms, a call at 1500 ms is refused because 500 is less than
     * 1000.
     */
    public boolean isClickAllowed() {
        boolean allowed = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            allowed = true;
        }
        // The stamp moves forward even when the call is refused, so steady taps less than a second
        // apart are all refused.
        lastClickTime = currentClickTime;
        return allowed;
    }

}
