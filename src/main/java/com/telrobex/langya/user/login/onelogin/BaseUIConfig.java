/*
 * Base for the authorization page UI configs. It holds the activity, its application context and
 * the PhoneNumberAuthHelper, and init always builds a DialogBottomConfig from them. Subclasses
 * implement configAuthPage and can use initSwitchView for a centered text view and
 * updateScreenSize to fill mScreenWidthDp and mScreenHeightDp for an orientation. release unhooks
 * the helper's listeners and removes its registered custom views. onResume does nothing unless a
 * subclass overrides it.
 */
package com.telrobex.langya.user.login.onelogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public abstract class BaseUIConfig implements AuthPageConfig {
    public Context mContext;
    public Activity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;
    public int mScreenWidthDp;
    public int mScreenHeightDp;
    public static AuthPageConfig init(Activity activity, PhoneNumberAuthHelper helper) {
        return new DialogBottomConfig(activity, helper);
    }

    @Override
    public void onResume() {

    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper helper) {
        mActivity = activity;
        // Views built in initSwitchView use this application context, not the activity.
        mContext = activity.getApplicationContext();
        mAuthHelper = helper;
    }



    /**
     * top is a margin in dp. The view is 50 dp tall, wraps its width and is centered horizontally
     * when placed in a RelativeLayout.
     */
    protected View initSwitchView(int top) {
        TextView switchAccText = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(50));
        layoutParams.setMargins(0, DensityUtil.dp2px(top), 0, 0);

        //居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        switchAccText.setText("切换到短信登录页面");
        switchAccText.setTextColor(Color.BLACK);
        switchAccText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchAccText.setLayoutParams(layoutParams);

        return switchAccText;
    }
    protected void updateScreenSize(int screen) {

        // Both sizes are the display's pixel sizes converted to dp, so 1080 x 2340 px at density 3
        // gives 360 x 780 dp.
        int screenHeightDp = AuthUtils.px2dp(mContext,AuthUtils.getPhoneHeightPixels(mContext));
        int screenWidthDp = AuthUtils.px2dp(mContext,AuthUtils.getPhoneWidthPixels(mContext));
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND is replaced by the activity's own requested orientation before the checks below.
        if (screen == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screen = mActivity.getRequestedOrientation();
        }
        // A fixed landscape request forces the swapped case and a fixed portrait request the
        // unswapped one. Any other value keeps the display's real rotation.
        if (screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screen == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || screen == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            rotation = Surface.ROTATION_90;
        } else if (screen == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || screen == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || screen == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }
        // ROTATION_90 and ROTATION_270 swap the sizes, so 360 x 780 dp under a landscape request
        // gives mScreenWidthDp 780 and mScreenHeightDp 360. ROTATION_0 and ROTATION_180 keep them
        // as they are.
        switch (rotation) {
            case Surface.ROTATION_0:
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_90:
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
                break;
            case Surface.ROTATION_180:
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_270:
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
                break;
        }
    }

    /**
     * sdk授权页  释放资源
     */
    @Override
    public void release() {
        // Clears both helper listeners, then removes both kinds of registered custom view config.
        mAuthHelper.setAuthListener(null);
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }


}
