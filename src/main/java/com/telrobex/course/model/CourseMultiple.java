package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home index (v1/home/index) as the VIP course page reads it: its shortcuts, and the rows
 * CourseCondition merges in from the VIP index and the strategy rooms.
 */
public class CourseMultiple implements Serializable {

    public List<CourseJumper> shortLink;
    public List<CourseVipBean> vipBeanList;
}
