/*
 * Describes the contest shown to a user: their join state and ranking, plus a Match that holds the
 * background image, jump link, start flag and an advert list. The accessor methods guard against a
 * null match, returning false or null so callers need not check it.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.util.List;

public class Competition implements Serializable {
    public int rankingChange; // 排名变化
    public String ranking; // 排名
    public boolean isJoin; // 是否成功报名
    public Match match; // 比赛本体

    /**
     * 获取图片列表
     *
     * @return true  如果有图片列表
     */
    public boolean hasAdvert() {
        // True only when match, its list and at least one advert are all present.
        return match != null && match.list != null && !match.list.isEmpty();
    }

    public List<Advert> listAdverts() {
        // May return null when match is missing, and may return an empty list; use hasAdvert() to
        // test for content.
        return match != null ? match.list : null;
    }

    /**
     * 获取背景图
     *
     * @return
     */
    public String imgUrl() {
        return match != null ? match.imgUrl : null;
    }

    /**
     * 比赛状态
     */
    public boolean isStart() {
        // Only an isStart value of exactly 1 counts as started.
        return match != null && match.isStart == 1;
    }


    /**
     * 获取url
     *
     * @return
     */
    public String linkUrl() {
        return match != null ? match.jumpUrl : null;
    }

    /**
     * 获取是否报名
     *
     * @return
     */
    public boolean isJoin() {
        return isJoin;
    }

    /**
     * 排行
     *
     * @return
     */
    public String ranking() {
        return ranking;
    }


    public static class Match implements Serializable {

        public String imgUrl; // 背景图
        public String jumpUrl; // 跳转链接
        public int isStart; // 是否开始
        public List<Advert> list; // 图片list列表
    }

    /**
     * 图片的内容
     */
    public static class Advert implements Serializable {
        public String imgUrl; // 图片链接
        public String jumpUrl; // 跳转的页面
    }

}
