package com.telrobex.course.model;

import java.io.Serializable;

/**
 * A shortcut entry: its icon, its name and the link it opens.
 */
public class CourseJumper implements Serializable {

    public String image;
    public String description;
    public String url;
}
