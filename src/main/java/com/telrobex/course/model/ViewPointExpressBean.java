/*
 * Gson-mapped entry for one strategy room, with its flash news, teacher info and news lists. The
 * two empty checks let callers test a list before reading its first item.
 */
package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

public class ViewPointExpressBean implements Serializable{

    public String cover;
    public String name;
    public String roomId;
    public String roomLink;
    public String content;
    public String title;
    public List<FlashnewsBean> flashnews;
    public List<CourseUserBean> teacherInfo;
    public List<NewsBean> news;


    public boolean isNewsBeanEmpty() {
        return news == null || news.size() == 0;
    }

    public class NewsBean implements Serializable{

        public String title;
        public long articleId;
        public String createdAt;

    }

    /**
     * True for a null or empty list. CourseCondition calls this before flashnews.get(0), so a
     * missing list yields an empty string instead of an exception.
     */
    public boolean isFlashNewsEmpty() {
        return flashnews == null || flashnews.size() == 0;
    }

    public class FlashnewsBean implements Serializable{
        public String content;
        public String ptime;

    }

    public class TeacherInfoBean implements Serializable{
        public long userId;
        public int auth;
        public String nickname;

    }
}
