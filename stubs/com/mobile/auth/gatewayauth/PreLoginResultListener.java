// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: pre-fetch results.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
