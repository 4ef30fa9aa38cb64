/*
 * An identity step over CacheTransformer: each value passes through unchanged, so only inherited
 * behaviour applies.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.transformer.CacheTransformer;

public class QuoteTransformer<T> extends CacheTransformer<T,T> {

    @Override
    protected T transformer(T t) throws Exception {
        return t;
    }
}
