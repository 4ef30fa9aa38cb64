// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: the SDK's log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
