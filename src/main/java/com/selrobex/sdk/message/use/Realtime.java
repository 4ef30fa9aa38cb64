/*
 * Collects one real-time quote snapshot for display in a flat bean of prices, volumes, counters
 * and nested parts. Each accessor only reads or writes its own field, with no checks or
 * conversion. Only stock starts non-null. The other object fields stay null until set, and the
 * numbers default to zero, so an unset price cannot be told from a price of 0. Filling the bean is
 * left to the code that builds the quote, in any order.
 */
package com.selrobex.sdk.message.use;

/**
 * A real-time quote as the app shows it; prices in yuan.
 */
public class Realtime {

    /**
     * Created eagerly so getStock() returns an object to fill in even before setStock is called;
     * setStock(null) would undo that.
     */
    private Stock stock = new Stock();
    private double newPrice;
    private double highPrice;
    private double lowPrice;
    private double openPrice;
    private double preClosePrice;
    /**
     * Limit prices are stored as given and are not checked against newPrice, highPrice or
     * lowPrice.
     */
    private double highLimitPrice;
    private double lowLimitPrice;
    /**
     * A long count, whereas the traded amount in totalMoney is a double.
     */
    private long totalVolume;
    private double totalMoney;
    /**
     * An int, unlike the long volume counts, so it holds at most Integer.MAX_VALUE.
     */
    private int hand;
    private int nationDebtratio;
    private int second;
    private int tradeMinutes;
    /**
     * current, inside and outside are independent long fields; nothing here checks that inside
     * plus outside matches any total.
     */
    private long current;
    private long inside;
    private long outside;
    /**
     * Null until set, like the other String fields.
     */
    private String blockName;
    /**
     * The change and its percentage are kept as already formatted text, not as numbers. Anything
     * that sorts or computes with them has to parse the strings first, and they are null when
     * unset.
     */
    private String priceChange;
    private String priceChangePercent;
    private double turnoverRatio;
    /**
     * The only float field; reading it into a double widens it without loss.
     */
    private float volumeRatio;
    private double amplitude;
    private FiveRangeData fiveRangeData;
    private int tradeStatus;
    private long fiveSpeedUp;
    /**
     * Stays null unless whoever builds the quote sets it, so readers of after-hours data must
     * null-check it.
     */
    private KshAfterData kshAfterData;
    private FinancialZEntity financialZEntity;
    /**
     * Plain counters with no link to each other; setting riseCount, for example, does not change
     * fallCount or riseTrend.
     */
    private int riseCount;
    private int fallCount;
    private int riseTrend;
    private int fallTrend;
    private int lead;
    private int ADL;
    private int type;
    /**
     * Two separate long totals; the class does not tie totalStocks and totalStock2 together, so
     * each must be set on its own.
     */
    private long totalStocks;
    private long totalStock2;
    private long buyCount;
    private long sellCount;
    private int tradeNumber;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getPreClosePrice() {
        return preClosePrice;
    }

    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public double getHighLimitPrice() {
        return highLimitPrice;
    }

    public void setHighLimitPrice(double highLimitPrice) {
        this.highLimitPrice = highLimitPrice;
    }

    public double getLowLimitPrice() {
        return lowLimitPrice;
    }

    public void setLowLimitPrice(double lowLimitPrice) {
        this.lowLimitPrice = lowLimitPrice;
    }

    public long getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(long totalVolume) {
        this.totalVolume = totalVolume;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public int getNationDebtratio() {
        return nationDebtratio;
    }

    public void setNationDebtratio(int nationDebtratio) {
        this.nationDebtratio = nationDebtratio;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getTradeMinutes() {
        return tradeMinutes;
    }

    public void setTradeMinutes(int tradeMinutes) {
        this.tradeMinutes = tradeMinutes;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getInside() {
        return inside;
    }

    public void setInside(long inside) {
        this.inside = inside;
    }

    public long getOutside() {
        return outside;
    }

    public void setOutside(long outside) {
        this.outside = outside;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }

    public String getPriceChangePercent() {
        return priceChangePercent;
    }

    public void setPriceChangePercent(String priceChangePercent) {
        this.priceChangePercent = priceChangePercent;
    }

    public double getTurnoverRatio() {
        return turnoverRatio;
    }

    public void setTurnoverRatio(double turnoverRatio) {
        this.turnoverRatio = turnoverRatio;
    }

    public float getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(float volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public FiveRangeData getFiveRangeData() {
        return fiveRangeData;
    }

    public void setFiveRangeData(FiveRangeData fiveRangeData) {
        this.fiveRangeData = fiveRangeData;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public long getFiveSpeedUp() {
        return fiveSpeedUp;
    }

    public void setFiveSpeedUp(long fiveSpeedUp) {
        this.fiveSpeedUp = fiveSpeedUp;
    }

    public KshAfterData getKshAfterData() {
        return kshAfterData;
    }

    public void setKshAfterData(KshAfterData kshAfterData) {
        this.kshAfterData = kshAfterData;
    }

    public FinancialZEntity getFinancialZEntity() {
        return financialZEntity;
    }

    public void setFinancialZEntity(FinancialZEntity financialZEntity) {
        this.financialZEntity = financialZEntity;
    }

    public int getRiseCount() {
        return riseCount;
    }

    public void setRiseCount(int riseCount) {
        this.riseCount = riseCount;
    }

    public int getFallCount() {
        return fallCount;
    }

    public void setFallCount(int fallCount) {
        this.fallCount = fallCount;
    }

    public int getRiseTrend() {
        return riseTrend;
    }

    public void setRiseTrend(int riseTrend) {
        this.riseTrend = riseTrend;
    }

    public int getFallTrend() {
        return fallTrend;
    }

    public void setFallTrend(int fallTrend) {
        this.fallTrend = fallTrend;
    }

    public int getLead() {
        return lead;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }

    public int getADL() {
        return ADL;
    }

    public void setADL(int ADL) {
        this.ADL = ADL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalStocks() {
        return totalStocks;
    }

    public void setTotalStocks(long totalStocks) {
        this.totalStocks = totalStocks;
    }

    public long getTotalStock2() {
        return totalStock2;
    }

    public void setTotalStock2(long totalStock2) {
        this.totalStock2 = totalStock2;
    }

    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }

    public long getSellCount() {
        return sellCount;
    }

    public void setSellCount(long sellCount) {
        this.sellCount = sellCount;
    }

    public int getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(int tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

}
