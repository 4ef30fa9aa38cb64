/*
 * Holds one notice. A system notice carries a time and an image, and a reply notice carries author
 * fields; both share the title, id, content and link fields.
 */
package com.telrobex.langya.model.v2;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息通知
 */
public class Notification implements Serializable {


    public String msg_title;
    public String msg_id;
    public String msg_content;
    public String deepLink;

    // 系统通知独有字段
    public String time;
    //缩略图
    public String img;

    // 回复通知独有字段
    public String nickname;
    public String uid;
    public String content;
    public String avatar;

    public String share_status;

    public String link() {
        // With no deepLink this falls back to the content field, not to any url field.
        return !TextUtils.isEmpty(deepLink) ? deepLink : content;
    }

    public boolean share() {
        // Only the exact string "1" enables sharing; null or any other text disables it.
        return TextUtils.equals(share_status, "1");
    }

    public boolean isRead() {
        // Always reports unread; no field is consulted.
        return false;
    }
}
