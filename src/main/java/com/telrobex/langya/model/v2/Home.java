/*
 * Holds the home screen feed: category entries, a rotating focus banner, a list of stock picks and
 * a live stream entry. Stock formats its buy time and earnings for display. Info compares banners
 * and chooses which link to open.
 */
package com.telrobex.langya.model.v2;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Home implements Serializable {
    public List<Category> categories;
    public Focus focus;
    public List<Stock> share_list;
    public DirectSeeding direct_seeding;

    public static class DirectSeeding implements Serializable {
        public String url;
        public String desc;
        public int living;
        public String online_num;
    }

    public static class Stock implements Serializable {
        public String shares_name;
        public String shares_num;
        public String desc;
        public long buy_time;
        public double earning;
        public Master teacher_info;

        public String buyTime() {
            // buy_time is in seconds, so it is multiplied by 1000 for Date. The result is
            // month/day in the device's default time zone.
            return new SimpleDateFormat("MM/dd").format(new Date(buy_time * 1000));
        }

        public String percent() {
            // Four ranges are handled. At 100 or more there is a plus and one decimal, e.g. 123.46
            // gives "+123.5". Above 0 the plus is added to the unrounded double, e.g. 1.23456
            // gives "+1.23456". At -100 or less there is one decimal, e.g. -150.26 gives "-150.3".
            // From -100 up to 0 the raw value is used, e.g. 0 gives "0.0".
            if (earning >= 100) {
                return new DecimalFormat("+#.0").format(earning);
            }
            else if (earning > 0) {
                return String.format("+%s", earning);
            }
            else if (earning <= -100) {
                return new DecimalFormat("#.0").format(earning);
            }
            return String.valueOf(earning);
        }
    }

    public static class Focus implements Serializable {
        public int interval;
        public List<Info> infos;
    }

    public static class Info implements Serializable {
        public String img_url;
        public String link_url;
        public String title;
        public String deepLink;

        public boolean same(Info info) {
            // Equality ignores deepLink, so two banners that differ only there count as the same.
            // A null argument throws NullPointerException.
            return TextUtils.equals(img_url, info.img_url)
                    && TextUtils.equals(link_url, info.link_url)
                    && TextUtils.equals(title, info.title);
        }

        public String link() {
            // Prefers a non-empty deepLink over link_url.
            return !TextUtils.isEmpty(deepLink) ? deepLink : link_url;
        }
    }

    public static class Category implements Serializable {
        public String name;
        public String type;
        public String icon;
        public List<String> params;
        public String deepLink;
    }
}
