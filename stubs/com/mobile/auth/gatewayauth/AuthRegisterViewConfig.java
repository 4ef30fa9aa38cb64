// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: a custom view for the auth
// page; the page is never shown (one-tap login is unavailable), so nothing is kept.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {

    public static class Builder {
        public Builder setView(View view) { return this; }
        public Builder setRootViewId(int rootViewId) { return this; }
        public Builder setCustomInterface(CustomInterface customInterface) { return this; }

        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(); }
    }
}
