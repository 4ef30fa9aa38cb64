/*
 * Registers the single /user/bind path with the handler passed to init, mapping it to a
 * mobile-binding Activity named by its full class string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_8253e8662b01de459457d516e27f3f25 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/user/bind", "com.telrobex.user.mobile.BindMobileActivity", false);
    }
}
