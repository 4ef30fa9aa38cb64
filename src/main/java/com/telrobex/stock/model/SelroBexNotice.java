package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * 个股公告新闻列表
 */
public class SelroBexNotice implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * The only numeric field. The date below stays a string in the form shown and is never parsed
     * here.
     */
    public int id;

    /**
     * 证券代码
     */
    public String companycode;

    /**
     * 来源
     */
    public String media;

    /**
     * 股票代码
     */
    public String stockCode;

    /**
     * 股票名称
     */
    // 公告使用
    public String stockName;

    /**
     * 涨跌幅
     */
    // 公告使用
    public String pxChangeRate;
    // 公告使用
    public String codeType;
    /**
     * 通知时间
     * 2017-10-17
     */
    public String date;

    /**
     * 公告内容URL
     */
    // 公告使用
    public String url;

    /**
     * 公告内容APP
     */
    // 公告使用
    public String appurl;
}
