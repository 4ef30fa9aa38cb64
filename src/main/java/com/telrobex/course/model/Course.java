/*
 * Gson-mapped response for one course detail request: course info with its teacher, the tab list,
 * share data and the chapter list. The nested classes shown here all implement Serializable, so
 * the tree can go through Java serialization.
 */
package com.telrobex.course.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {

    public Info info;
    public List<Tab> tab;
    public Share shareInfo;

    /**
     * Gson fills this from the JSON key "course", not "list", so renaming the field keeps the
     * mapping.
     */
    @SerializedName("course")
    public List<Chapter> list;

    public static class Tab implements Serializable {
        public String tabType;
        public String tabName;
    }

    public static class Info implements Serializable{

        public String courseId;
        public String name;
        public String brief;
        public String coverLink;
        /**
         * Read by isPay. Only 1 counts as paid, so 0, 2 or a missing key (Gson leaves the int at
         * 0) all give false.
         */
        public int needPaid;
        public Teacher user;
        public String toastContent;

        public boolean isPay() {
            return needPaid == 1;
        }
    }


    public static class Teacher implements Serializable {

        public String userId;
        public String nickname;
        public String avatar;
        /**
         * Only 1 makes isAuth true; any other number, including the default 0, gives false.
         */
        public int auth;
        public String title;
        public String certificateNo;

        public boolean isAuth() {
            return auth == 1;
        }
    }

    public static class Share implements Serializable {
        public String imgUrl;
        public String title;
        public String desc;
        public String link;
    }

}
