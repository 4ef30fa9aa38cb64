/*
 * Gson-mapped wrapper for both course list responses, holding CourseBean entries.
 */
package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

public class CourseData implements Serializable {


    public List<CourseBean> list;

}
