/*
 * Registers three paths with the handler given to init, each mapped to an Activity by its fully
 * qualified class-name string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_7a061cca85391cb26938df6e7592d0fb implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        // The target shares the simple name SearchActivity with classes in two other packages
        // here, so the full package prefix in the string is what tells them apart.
        uriAnnotationHandler.register("", "", "/financialReport", "com.telrobex.datayes.financial.SearchActivity", false);
        uriAnnotationHandler.register("", "", "/starmarket", "com.telrobex.datayes.star.StarDiagramActivity", false);
        uriAnnotationHandler.register("", "", "/datayes/topic", "com.telrobex.datayes.topic.TopicActivity", false);
    }
}
