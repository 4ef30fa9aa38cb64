/*
 * Carries one batch of live feeds: the feed list and its count, the ids of deleted feeds, a single
 * top feed, a sinceTime value, and the server's current time with its offset. It holds no logic;
 * consumers read it through the getters and the two public fields.
 */
package com.telrobex.chat.model;

import java.io.Serializable;
import java.util.List;

public class LiveFeedVo implements Serializable {

    int feedNum;

    /**
     * Each entry is a LiveFeed, so duplicates are judged by feedId alone.
     */
    List<LiveFeed> feeds;
    List<Integer> feedIdsDel;
    LiveFeed feedsTop;

    long sinceTime;

    /**
     *  当前后端时间
     */
    public long serverTime;
    /**
     * 当前后端时间差
     */
    public int newRate;

    public List<Integer> getFeedIdsDel() {
        return feedIdsDel;
    }

    public void setFeedIdsDel(List<Integer> feedIdsDel) {
        this.feedIdsDel = feedIdsDel;
    }

    public int getFeedNum() {
        return feedNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public long getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(long sinceTime) {
        this.sinceTime = sinceTime;
    }

    public List<LiveFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<LiveFeed> feeds) {
        this.feeds = feeds;
    }

    public LiveFeed getFeedsTop() {
        return feedsTop;
    }

    public void setFeedsTop(LiveFeed feedsTop) {
        this.feedsTop = feedsTop;
    }
}
