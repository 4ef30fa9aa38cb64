package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * An article live or a watch live of the VIP index; type 1 marks one that is live now.
 */
public class CourseArticleLiveBean implements Serializable {

    public String cover;
    public String title;
    public String content;
    public String roomLink;
    public int type;
    public List<CourseUserBean> teacherInfo;
}
