package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * The teachers of the course area (v1/course/teacher-list); isFollow 1 when the user follows one.
 */
public class TeacherFollowData implements Serializable {

    public List<TeacherInfo> list;

    public static class TeacherInfo implements Serializable {
        public String userId;
        public String nickname;
        public String avatar;
        public String title;
        public String certificateDesc;
        public int isFollow;
    }
}
