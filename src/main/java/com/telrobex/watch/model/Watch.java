/*
 * Serializable playback details made of the current video (videoInfo) and its teachers. The
 * accessors read through videoInfo and fall back to PREVIEW, null or false when it is absent, so
 * callers need not check it. Locking and password needs are derived differently: isLock comes from
 * the purchase flag, while the password flag lives in videoInfo.lock.
 */
package com.telrobex.watch.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Watch implements Serializable {

    public static final int PREVIEW = 0;
    public static final int LIVE = 1;
    public static final int VOD = 2;

    public static class Teacher implements Serializable {
        public String avatar;
        public String nickname;
        public String certificateNo;
        public String certificateDesc;
        public int auth;
        public int userId;

        public boolean isAuth() {
            return auth == 1;
        }
    }

    /**
     * Video details; getType compares its type against PREVIEW, LIVE or VOD.
     */
    public static class Playing implements Serializable {
        public int type;
        @SerializedName("vhallId")
        public String uri;
        public String title;
        public String cover;
        public String desc;
        public String share;
        public int needBuy;
        public boolean lock;
        public int videoType;
        public String vid;
        public boolean isLock;
        public String msg;

        public ShareInfo shareInfo;

        /**
         * Only needBuy == 1 means payment is required.
         */
        public boolean isPay() {
            return needBuy == 1;
        }
    }

    public Playing videoInfo;

    public List<Teacher> teacher;

    public int getType() {
        return videoInfo != null ? videoInfo.type : PREVIEW;
    }

    public String getShare() {
        return videoInfo != null ? videoInfo.share : null;
    }

    public String getCover() {
        return videoInfo != null ? videoInfo.cover : null;
    }

    public String getUri() {
        return videoInfo != null ? videoInfo.uri : null;
    }

    /**
     * Reports the payment requirement, not the videoInfo.isLock field.
     */
    public boolean isLock() {
        return videoInfo != null && videoInfo.isPay();
    }

    public String getTitle() {
        return videoInfo != null ? videoInfo.title : null;
    }

    public String getDesc() {
        return videoInfo != null ? videoInfo.desc : null;
    }

    public String getVid() {
        return videoInfo != null ? videoInfo.vid : null;
    }

    /**
     * Ignored when there is no videoInfo, so isNeedPassword keeps returning false.
     */
    public void setNeedPassword(boolean needPassword) {
        if (videoInfo == null) {
            return;
        }

        videoInfo.lock = needPassword;
    }

    public boolean isNeedPassword() {
        if (videoInfo == null) {
            return false;
        }

        return videoInfo.lock;
    }

    /**
     * Uses the first teacher's nickname; returns null for a missing or empty list.
     */
    public String getSpeaker() {
        if (teacher == null || teacher.isEmpty()) {
            return null;
        }

        return teacher.get(0).nickname;
    }
}
