/*
 * Gson-mapped summary of one course in a course list, with its teacher; CourseData holds a list of
 * these.
 */
package com.telrobex.course.model;

import java.io.Serializable;

public class CourseBean implements Serializable {

    public String courseId;
    public String name;
    public String brief;
    public String coverLink;
    public int orderedNum;
    public int courseLevel;
    public UserBean user;

    /**
     * Inner, non-static class, so each instance belongs to an outer CourseBean; userId is an int
     * here.
     */
    public class UserBean implements Serializable {
        public int userId;
        public String nickname;
        public String avatar;
        public int auth;
        public String title;
        public String certificateNo;
    }
}
