/*
 * Error handler that only shows the throwable's message as a toast; its getType returns null
 * instead of an exception class.
 */
package com.telrobex.langya.base.exception;

import com.telrobex.langya.util.Utils;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.exception.ApiExceptions;
import com.telrobex.platform.common.base.BaseActivity;

public class BadRequestHandler implements ApiExceptions {

    @Override
    public Class getType() {
        return null;
    }

    @Override
    public void onException(BaseActivity activityBase, Plot director, Throwable throwable) {
        Utils.toast(throwable.getMessage());
    }

}
