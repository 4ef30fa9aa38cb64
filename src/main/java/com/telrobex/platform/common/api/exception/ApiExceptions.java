/*
 * Contract for an error handler given an activity, a Plot and the error, plus a Class.
 */
package com.telrobex.platform.common.api.exception;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.base.BaseActivity;

public interface ApiExceptions {

    void onException(BaseActivity activity, Plot plot, Throwable error);

    Class getType();

}
