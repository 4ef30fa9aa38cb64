/*
 * Teacher detail payload: configList names the content tabs, each tagged by a type constant, and
 * teacher holds the profile, with isAuth and getFollow turning its int codes into booleans.
 */
package com.telrobex.langya.master.model;

import java.io.Serializable;
import java.util.List;

public class Master implements Serializable {

    public List<Extra> configList;

    public Information teacher;

    /**
     * True when a teacher is present and auth is any non-zero value; a null teacher gives false
     * rather than throwing.
     */
    public boolean isAuth() {
        return teacher != null && teacher.auth != 0;
    }

    public static class Extra implements Serializable {

        /**
         * Each type value equals the last path segment of a MasterApi list endpoint; for example,
         * VOD matches v1/teacher/video-list.
         */
        public static final String PROGRAM = "live-list";
        public static final String ARTICLE = "article-list";
        public static final String COURSE = "course-list";
        public static final String VOD = "video-list";

        public String type;

        public String name;

        @Override
        public String toString() {
            return String.format("Extra:{type:%s name:%s}", type, name);
        }
    }

    public static class Information implements Serializable {

        public String userId;
        public String title;
        public String nickname;
        public String avatar;
        public String certificateDesc;
        public String certificateNo;
        public int auth;
        public int isFollow;

        /**
         * Only the value 1 counts as following; 0 or any other code gives false.
         */
        public boolean getFollow() {
            return isFollow == 1;
        }
    }
}
