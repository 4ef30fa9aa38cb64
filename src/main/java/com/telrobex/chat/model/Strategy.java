/*
 * Describes one view or strategy posted in a room. It holds the direction, targets, lot count and
 * product; the close details and a first partial close; and support, handle and pressure points
 * with display tips. Identity is strategyId only, so equals and hashCode ignore every other field.
 * LiveFeed.getStrategy builds instances by copying from a feed's Ticket, and that path leaves
 * pushType and showTime unset.
 */
package com.telrobex.chat.model;

import java.io.Serializable;

public class Strategy implements MessageEvent, Serializable {

    String pushType;

    StudioSummary room;

    User user;

    /**
     * The only field that equals and hashCode use. It is 0 when never set, so all instances
     * without an id compare equal to each other.
     */
    int strategyId;
    String showTime;
    int justnow;
    // 1.观点 2.策略
    int strategyType;
    // 多空 0.空 2.多
    String strategyPoint;
    // 止盈止损
    String strategyTargetProfit, strategyTargetLose;
    // 手数
    int hands;
    //商品
    Product product;

    // 开平
    int closeType;
    /**
     * Point values such as this one are kept as received strings, not parsed numbers.
     */
    String closePoint;
    String strategyTime;
    // 策略原因
    String strategyReason;
    // 平仓时间, 原因
    String closeTime;
    String closeReason;

    public ResumeImage resumeImage;

    /**
     *  首次平仓点位
     */
    public String firstClosePoint;

    /**
     * 首次减仓比例
     */
    public int firstCloseRate;

    /**
     * Together with firstClosePoint, firstCloseRate, firstCloseTime and firstCloseType, this
     * describes the first partial close. All five are public and assigned directly, with no
     * setters.
     */
    public String firstCloseReason;

    public String firstCloseTime;

    public int firstCloseType;

    public String resume;

    /**
     * 支撑点
     */
    public String supportPoint;
    /**
     * 支撑点位
     */
    public String supportPointPosition;
    /**
     * 分手点
     */
    public String handlePoint;
    /**
     * 分手点位
     */
    public String handlePointPosition;
    /**
     * 压力点
     */
    public String pressPoint;
    /**
     * 压力点位
     */
    public String pressPointPosition;
    /**
     * 策略名称
     */
    public String strategyName;
    /**
     * 开仓提示
     */
    public String openPosition;
    /**
     * 平仓提示
     */
    public String closePosition;
    /**
     * 危险提示
     */
    public String dangerTip;
    /**
     * 展示平仓类型
     */
    public int showCloseType;

    /**
     * Accessors are plain pass-throughs with no validation, so nulls are stored and returned as
     * given. The public fields further up have no accessors at all.
     */
    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public StudioSummary getRoom() {
        return room;
    }

    public void setRoom(StudioSummary room) {
        this.room = room;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public int getHands() {
        return hands;
    }

    public void setHands(int hands) {
        this.hands = hands;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getStrategyPoint() {
        return strategyPoint;
    }

    public void setStrategyPoint(String strategyPoint) {
        this.strategyPoint = strategyPoint;
    }

    public String getStrategyTargetProfit() {
        return strategyTargetProfit;
    }

    public void setStrategyTargetProfit(String strategyTargetProfit) {
        this.strategyTargetProfit = strategyTargetProfit;
    }

    public String getStrategyTargetLose() {
        return strategyTargetLose;
    }

    public void setStrategyTargetLose(String strategyTargetLose) {
        this.strategyTargetLose = strategyTargetLose;
    }

    public String getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(String closePoint) {
        this.closePoint = closePoint;
    }

    public int getJustnow() {
        return justnow;
    }

    public void setJustnow(int justnow) {
        this.justnow = justnow;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getStrategyReason() {
        return strategyReason;
    }

    public void setStrategyReason(String strategyReason) {
        this.strategyReason = strategyReason;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getStrategyTime() {
        return strategyTime;
    }

    public void setStrategyTime(String strategyTime) {
        this.strategyTime = strategyTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Two strategies with the same id are equal even if their targets or close data differ, so
     * contains or indexOf on a list finds an older copy when given an updated one. A non-Strategy
     * argument, null included, returns false through the identity check.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Strategy) {
            return ((Strategy) obj).getStrategyId() == getStrategyId();
        }
        return super.equals(obj);
    }

    /**
     * Returns strategyId itself, consistent with equals; for example, id 7 hashes to 7.
     */
    @Override
    public int hashCode() {
        return getStrategyId();
    }
}
