package com.telrobex.course.model;

import java.io.Serializable;

/**
 * A refund reason; select is the picker's own state.
 */
public class CourseReasonBean implements Serializable {

    public int id;
    public String content;
    public boolean select;
}
