/*
 * Declares one check that decides whether a given ad strategy is intercepted.
 */
package com.telrobex.langya.main.advert;

import com.telrobex.langya.main.model.AdStrategy;

public interface AdStrategyInterceptor
{
    boolean isIntercept(AdStrategy strategy);
}
