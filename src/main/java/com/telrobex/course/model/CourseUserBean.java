package com.telrobex.course.model;

import java.io.Serializable;

/**
 * A teacher shown under a live or strategy-room entry.
 */
public class CourseUserBean implements Serializable {

    public String nickname;
}
