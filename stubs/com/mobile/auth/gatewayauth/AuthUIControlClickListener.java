// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: clicks on the auth page's own controls.
package com.mobile.auth.gatewayauth;

public interface AuthUIControlClickListener {
}
