/*
 * Holds the live stream list and the remark shown above it.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class LiveTimes implements Serializable{ // 直播列表

    public String remark; // 顶部备注
    public List<LiveTime> list; // 直播数据

}
