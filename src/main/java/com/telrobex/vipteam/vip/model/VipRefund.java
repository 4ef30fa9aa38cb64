package com.telrobex.vipteam.vip.model;

/**
 * Response of VipApi.getRefundStatus, with status codes listed below.
 */
public class VipRefund {
    //    0未支付 1未申请(可申请退款)
    //    2审核中 3退款失败 4允许退款
    //    5拒绝退款 0为开通退款
    public int status;
    public String desc;
    public String customerId;
    public String orderCode;
}
