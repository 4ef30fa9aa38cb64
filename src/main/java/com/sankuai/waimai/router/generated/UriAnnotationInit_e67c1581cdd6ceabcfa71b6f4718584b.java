/*
 * Registers three /chatroom/... paths with the handler given to init, each mapped to an Activity
 * by its full class-name string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_e67c1581cdd6ceabcfa71b6f4718584b implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        // /chatroom/article maps to the top-level chat Activity, while the other two paths point
        // at classes in its notice and solve subpackages.
        uriAnnotationHandler.register("", "", "/chatroom/article", "com.telrobex.chat.InvestmentChatActivity", false);
        uriAnnotationHandler.register("", "", "/chatroom/notice", "com.telrobex.chat.notice.ChatNoticeActivity", false);
        uriAnnotationHandler.register("", "", "/chatroom/solveplate", "com.telrobex.chat.solve.SolvePlateActivity", false);
    }
}
