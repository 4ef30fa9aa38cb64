/*
 * Holds the home-page payload of stock picks, live rooms, news and a course card. Each section is
 * a wrapper with a display name and a list, and the three getters unwrap those lists for callers
 * that only need the items.
 */
package com.telrobex.vipteam.vicevip.model;

import java.util.List;

public class ViceCore {

    public String stockRoomId;
    public String homeBackground;
    public StockInfo stockInfo;
    public LiveInfo liveInfo;
    public NewsInfo newsInfo;
    public CoreCourse coreCourse;

    public class StockInfo {
        public String name;
        public List<ViceStock> stockList;


    }

    public class NewsInfo {
        public String name;
        public List<New> newsList;
    }
    public class LiveInfo {
        public String name;
        public List<Live> liveList;
    }
    public class New {
        public String id;
        public String ptime;
        public String ptimeStamp;
        public String adminName;
        public String content;
    }
    public class Live {
         public String ptime;
         public String ptimeStamp;
        //房间ID
        public String roomId;
        //房间字段
        public String roomLink;
        // 标题
        public String title;
        //描述
        public String desc;
        //图片
        public String imgUrl;
        //播放数量
        public String playNumber;

        public String type;

        public String vid;
        public String videoType;
    }

    public class CoreCourse {
        public String name;
        public String imageUrl;
    }

    /**
     * Returns null rather than an empty list when the stock section is absent, so callers must
     * null-check; a present section can still carry a null list.
     */
    public List<ViceStock> getViceStocks() {
        if(null == stockInfo) {
            return null;
        }
        return stockInfo.stockList;
    }

    /**
     * Same contract as getViceStocks: null when the news section is absent.
     */
    public List<New> getNews() {
        if(null == newsInfo) {
            return null;
        }
        return newsInfo.newsList;
    }

    /**
     * Same contract as getViceStocks: null when the live section is absent.
     */
    public List<Live> getLives() {
        if(null == liveInfo) {
            return null;
        }
        return liveInfo.liveList;
    }

}
