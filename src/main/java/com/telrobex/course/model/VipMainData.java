package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP index (v1/vip/index): article lives and watch lives.
 */
public class VipMainData implements Serializable {

    public List<CourseArticleLiveBean> articleLive;
    public List<CourseArticleLiveBean> watchLive;
}
