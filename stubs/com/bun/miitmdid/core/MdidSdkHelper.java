// Stand-in for the MSA device-id SDK (com.bun.miitmdid.core), not served: no device-id service is present, so the
// certificate is refused and InitSdk answers "device not supported" without calling the listener (no id).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** InitSdk result: the device offers no ids. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
