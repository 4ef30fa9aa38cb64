// Stand-in for the VHall business SDK (com.vhall.business), not served: keeps the app key; no VHall user ever logs in.
package com.vhall.business;

import android.content.Context;

public class VhallSDK {

    private static String appKey;

    public static void init(Context context, String key, String secret) {
        appKey = key;
    }

    /** The logged-in VHall user's id: there is none, so "". */
    public static String getUserId() {
        return "";
    }
}
