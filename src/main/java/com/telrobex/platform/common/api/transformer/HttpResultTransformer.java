/*
 * Unwraps an HttpResult into its data payload. It throws CodeException with the result's code and
 * msg when isSuccess is false.
 */
package com.telrobex.platform.common.api.transformer;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.exception.CodeException;

/**
 * 标准的HttpResult转换器
 * */
public class HttpResultTransformer<T> extends CacheTransformer<HttpResult<T>, T> {

    @Override
    protected T transformer(HttpResult<T> result) throws Exception {
        if ( !result.isSuccess() ) throw new CodeException( result.code, result.msg);
        return result.data;
    }
}
