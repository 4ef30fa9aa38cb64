/*
 * Opens the bind-mobile screen and reports whether it finished with an OK result.
 */
package com.telrobex.langya.user.request;

import android.content.Intent;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;
import com.telrobex.user.mobile.BindMobileActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class MobileBehavior extends Behavior {

    private static final int REQUEST_CODE = 12366;

    public MobileBehavior() {
        super();
    }

    @Override
    protected Observable<Boolean> getExecuteObservable(BaseActivity context, String roomId) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        // Request code 12366 keys this launch; with no callback, isOK follows the screen's own
        // result code.
        return RxResults.with(context).request(REQUEST_CODE, intent, null).map(new Function<RxResult, Boolean>() {
            @Override
            public Boolean apply(RxResult rxResult) throws Exception {
                return rxResult.isOK;
            }
        });
    }
}
