// Stand-in for the Aliyun one-tap login SDK (com.mobile.auth.gatewayauth.ui), not served: hands a custom layout of
// the auth page to the app once inflated; the page is never shown, so it stays empty.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
