/*
 * Registers the single /h5yr path with the handler given to init, binding it to an Activity in a
 * JavaScript-bridge package named by its full class string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_b3a669ba1dd3323e34b1f586ef180006 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/h5yr", "com.github.lzyzsd.jsbridge.H5yrActivity", false);
    }
}
