/*
 * Serializable live-room status whose getters read through roomInfo and its current program, with
 * fallbacks when parts are missing.
 */
package com.telrobex.langya.main.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Living implements Serializable {

    public int living;

    public Studio roomInfo;

    public boolean isLiving() {
        // Only the value 1 counts as live.
        return living == 1;
    }

    public String getCover() {
        return roomInfo != null ? roomInfo.backgroupImgUrl : null;
    }

    public String getNum() {
        // Returns the text 0 when there is no room or the count is empty.
        return roomInfo != null && !TextUtils.isEmpty(roomInfo.onlineNum) ? roomInfo.onlineNum : "0";
    }

    public String getTitle() {
        return roomInfo != null && roomInfo.livingProg != null ? roomInfo.livingProg.getTitle() : null;
    }

    public static class Studio implements Serializable {

        public String id;

        public String vhall;

        public String onlineNum;

        public String backgroupImgUrl;

        public Program livingProg;

    }

    public static class Program implements Serializable {

        public String actName;

        public String actTeacherName;

        public String getTitle() {
            // Joins name and teacher with a hyphen, e.g. A-B. With either part empty it returns
            // actName alone, which may be null.
            if (!TextUtils.isEmpty(actName) && !TextUtils.isEmpty(actTeacherName)) {
                return String.format("%s-%s", actName, actTeacherName);
            }
            return actName;
        }
    }
}
