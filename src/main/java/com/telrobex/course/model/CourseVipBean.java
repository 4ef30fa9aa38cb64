/*
 * Holds one row of the VIP course page, filled through one of two constructors. The seven-argument
 * constructor delegates to the full one with roomId null, so only rows built with the
 * eight-argument form carry a room id.
 */
package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the VIP course page. vipType: 1 article live, 2 strategy room, 3 watch live.
 */
public class CourseVipBean implements Serializable {

    public String cover;
    public String title;
    public String roomLink;
    public String content;
    public int vipType;
    public int type;
    /**
     * The room id is kept as text and stays null unless the full constructor is used.
     */
    public String roomId;
    public List<CourseUserBean> teacherInfo;

    public CourseVipBean(String cover, String title, String roomLink, String content, int vipType,
                         int type, List<CourseUserBean> teacherInfo) {
        // This delegates with roomId null, so the row carries no room id.
        this(cover, title, roomLink, content, vipType, type, null, teacherInfo);
    }

    public CourseVipBean(String cover, String title, String roomLink, String content, int vipType,
                         int type, String roomId, List<CourseUserBean> teacherInfo) {
        this.cover = cover;
        this.title = title;
        this.roomLink = roomLink;
        this.content = content;
        this.vipType = vipType;
        this.type = type;
        this.roomId = roomId;
        this.teacherInfo = teacherInfo;
    }
}
