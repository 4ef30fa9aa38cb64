/*
 * Registers one path, /topics, with the handler given to init. Its target Activity is named by a
 * fully qualified class-name string, separate from /information/topics.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_90fe56c6377eebfa880b0064261b0b10 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/topics", "com.telrobex.stock.topic.TopicsActivity", false);
    }
}
