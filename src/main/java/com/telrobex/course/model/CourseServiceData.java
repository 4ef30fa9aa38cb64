package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * One course service the user bought (app/v1/customer/service). status 1: to be signed,
 * 6: refund refused (reason says why); others are in service or over.
 */
public class CourseServiceData implements Serializable {

    public String orderCode;
    public String productName;
    public String startTime;
    public String endTime;
    public int status;
    public String statusStr;
    public String reason;
    public List<MyCourseInfoBean> myCourseInfo;

    public static class MyCourseInfoBean implements Serializable {
        public String courseName;
        public String typeName;
    }
}
