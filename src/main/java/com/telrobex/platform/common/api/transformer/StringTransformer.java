/*
 * Yields the response's msg text on success. It throws CodeException with code and msg when the
 * HttpResult reports failure.
 */
package com.telrobex.platform.common.api.transformer;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.exception.CodeException;

/**
 * 返回字符串
 * */
public class StringTransformer extends CacheTransformer<HttpResult, String> {

    @Override
    protected String transformer(HttpResult result) throws Exception {
        if ( !result.isSuccess() ) throw new CodeException( result.code, result.msg);
        return result.msg;
    }
}
