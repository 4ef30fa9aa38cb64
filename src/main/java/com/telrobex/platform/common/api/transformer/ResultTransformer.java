/*
 * Turns an HttpResult into a Result that carries msg and asks the wrapped HttpResult for
 * isSuccess, so a failed response is passed on rather than thrown.
 */
package com.telrobex.platform.common.api.transformer;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.Result;

/**
 * 返回处理成功
 * */
public class ResultTransformer extends CacheTransformer<HttpResult, Result> {

    @Override
    protected Result transformer(HttpResult result) throws Exception {
        Result d = new Result() {
            @Override
            public boolean isSuccess() {
                return result.isSuccess();
            }
        };
        d.msg = result.msg;
        return d;
    }
}
