/*
 * Registers three /vipteam/... paths with the handler passed to init, each bound to an Activity by
 * its fully qualified class-name string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_e237f7e2cedef6d7c080155c8675050b implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/vipteam/stockcase", "com.telrobex.vipteam.cases.StockCaseActivity", false);
        // The class string here must be kept exact, since the compiler does not check it against
        // the TuYeReCombinationActivity class.
        uriAnnotationHandler.register("", "", "/vipteam/combination", "com.telrobex.vipteam.combination.TuYeReCombinationActivity", false);
        uriAnnotationHandler.register("", "", "/vipteam/vice", "com.telrobex.vipteam.vicevip.ViceVipActivity", false);
    }
}
