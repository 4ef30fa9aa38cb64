package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class LiveTime implements Serializable, Comparable<LiveTime> { // 直播信息

    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_DELETE = 2;
    public static final int STATUS_FINISH = 3;

    public String act_name; // 直播间名称
    public String act_id; // 直播间id
    public String act_time; // 直播开始时间
    public int actId;
    public int act_status; // 直播状态
    public int act_num; // 活动期数
    public List<Master> teachers; // 老师信息
    public String foreshow;
    public int im_status; // 入群状态
    public int type;


    /**
     * Orders by act_num ascending. It returns 1 when the other act_num is lower, 0 when equal, and -1
     * for a null argument.
     */
    @Override
    public int compareTo(LiveTime liveTime) {
        if(liveTime!=null){
            return liveTime.act_num < act_num ? 1 : (liveTime.act_num == act_num ? 0 : -1);
        }
        return -1;
    }

    /**
     * Only STATUS_OPEN counts as live; close, delete and finish do not.
     */
    public boolean isLiving() { // 是否正在直播
        return act_status == STATUS_OPEN;
    }

    /**
     * im_status is compared with the same STATUS_OPEN value of 1.
     */
    public boolean showJoinTeamEntrance() { // 是否展示入群按钮
        return im_status == STATUS_OPEN;
    }
}
