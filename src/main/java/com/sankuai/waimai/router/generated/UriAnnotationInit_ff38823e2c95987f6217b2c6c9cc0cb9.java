/*
 * Registers two paths, /watch/programs and /watch, with the handler passed to init, each bound to
 * an Activity by its fully qualified class-name string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_ff38823e2c95987f6217b2c6c9cc0cb9 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/watch/programs", "com.telrobex.watch.program.ProgramsActivity", false);
        // Bare /watch is an entry distinct from /watch/programs above.
        uriAnnotationHandler.register("", "", "/watch", "com.telrobex.watch.WatchActivity", false);
    }
}
