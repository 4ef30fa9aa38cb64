/*
 * Serializable row for one main-business segment at a report date, giving its product, industry,
 * operating income and that income's share of the total.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * Only classi_standard, main_oper_income and main_oper_income_rate are numeric; cost and gross
 * profit rate stay as strings.
 */
public class SelroBexMainFluoroscopy implements Serializable {

    /**
     * 截止日期
     */
    public String report_date;
    /**
     * 币种
     */
    public String currency_code;
    /**
     * 产品名称
     */
    public String project_speci_name;
    /**
     * 分类标准
     */
    public int classi_standard;
    /**
     * 所属行业
     */
    public String industry;
    /**
     * 主营收入(万元)
     */
    public double main_oper_income;
    /**
     * 主要成本
     */
    public String prime_operating_cost;
    /**
     * 主营收入比例
     */
    public double main_oper_income_rate;
    /**
     * 毛利率
     */
    public String gross_profit_rate;

    /**
     * 公布口径
     */
    public String publication_caliber;


}
