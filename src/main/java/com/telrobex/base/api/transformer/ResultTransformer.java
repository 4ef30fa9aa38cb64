/*
 * Turns an HttpResult into a Result. A failed response becomes a thrown CodeException carrying its
 * code and message. A successful one yields an anonymous Result that copies the message.
 * Subclasses can override getResult to change what success() reports.
 */
package com.telrobex.base.api.transformer;

import com.telrobex.base.api.model.Result;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.api.transformer.CacheTransformer;

public class ResultTransformer<T> extends CacheTransformer<HttpResult, Result> {

    @Override
    protected Result transformer(HttpResult httpResult) throws Exception {
        if (!httpResult.isSuccess()) {
            throw new CodeException(httpResult.code, httpResult.msg);
        }
        // success() is evaluated on each call from the captured httpResult through getResult, so a
        // subclass override decides it.
        Result result = new Result() {
            @Override
            public boolean success() {
                return getResult(httpResult);
            }
        };
        result.msg = httpResult.msg;
        return result;
    }

    protected boolean getResult(HttpResult httpResult){
        return httpResult.isSuccess();
    }
}
