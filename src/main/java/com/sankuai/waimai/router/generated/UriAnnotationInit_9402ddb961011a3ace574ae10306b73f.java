/*
 * Registers fifteen paths with the handler passed to init, each bound to an Activity by its full
 * class-name string. They cover five /h5/... web screens plus theme, scan, master, search, login,
 * account-safety, complaint and feedback screens. The method makes fifteen register calls in
 * sequence and keeps no state, so it has an effect only when a caller invokes init with a handler.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_9402ddb961011a3ace574ae10306b73f implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        // These five /h5/... entries share the /h5 prefix with /h5 and /h5/pdf registered in
        // another class of this package, and each is still its own exact string.
        uriAnnotationHandler.register("", "", "/h5/fullscreen", "com.telrobex.langya.common.web.WebFullScreenActivity", false);
        uriAnnotationHandler.register("", "", "/h5/security", "com.telrobex.langya.common.web.WebSecurityActivity", false);
        uriAnnotationHandler.register("", "", "/h5/topic", "com.telrobex.langya.common.web.WebTopicActivity", false);
        uriAnnotationHandler.register("", "", "/h5/yrdiagnosis", "com.telrobex.langya.common.web.WebYRDiagnosisActivity", false);
        uriAnnotationHandler.register("", "", "/h5/yrkline", "com.telrobex.langya.common.web.WebYRKLineActivity", false);
        uriAnnotationHandler.register("", "", "/hotTheme", "com.telrobex.langya.main.hottheme.HotThemeActivity", false);
        uriAnnotationHandler.register("", "", "/tuyere/theme", "com.telrobex.langya.main.hottopics.SubHotTopicsActivity", false);
        uriAnnotationHandler.register("", "", "/scan", "com.telrobex.langya.main.scan.ScanCodeActivity", false);
        // /scan/login is a separate entry from /scan and points at a different Activity class.
        uriAnnotationHandler.register("", "", "/scan/login", "com.telrobex.langya.main.scan.ScanSuccessActivity", false);
        uriAnnotationHandler.register("", "", "/master", "com.telrobex.langya.master.MasterActivity", false);
        // This /search names a different SearchActivity from the ones behind /stock/quote/search
        // and /financialReport, and the package prefix in the string is the only thing separating
        // them.
        uriAnnotationHandler.register("", "", "/search", "com.telrobex.langya.search.SearchActivity", false);
        uriAnnotationHandler.register("", "", "/login", "com.telrobex.langya.user.login.NewLoginActivity", false);
        uriAnnotationHandler.register("", "", "/safe/cardphone", "com.telrobex.langya.user.safe.IdCardPhoneSafeActivity", false);
        uriAnnotationHandler.register("", "", "/complaint", "com.telrobex.langya.user.suggest.ComplaintActivity", false);
        uriAnnotationHandler.register("", "", "/feedback", "com.telrobex.langya.user.suggest.SuggestActivity", false);
    }
}
