/*
 * Configures the one-tap auth page as a full-width dialog anchored to the bottom of a portrait
 * screen.
 */
package com.telrobex.langya.user.login.onelogin;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The one-tap login page as a dialog at the bottom of the screen, half the screen high.
 */
public class DialogBottomConfig extends BaseUIConfig {

    public DialogBottomConfig(Activity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }

    @Override
    public void configAuthPage() {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Refreshes the inherited screen size for portrait before the builder reads mScreenWidthDp
        // and mScreenHeightDp.
        updateScreenSize(orientation);
        // The height is half the screen in dp using integer division, so a screen 801 dp high
        // gives a 400 dp dialog.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setDialogBottom(true)
                .setDialogWidth(mScreenWidthDp)
                .setDialogHeight(mScreenHeightDp / 2)
                .setScreenOrientation(orientation)
                .create());
    }
}
