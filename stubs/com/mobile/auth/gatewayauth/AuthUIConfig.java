// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: the auth page look; the page
// is never shown (one-tap login is unavailable), so the settings are not kept.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {

    public static class Builder {
        public Builder setAppPrivacyOne(String a, String b) { return this; }
        public Builder setAppPrivacyTwo(String a, String b) { return this; }
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setWebViewStatusBarColor(int a) { return this; }
        public Builder setWebNavColor(int a) { return this; }
        public Builder setWebNavTextColor(int a) { return this; }
        public Builder setLogoOffsetY(int a) { return this; }
        public Builder setLogoWidth(int a) { return this; }
        public Builder setLogoHeight(int a) { return this; }
        public Builder setNumFieldOffsetY(int a) { return this; }
        public Builder setNumberSize(int a) { return this; }
        public Builder setNumberColor(int a) { return this; }
        public Builder setSloganOffsetY(int a) { return this; }
        public Builder setSloganTextSize(int a) { return this; }
        public Builder setSloganTextColor(int a) { return this; }
        public Builder setLogBtnOffsetY(int a) { return this; }
        public Builder setLogBtnHeight(int a) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int a) { return this; }
        public Builder setLogBtnTextSize(int a) { return this; }
        public Builder setPrivacyTextSize(int a) { return this; }
        public Builder setProtocolLayoutGravity(int a) { return this; }
        public Builder setCheckBoxHeight(int a) { return this; }
        public Builder setCheckBoxWidth(int a) { return this; }
        public Builder setDialogHeight(int a) { return this; }
        public Builder setDialogWidth(int a) { return this; }
        public Builder setScreenOrientation(int a) { return this; }
        public Builder setLightColor(boolean a) { return this; }
        public Builder setNavHidden(boolean a) { return this; }
        public Builder setSwitchAccHidden(boolean a) { return this; }
        public Builder setPrivacyState(boolean a) { return this; }
        public Builder setCheckboxHidden(boolean a) { return this; }
        public Builder setDialogBottom(boolean a) { return this; }
        public Builder setWebNavReturnImgPath(String a) { return this; }
        public Builder setLogoImgPath(String a) { return this; }
        public Builder setLogBtnText(String a) { return this; }
        public Builder setLogBtnBackgroundPath(String a) { return this; }
        public Builder setPrivacyBefore(String a) { return this; }
        public Builder setUncheckedImgPath(String a) { return this; }
        public Builder setCheckedImgPath(String a) { return this; }
        public Builder setPageBackgroundPath(String a) { return this; }
        public Builder setVendorPrivacyPrefix(String a) { return this; }
        public Builder setVendorPrivacySuffix(String a) { return this; }

        /**
         * The SDK's built config carries the texts, colours and sizes that setAuthUIConfig applies
         * to the auth page. This one carries none of them, so no value given to a setter reaches
         * anything.
         */
        public AuthUIConfig create() { return new AuthUIConfig(); }
    }
}
