package com.telrobex.course.model;

import java.io.Serializable;

/**
 * One chapter (video) of a course detail. conWatch 0 means the user may not watch it.
 */
public class Chapter implements Serializable {

    public String materialId;
    public String name;
    public String brief;
    public String vhallId;
    public int conWatch;
    public String msg;
}
