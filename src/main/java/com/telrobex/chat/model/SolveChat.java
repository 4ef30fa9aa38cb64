/*
 * Models one chat message: a Show body, an optional ResponseInfo, a moderation operateType and an
 * autoReply flag. The getters read through show and return fixed fallbacks when it or a nested
 * part is missing, so callers need not check for null. getTime reflects showTime only after
 * updateTime has parsed it with a matching format.
 */
package com.telrobex.chat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

public class SolveChat implements Serializable {

    public Show show;

    public ResponseInfo responseInfo;

    public int operateType;     // 操作方式：1置顶，2取消置顶，3删除，4禁言，5禁言取消
    public boolean autoReply;   // 自动回复, true:开 false:关

    /**
     * Values for operateType. OPERATE_DEFAULT, 0, is also what an unset int field holds.
     */
    public static final int OPERATE_DEFAULT     = 0;    // 初始状态
    public static final int OPERATE_TOP         = 1;    // 置顶
    public static final int OPERATE_TOP_CANCEL  = 2;    // 取消置顶
    public static final int OPERATE_DEL         = 3;    // 删除
    public static final int OPERATE_PASS        = 4;    // 禁言
    public static final int OPERATE_PASS_CANCEL = 5;    // 禁言取消

    public String getShowTime() {
        return show != null ? show.showTime : "";
    }

    // 发送成功才存在
    public long getTime() {
        return show != null ? show.updateTime : 0L;
    }

    /**
     * Converts show.showTime to epoch milliseconds using the caller's format. A null show, a null
     * showTime or unparsable text is caught and printed, which leaves updateTime unchanged. For
     * example, text lacking the pattern's time part fails to parse and nothing is written.
     */
    public void updateTime(SimpleDateFormat format) {
        try {
            show.updateTime = format.parse(show.showTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessageId() {
        // 发送成功才存在
        return show != null && !TextUtils.isEmpty(show.messageId) ? show.messageId : "";
    }

    /**
     * The value -1 marks a missing sender, so callers can tell it apart from an id of 0.
     */
    public int getUserId() {
        // 发送成功才存在
        return show != null && show.userInfo != null ? show.userInfo.thirdId : -1;
    }

    /**
     * Unlike the other getters, this returns null rather than an empty value when show is missing.
     */
    public List<String> getDels() {
        return show != null ? show.delMessageId : null;
    }

    public int getLikeStatus() {
        return show != null && show.thumbArr != null ? show.thumbArr.thumbUp : 0;
    }

    /**
     * Does nothing when show or thumbArr is null, so getLikeStatus still returns 0 afterwards.
     */
    public void setLikeStatus(int status) {
        if (show != null && show.thumbArr != null) {
            show.thumbArr.thumbUp = status;
        }
    }

    // 发送成功才存在
    public String getChatContent() {
        return show != null && !TextUtils.isEmpty(show.chatContent) ? show.chatContent : "";
    }

    /**
     * Value equality over all four fields. Show and ResponseInfo define no equals of their own, so
     * those parts match only when they are the same instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SolveChat chat = (SolveChat) o;
        return operateType == chat.operateType &&
                autoReply == chat.autoReply &&
                Objects.equals(show, chat.show) &&
                Objects.equals(responseInfo, chat.responseInfo);
    }

    /**
     * Hashes the same four fields as equals, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(show, responseInfo, operateType, autoReply);
    }

    /**
     * Static, so it can be built without an enclosing SolveChat. The other nested types are inner
     * classes, and each holds a reference to the SolveChat that created it.
     */
    public static class Show implements Serializable {
        public int isAllow;

        public int noticeType;
        public User userInfo;

        public String messageId;
        public String chatId;
        public String chatContent;
        public String createTime;
        public String showTime;

        public long updateTime;

        public Image image;
        public LikeInfo thumbArr;
        public CourseInfo course;
        public ImageMore imageMore;

        public List<String> delMessageId;

        public StockInfo stockInfo;

        public boolean stockTag;

        /**
         * Like ResponseInfo.getImage, this falls back to an empty string, so callers can test the
         * result with isEmpty.
         */
        public String getImage() {
            return image != null && image.origin != null ? image.origin.url : "";
        }
    }

    public class ResponseInfo implements Serializable {
        public User userInfo;

        public String chatContent;
        public String chatId;

        public Image image;

        /**
         * Returns an empty string when there is no user, but a null nickname passes through
         * unchanged.
         */
        public String getResponseUser() {
            return userInfo == null ? "" : userInfo.nickname;
        }

        public String getImage() {
            return image != null && image.origin != null ? image.origin.url : "";
        }
    }

    public class LikeInfo implements Serializable {
        public int thumbUpNum;
        public int thumbUp;
    }

    public class CourseInfo implements Serializable {
        public String courseName;
        public String courseLevel;

        public String materialName;
        public String materialId;
        public String link;
        public String coverLink;
        public String materialBrief;
    }

    public class ImageMore implements Serializable {
        public List<ImageOrigin> origin;
    }

    public class StockInfo implements Serializable {
        public String stockName;
        public String symbol;
        public String createdAt;
        /**
         * 0 --> 盘前   1 --> 盘中
         */
        public int timeStatus;
    }


}
