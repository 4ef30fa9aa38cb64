/*
 * One page of operations along with its paging data, a map of teachers and share and notice links.
 * Each Item holds one operation's rates, its net value and a closing time given in epoch seconds.
 */
package com.telrobex.langya.model.stock;

import com.telrobex.langya.model.v2.User;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Operations implements Serializable {
    public List<Item> items;

    public int page;

    public int perPage;

    public int pageTotal;

    /**
     * 获取声明的链接
     *
     * @return
     */
    public String urlNotice() {
        return this.noticeUrl;
    }

    /**
     * 获取分享链接
     *
     * @return
     */
    public String urlShare() {
        return this.shareUrl;
    }


    public Map<Integer, User> teachers;

    public String shareUrl;

    public String noticeUrl;

    public int indexPage() {
        return page;
    }

    public boolean isAll() {
        // page is zero-based here: page 2 with pageTotal 3 is the last page, because 2 + 1 == 3.
        return page + 1 == pageTotal;
    }

    public static class Item implements Serializable {

        public String id;

        public String guid;

        public String name;

        public long closedAt; // 关闭时间 0:未关闭

        public float winRate; //正收益率 %

        public int openDay; // 开放天数

        public float rate; // 收益率 %

        public float value; // 净值

        public float pick; // 今日选股 %

        public float todayRate; //今日收益率 %

        public int teacherId;

        public User teacher; // 导师

        public String closeDate() {
            // closedAt is in seconds, so it is multiplied by 1000 for Date; closedAt is a long, so
            // the product cannot overflow int. A value of 0 formats as the epoch day in the local
            // time zone.
            return new SimpleDateFormat("MM/dd").format(new Date(closedAt * 1000));
        }


        public String valuePure() {
            // Net value to four decimals, for example 1.05 as "1.0500".
            return String.format("%.4f", value);
        }

    }
}
