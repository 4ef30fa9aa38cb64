/*
 * Plain mutable holder for the five best bid and ask levels, with a quantity and a price per
 * level. Each value is read and written through its own getter and setter, with no validation or
 * conversion here. Quantities are longs, the same type YRStockRealTimeData uses for its level
 * counts. Prices are doubles, unlike the integer prices of the parsed quotes.
 */
package com.selrobex.sdk.message.use;

/**
 * Five best bid and ask levels, prices in yuan.
 */
public class FiveRangeData {

    /**
     * Bid quantities for levels 1 to 5. Level 1 is the best bid, and an unset level stays 0.
     */
    private long buyCount1;
    private long buyCount2;
    private long buyCount3;
    private long buyCount4;
    private long buyCount5;
    /**
     * Ask quantities for levels 1 to 5. Level 1 is the best ask, and an unset level stays 0.
     */
    private long sellCount1;
    private long sellCount2;
    private long sellCount3;
    private long sellCount4;
    private long sellCount5;
    /**
     * Bid prices for levels 1 to 5, held as doubles so fractional yuan values fit.
     */
    private double buyPrice1;
    private double buyPrice2;
    private double buyPrice3;
    private double buyPrice4;
    private double buyPrice5;
    /**
     * Ask prices for levels 1 to 5, in the same units as the bid prices.
     */
    private double sellPrice1;
    private double sellPrice2;
    private double sellPrice3;
    private double sellPrice4;
    private double sellPrice5;

    public long getBuyCount1() {
        return buyCount1;
    }

    /**
     * No check is made on sign or on order between levels, and whatever value is passed is stored.
     */
    public void setBuyCount1(long buyCount1) {
        this.buyCount1 = buyCount1;
    }

    public long getBuyCount2() {
        return buyCount2;
    }

    public void setBuyCount2(long buyCount2) {
        this.buyCount2 = buyCount2;
    }

    public long getBuyCount3() {
        return buyCount3;
    }

    public void setBuyCount3(long buyCount3) {
        this.buyCount3 = buyCount3;
    }

    public long getBuyCount4() {
        return buyCount4;
    }

    public void setBuyCount4(long buyCount4) {
        this.buyCount4 = buyCount4;
    }

    public long getBuyCount5() {
        return buyCount5;
    }

    public void setBuyCount5(long buyCount5) {
        this.buyCount5 = buyCount5;
    }

    public long getSellCount1() {
        return sellCount1;
    }

    public void setSellCount1(long sellCount1) {
        this.sellCount1 = sellCount1;
    }

    public long getSellCount2() {
        return sellCount2;
    }

    public void setSellCount2(long sellCount2) {
        this.sellCount2 = sellCount2;
    }

    public long getSellCount3() {
        return sellCount3;
    }

    public void setSellCount3(long sellCount3) {
        this.sellCount3 = sellCount3;
    }

    public long getSellCount4() {
        return sellCount4;
    }

    public void setSellCount4(long sellCount4) {
        this.sellCount4 = sellCount4;
    }

    public long getSellCount5() {
        return sellCount5;
    }

    public void setSellCount5(long sellCount5) {
        this.sellCount5 = sellCount5;
    }

    public double getBuyPrice1() {
        return buyPrice1;
    }

    /**
     * Stores the value as given. No conversion from the integer wire price happens in this class.
     */
    public void setBuyPrice1(double buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public double getBuyPrice2() {
        return buyPrice2;
    }

    public void setBuyPrice2(double buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }

    public double getBuyPrice3() {
        return buyPrice3;
    }

    public void setBuyPrice3(double buyPrice3) {
        this.buyPrice3 = buyPrice3;
    }

    public double getBuyPrice4() {
        return buyPrice4;
    }

    public void setBuyPrice4(double buyPrice4) {
        this.buyPrice4 = buyPrice4;
    }

    public double getBuyPrice5() {
        return buyPrice5;
    }

    public void setBuyPrice5(double buyPrice5) {
        this.buyPrice5 = buyPrice5;
    }

    public double getSellPrice1() {
        return sellPrice1;
    }

    /**
     * Stores the value as given, like the bid setters, with no conversion or range check.
     */
    public void setSellPrice1(double sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public double getSellPrice2() {
        return sellPrice2;
    }

    public void setSellPrice2(double sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public double getSellPrice3() {
        return sellPrice3;
    }

    public void setSellPrice3(double sellPrice3) {
        this.sellPrice3 = sellPrice3;
    }

    public double getSellPrice4() {
        return sellPrice4;
    }

    public void setSellPrice4(double sellPrice4) {
        this.sellPrice4 = sellPrice4;
    }

    public double getSellPrice5() {
        return sellPrice5;
    }

    public void setSellPrice5(double sellPrice5) {
        this.sellPrice5 = sellPrice5;
    }

}
