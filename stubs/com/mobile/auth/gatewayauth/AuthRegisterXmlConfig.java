// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: a layout for the auth page;
// the page is never shown (one-tap login is unavailable), so nothing is kept.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    public static class Builder {
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) { return this; }

        public AuthRegisterXmlConfig build() { return new AuthRegisterXmlConfig(); }
    }
}
