package com.telrobex.langya.model.v2;

import java.io.Serializable;

/**
 * Serializable. status takes HOLDING, SELL or SUSPENDED.
 */
public class Shares implements Serializable, Comparable<Shares> {

    public static final int HOLDING = 1;
    public static final int SELL = 3;
    public static final int SUSPENDED = 4;

    /** 股票id */
    public int shares_id;
    /** 股票名称*/
    public String shares_name;
    /** 股票代码*/
    public String shares_num;
    /**入股价格*/
    public float buy_price;
    /**当前价格*/
    public float price_now;
    /**卖出价格 */
    public float sale_price;
    public float close_price;
    /** 入股时间 */
    public long buy_time;
    /**入股时间 */
    public String ctime;
    /**卖出时间 */
    public String sale_time;
    /**收益率*/
    public float earning;
    /** 停牌标识 */
    public int is_tp;
    /** 持股状态 */
    public int status;
    /** 授课老师 */
    public Master teacher_info;
    public String ngw_id;


    /**
     * Checks is_tp only. status is not consulted, even when it is SUSPENDED.
     */
    public boolean isSuspended() {
        return is_tp == 1;
    }

    /**
     * Values of 1000 or more get one decimal and smaller ones get two; 1234.56 gives "1234.6" and
     * 12.3 gives "12.30".
     */
    public String value(double value) {
        if (value >= 1000) {
            return String.format("%.1f", value);
        }
        else {
            return String.format("%.2f", value);
        }
    }

    /**
     * Only gains get a plus sign; 3.2 gives "+3.2", 0 gives "0.0" and -1.5 gives "-1.5".
     */
    public String percent() {
        return earning > 0 ? String.format("+%.1f", earning) : String.format("%.1f", earning);
    }

    /**
     * @param shares another shares info
     * @return 1: 当前股票早于另外一个股票入股时间;-1: 当前股票晚于另外一个股票入股时间
     */
    @Override
    public int compareTo(Shares shares) {
        // Sorting puts the later buy_time first. Equal times return 0, and a null argument throws
        // NullPointerException.
        return Long.compare(shares.buy_time, buy_time);
    }
}
