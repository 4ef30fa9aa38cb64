/*
 * Holds the link a banner opens, the only field it carries.
 */
package com.telrobex.course.model;

import java.io.Serializable;

/**
 * One banner image.
 */
public class CourseBannerBean implements Serializable {

    public String link;
}
