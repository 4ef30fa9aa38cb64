/*
 * Trading limits and a quote for one stock, built on Deposit's held and entrusted values. It adds
 * price limits, the max buy and sell amounts, the holding count, total and available assets, and a
 * five-level order book. The position ratios divide Deposit's values by totalAsset.
 * avaliableAsset() caps spending so that held plus entrusted value stays within LIMIT, half of the
 * total assets.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class Operability extends Deposit {

    public String innercode;
    public String stockCode;
    public String stockName;
    public float rasingLimit;
    public float limitDown;
    public float nowv;// 当前价格
    public float lastAssets;
    public Positions positions;
    public int maxSell;
    public int maxBuy;
    public int rasingLimitMaxBuy;
    /**
     * 持股数量
     */
    public int holdingNumber;
    /**
     * 总共的可用资产
     */
    public float totalAsset;
    /**
     * 可用资产
     */
    public float avaliableAsset;


    /**
     * 最高仓位 50%
     */
    public static final float LIMIT = 0.5f;

    /**
     * 获取仓位
     *
     * @return
     */
    public float HoldingShipping() {
        // Ratio of held value alone to total assets; 0 when totalAsset is not positive.
        return totalAsset > 0 ? valueHolding / totalAsset : 0;
    }

    /**
     * 获取仓位
     */
    public float primaryShipping() {
        // Like HoldingShipping, but counts entrusted value as well as held value.
        return totalAsset > 0 ? valueDeposit() / totalAsset : 0;
    }

    /**
     * 总资产
     */
    public float totalAsset() {
        return totalAsset;
    }


    /**
     * 可用资金
     */
    public float avaliableAsset() {
        // The result starts as the reported available funds. It is only tightened by the 50% cap
        // when the total is positive and not below the available amount.
        float max = avaliableAsset;
        if (totalAsset > 0) {
            if (totalAsset >= avaliableAsset) {
                // Room left under the cap. With totalAsset 100000, valueHolding 30000 and
                // valueEntrusting 5000, this is 50000 - 35000 = 15000.
                max = totalAsset * LIMIT - valueDeposit();
                if (max < 0) {
                    // Once held plus entrusted value exceeds half the total, nothing more may be
                    // spent, instead of a negative amount.
                    max = 0;
                }
            }
        }
        // The result never exceeds the funds actually available: min(15000, 60000) gives 15000.
        return Math.min(max, avaliableAsset);
    }

    /**
     * 当前价格
     */
    public String priceBuy() {
        // Formats the current price to two decimals, for example 9.5 as "9.50". priceSell()
        // formats the same value the same way.
        return String.format("%.02f", nowv);
    }

    public String priceSell() {
        return String.format("%.02f", nowv);
    }



    /**
     * Order book with five ask levels and five bid levels, each stored as a pair of p and v string
     * fields.
     */
    public static class Positions implements Serializable {
        public String ask1p;
        public String ask1v;
        public String ask2p;
        public String ask2v;
        public String ask3p;
        public String ask3v;
        public String ask4p;
        public String ask4v;
        public String ask5p;
        public String ask5v;

        public String bid1p;
        public String bid1v;
        public String bid2p;
        public String bid2v;
        public String bid3p;
        public String bid3v;
        public String bid4p;
        public String bid4v;
        public String bid5p;
        public String bid5v;

        /**
         * Copies the fields one by one from other, which must not be null. Since strings are
         * immutable, sharing the references is harmless.
         */
        public void copy(Positions other) {
            this.ask1p = other.ask1p;
            this.ask1v = other.ask1v;
            this.ask2p = other.ask2p;
            this.ask2v = other.ask2v;
            this.ask3p = other.ask3p;
            this.ask3v = other.ask3v;
            this.ask4p = other.ask4p;
            this.ask4v = other.ask4v;
            this.ask5p = other.ask5p;
            this.ask5v = other.ask5v;
            this.bid1p = other.bid1p;
            this.bid1v = other.bid1v;
            this.bid2p = other.bid2p;
            this.bid2v = other.bid2v;
            this.bid3p = other.bid3p;
            this.bid3v = other.bid3v;
            this.bid4p = other.bid4p;
            this.bid4v = other.bid4v;
            this.bid5p = other.bid5p;
            this.bid5v = other.bid5v;
        }

        /**
         * Resets all twenty fields to the "--" placeholder.
         */
        public void clear() {
            this.ask1p = "--";
            this.ask1v = "--";
            this.ask2p = "--";
            this.ask2v = "--";
            this.ask3p = "--";
            this.ask3v = "--";
            this.ask4p = "--";
            this.ask4v = "--";
            this.ask5p = "--";
            this.ask5v = "--";
            this.bid1p = "--";
            this.bid1v = "--";
            this.bid2p = "--";
            this.bid2v = "--";
            this.bid3p = "--";
            this.bid3v = "--";
            this.bid4p = "--";
            this.bid4v = "--";
            this.bid5p = "--";
            this.bid5v = "--";
        }

    }
}
