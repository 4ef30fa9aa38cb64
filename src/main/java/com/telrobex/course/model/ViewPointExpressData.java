/*
 * Holds the strategy-room list as a Serializable list of ViewPointExpressBean entries.
 */
package com.telrobex.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * The strategy rooms (v1/vip/strategyroom/list).
 */
public class ViewPointExpressData implements Serializable {

    public List<ViewPointExpressBean> list;
}
