package com.telrobex.course.model;

import java.io.Serializable;

/**
 * An order a refund may be applied for; select is the picker's own state.
 */
public class CourseOrderBean implements Serializable {

    public String orderCode;
    public String productName;
    public String paymentTime;
    public String customerId;
    public String type;
    public boolean select;
}
