/*
 * Registers four information paths with the handler passed to init, each bound to an Activity by
 * its fully qualified class name.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_5e974acf1cbe76d0d5c4d48dcef48bf6 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/information", "com.telrobex.information.article.InformationArticleActivity", false);
        uriAnnotationHandler.register("", "", "/information/tags", "com.telrobex.information.tags.TagsActivity", false);
        uriAnnotationHandler.register("", "", "/information/topic", "com.telrobex.information.topic.TopicActivity", false);
        // /information/topic and /information/topics differ only by the trailing s yet name
        // different Activity classes, so both strings must be kept exact.
        uriAnnotationHandler.register("", "", "/information/topics", "com.telrobex.information.topic.TopicsActivity", false);
    }
}
