/*
 * Registers six course-related paths with the handler passed to init, each mapped to an Activity
 * by its fully qualified class-name string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_987e3d9fb5bd353cefad0b20d0fe94b4 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        uriAnnotationHandler.register("", "", "/course/core", "com.telrobex.course.core.CoreCourseActivity", false);
        uriAnnotationHandler.register("", "", "/course", "com.telrobex.course.CourseActivity", false);
        // /course/mine names CourseMainActivity, not a class matching the path's last segment, so
        // renames must follow this string rather than the path.
        uriAnnotationHandler.register("", "", "/course/mine", "com.telrobex.course.CourseMainActivity", false);
        uriAnnotationHandler.register("", "", "/course/service", "com.telrobex.course.customerservice.CourseServiceActivity", false);
        // /refund is registered at top level rather than under /course, though its Activity lives
        // in the course customer-service package.
        uriAnnotationHandler.register("", "", "/refund", "com.telrobex.course.customerservice.CourseServiceApplyRefundActivity", false);
        uriAnnotationHandler.register("", "", "/course/teacher/follow", "com.telrobex.course.TeacherFollowActivity", false);
    }
}
