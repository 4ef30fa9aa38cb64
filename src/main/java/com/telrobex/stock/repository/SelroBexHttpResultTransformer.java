/*
 * Unwraps SelroBexBase responses for CacheTransformer: a code of 200 yields data, and anything
 * else throws.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.api.transformer.CacheTransformer;
import com.telrobex.stock.model.SelroBexBase;

public class SelroBexHttpResultTransformer<T> extends CacheTransformer<SelroBexBase<T>, T> {

    @Override
    protected T transformer(SelroBexBase<T> baseHttpResult) throws Exception {
        // Any other code, such as 401, becomes a CodeException carrying the server's code and
        // message.
        if (200 != baseHttpResult.code) {
            throw new CodeException(baseHttpResult.code, baseHttpResult.message);
        }
        return baseHttpResult.data;
    }
}
