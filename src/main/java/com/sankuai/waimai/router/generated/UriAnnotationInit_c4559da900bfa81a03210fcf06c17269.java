/*
 * Registers two web paths with the handler passed to init: /h5/pdf for a PDF viewer Activity and
 * bare /h5 for the general web Activity.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_c4559da900bfa81a03210fcf06c17269 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/h5/pdf", "com.telrobex.web.PdfActivity", false);
        uriAnnotationHandler.register("", "", "/h5", "com.telrobex.web.WebActivity", false);
    }
}
