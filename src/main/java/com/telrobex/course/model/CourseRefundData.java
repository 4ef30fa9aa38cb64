package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a refund application may name (app/v1/request_refund_order): the user's orders and the
 * reasons to choose from.
 */
public class CourseRefundData implements Serializable {

    public List<CourseOrderBean> orderList;
    public List<CourseReasonBean> reason;
}
