package com.telrobex.platform.common.results;

import android.content.Intent;

/**
 * A screen's result as RxResults emits it.
 */
public class RxResult extends hello.base.core.rx.RxResult {

    public RxResult(int requestCode, int resultCode, Intent intent, boolean isOK) {
        super(requestCode, resultCode, intent, isOK);
    }
}
