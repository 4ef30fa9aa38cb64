/*
 * Serializable company profile in which every field is a String, including numeric-looking values
 * such as issue price, staff count, registered capital, IPO proceeds and P/E ratio, so callers
 * must parse them themselves.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class SelroBexInfoCompany implements Serializable {

    /**
     * Contact email kept exactly as delivered; no format check is applied.
     */
    public String email;
    /**
     * 公司简介
     */
    public String brief_intro;
    /**
     * 中文名称
     */
    public String chi_name;
    /**
     * 传真
     */
    public String fax;
    /**
     * 法人
     */
    public String legal_repr;
    /**
     * 行业
     */
    public String indurstry;

    /**
     * 办公地址
     */
    public String office_address_cn;
    /**
     * 发行价格
     */
    public String issue_price;
    /**
     * 员工人数
     */
    public String staff_num;

    /**
     * 电话
     */
    public String telephone;

    /**
     * 网址
     */
    public String website;
    /**
     * 注册资本
     */
    public String reg_asset;
    /**
     * 经营范围
     */
    public String operating_scope;
    /**
     * 律师事务所(所长）
     * charged_lawyer(law_firm_name)
     */
    public String charged_lawyer;
    /**
     * Pairs with charged_lawyer; the comment above gives the display form
     * charged_lawyer(law_firm_name).
     */
    public String law_firm_name;
    /**
     * 会计师事务所（所长）
     * charged_accountant（accounting_firm_name）
     */
    public String charged_accountant;

    /**
     * Pairs with charged_accountant, shown as charged_accountant(accounting_firm_name).
     */
    public String accounting_firm_name;
    /**
     * 境外上市公司注册地
     */
    public String reg_addr;
    /**
     * 所属城市
     */
    public String reg_city;
    /**
     * 邮编
     */
    public String postcode;
    /**
     * 已上市
     */
    public String list_date;

    /**
     * 主要经营范围
     */
    public String main_operation_business;
    public String secretary;
    public String product_name;
    public String corp_ed;

    /**
     * 市盈率
     */
    public String pe_ratio;
    /**
     * Kept as text like the other amounts, with no unit fixed in this class.
     */
    public String ipo_proceeds;
    public String sec_representative;
}
