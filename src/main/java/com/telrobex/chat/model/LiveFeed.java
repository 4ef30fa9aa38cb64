/*
 * Holds one live-room feed item with its room, timing, target ids, sort time and a Ticket payload,
 * and can turn that payload into a Strategy. Feeds are identified by feedId alone: equals and
 * hashCode both use it, so lists and sets treat two objects with the same id as one item, even
 * when their content differs. getStrategy copies the Ticket's strategy fields into a new Strategy
 * and attaches this feed's room instead of anything from the Ticket.
 */
package com.telrobex.chat.model;

import java.io.Serializable;

public class LiveFeed implements MessageEvent, Serializable {

    String pushType;
    StudioSummary room;

    String createTime;

    String showTime;

    int feedId;

    int oid, otype;

    public boolean isShowTime;

    public String uid;

    // 1 顶部消息， 2 消息列表  3  消息删除， 4 发送失败， 5 临时插入消息
    public int op;

    /**
     * Source for getStrategy; when it is null, that method returns null.
     */
    public Ticket show;

    //用来排序
    public long updateTime;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getOtype() {
        return otype;
    }

    public void setOtype(int otype) {
        this.otype = otype;
    }

    public Ticket getShow() {
        return show;
    }

    public void setShow(Ticket show) {
        this.show = show;
    }

    /**
     * Only feedId is compared, so two feeds with different content but the same id are equal. Any
     * non-LiveFeed argument, null included, falls through to the identity check and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiveFeed) {
            return ((LiveFeed) obj).getFeedId() == getFeedId();
        }
        return super.equals(obj);
    }

    /**
     * Returns feedId directly, which keeps hashing consistent with equals; for example, feedId 42
     * hashes to 42.
     */
    @Override
    public int hashCode() {
        return getFeedId();
    }

    /**
     * Builds a new Strategy on each call from the Ticket's fields. The room comes from this feed,
     * while the Strategy's pushType and showTime are not copied and stay null. Because Strategy
     * equality uses only strategyId, the result equals any other Strategy with the same id.
     */
    public Strategy getStrategy() {
        if (getShow() != null) {
            Ticket show = getShow();
            Strategy strategy = new Strategy();
            strategy.setStrategyId(show.getStrategyId());
            strategy.setStrategyPoint(show.getStrategyPoint());
            strategy.setStrategyType(show.getStrategyType());
            strategy.setStrategyTargetProfit(show.getStrategyTargetProfit());
            strategy.setStrategyTargetLose(show.getStrategyTargetLose());
            strategy.setProduct(show.getProduct());
            strategy.setHands(show.getHands());
            strategy.setStrategyReason(show.getStrategyReason());
            strategy.setCloseType(show.getCloseType());
            strategy.setClosePoint(show.getClosePoint());
            strategy.setCloseReason(show.getCloseReason());
            strategy.setCloseTime(show.getCloseTime());
            strategy.setStrategyTime(show.getStrategyTime());
            strategy.setUser(show.getUser());
            strategy.setRoom(getRoom());
            strategy.setJustnow(show.getJustnow());
            strategy.firstClosePoint = show.firstClosePoint;
            strategy.firstCloseRate = show.firstCloseRate;
            strategy.firstCloseReason = show.firstCloseReason;
            strategy.firstCloseTime = show.firstCloseTime;
            strategy.firstCloseType = show.firstCloseType;
            strategy.resume = show.resume;
            strategy.supportPoint = show.supportPoint;
            strategy.supportPointPosition = show.supportPointPosition;
            strategy.handlePoint = show.handlePoint;
            strategy.handlePointPosition = show.handlePointPosition;
            strategy.pressPoint = show.pressPoint;
            strategy.pressPointPosition = show.pressPointPosition;
            strategy.strategyName = show.strategyName;
            strategy.resumeImage = show.resumeImage;
            strategy.openPosition = show.openPosition;
            strategy.closePosition = show.closePosition;
            strategy.dangerTip = show.dangerTip;
            strategy.showCloseType = show.showCloseType;

            return strategy;
        }
        return null;
    }
}
