package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * The course tabs a VIP user gets (v1/user/service-tab). type "live" and "point" pick their own
 * pages; any other type shows the user's courses.
 */
public class CourseTabData implements Serializable {

    public List<CourseTabBean> tabs;

    public static class CourseTabBean implements Serializable {
        public String type;
        public String tabName;
    }
}
