// Stand-in for the VHall VSS SDK (vhall.com.vss), not served: keeps the user id; no VSS server is reached.
package vhall.com.vss;

import android.content.Context;

public class VssSdk {

    private static final VssSdk INSTANCE = new VssSdk();

    private String userId;

    public static VssSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String userId) {
        this.userId = userId;
    }
}
