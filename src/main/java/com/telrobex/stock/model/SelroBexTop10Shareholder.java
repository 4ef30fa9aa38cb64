package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * Share counts mix units: hold_sum is in shares, while frozen and pledge counts are in units of
 * 10,000 shares (万股). All values are strings and need parsing before any arithmetic.
 */
public class SelroBexTop10Shareholder implements Serializable {
    // "排名": "第1大股东  ",

    public String holder_rank;
//    【holder_ctgry】 股东类别（不为空：基金持股；股权激励持股；境内法人；境内自然人；境外法人；境外自然人；其他；
//    【is_holder_org】 是否机构股东
//    【top10_holders_rr_expalin】 股东名称
//    【hold_sum】 持股总数（股）
//    【pct_of_total_shares】 占总股本比例（%）
//    【share_ctgry】 股本性质（不为空：A股,B股,H股,流通受限股份；限售流通ADS股；海外上市股；其他股）
//    【frozen_num】 冻结股份数量（万股）
//    【pledge_num】 质押股份数量p（万股）
//    【ed】对应的报表年份
//    【share_pledge_frozen_num】 冻结和质押股份总数（万股）
//    【publish_date】发布日期(2017-04-28、2017-08-25、2017-10-31、2017-12-31)
//    【sh_list】(1代表沪股；2代表深股)

    /**
     * 股东类别，信息定义同上
     */
    public String holder_ctgry;

    /**
     * 是否机构股东，1是，0否
     */
    public String is_holder_org;

    /**
     * 十大流通股股东名称
     */
    public String top10_holders_rr_expalin;

    /**
     * 持股总数
     */
    public String hold_sum;

    /**
     * 占总股本比
     */
    public String pct_of_total_shares;

    /**
     * 股本性质，信息定义同上
     */
    public String share_ctgry;

    /**
     * 冻结股份数量
     */
    public String frozen_num;

    /**
     * 质押股份数量
     */
    public String pledge_num;

    /**
     * 年份
     */
    public String ed;

    /**
     * 冻结和质押股份总数（万股）
     */
    public String share_pledge_frozen_num;

    /**
     * 发布日期 已去年度报告和临时报告分组
     * 2017-12-31年度报告日期
     */
    public String publish_date;

    public String sh_list;
}
