/*
 * Holds a live or replay entry: its links, titles, teacher and time strings.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class Record implements Serializable {
    public String id;
    /** 直播url地址 */
    public String link_url;
    /** 标题*/
    public String title;
    /** 图片*/
    public String img_url;
    /** 跳转类型 */
    public int type;
    /**直播观看回放地址 */
    public String vurl;

    public String vtitle;
    public String teacher;
    public String actTime;
    public String videoTime;
    public String name;
    public String created_at;
    public String vcontent;

    /** 1表示保利威视频 */
    public int from;


    public boolean isPolyv() {
        // True only when from equals 1, the source described on the field; any other value gives
        // false.
        return from == 1;
    }
}
