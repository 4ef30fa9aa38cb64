package com.telrobex.langya.model.stock;

import java.io.Serializable;

/**
 * 我的竞赛信息模型
 */
public class CompetitionMine implements Serializable {
    /**
     * 排行
     */
    public int rank;
    /**
     * 排行提示
     */
    public String rankTip;
    /**
     * 超过了百分比
     */
    public String overRate;

    /**
     * 排行榜URL
     */
    public String rankListUrl;
    /**
     * 上扬的名次
     */
    public int upRank;
}
