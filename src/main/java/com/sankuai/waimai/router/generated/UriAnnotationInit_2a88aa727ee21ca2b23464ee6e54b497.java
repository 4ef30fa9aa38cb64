/*
 * Registers eleven stock-quote URI paths with the UriAnnotationHandler passed to init. Each path
 * is paired with the fully qualified name of an Activity class. The class implements
 * IUriAnnotationInit and keeps no state of its own, so it has an effect only when a caller invokes
 * init with a handler.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_2a88aa727ee21ca2b23464ee6e54b497 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        // The target is given as a string rather than a class literal, so renaming or moving the
        // Activity leaves this entry stale without any compile error.
        uriAnnotationHandler.register("", "", "/stock/quote/f10/company", "com.telrobex.stock.quote.extras.CompanyActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/f10/partner", "com.telrobex.stock.quote.extras.PartnerActivity", false);
        uriAnnotationHandler.register("", "", "/stock/index", "com.telrobex.stock.quote.IndexActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/concepts", "com.telrobex.stock.quote.module.ConceptsActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/concept", "com.telrobex.stock.quote.module.ConceptStocksActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/industries", "com.telrobex.stock.quote.module.IndustriesActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/industry", "com.telrobex.stock.quote.module.IndustryStocksActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/optionals/edit", "com.telrobex.stock.quote.optional.OptionalsActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/ranks", "com.telrobex.stock.quote.ranks.RankActivity", false);
        uriAnnotationHandler.register("", "", "/stock/quote/search", "com.telrobex.stock.quote.search.SearchActivity", false);
        // Bare /stock is registered as its own exact string, alongside the longer /stock/... paths
        // above.
        uriAnnotationHandler.register("", "", "/stock", "com.telrobex.stock.quote.StockActivity", false);
    }
}
