// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth), not served: click on a custom view of the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
