/*
 * Registers three strategy-screen paths with the handler given to init, mapping each to an
 * Activity class named by its full string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_3e7d88977a5d999120acf197fd9c5448 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/strategy/news", "com.telrobex.strategy.NewsActivity", false);
        uriAnnotationHandler.register("", "", "/strategy/stock", "com.telrobex.strategy.stock.StrategyStockActivity", false);
        // Bare /strategy sits beside /strategy/news and /strategy/stock as a distinct path string.
        uriAnnotationHandler.register("", "", "/strategy", "com.telrobex.strategy.StrategyActivity", false);
    }
}
