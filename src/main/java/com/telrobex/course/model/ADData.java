package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of one ad position (v1/ad/lists).
 */
public class ADData implements Serializable {

    public List<ADBean> ad;
}
