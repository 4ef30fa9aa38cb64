package com.telrobex.vipteam.combination.model;

import java.util.List;

/**
 * 说明：组合信息
 */
public class CombinationInfo {
    /**
     * 组合信息描述
     */
    public String roomInfo;
    /**
     * 策略室警告
     */
    public List<StockWarning> noticeList;
}
