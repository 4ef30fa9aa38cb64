/*
 * Holds one push message's fields as a serializable bean and derives two values from them: which
 * link to open and whether sharing is on.
 */
package com.telrobex.langya.common.operation.push;

import android.text.TextUtils;

import java.io.Serializable;

public class PushContent implements Serializable {

    public String msgId;                //推送消息id
    public String apns_production;
    public String msgReceiver;          //推送接收者
    public String msgTitle;             //推送标题

    public String contentType;          //推送内容类型
    public String msgContent;
    public String content;
    public String msgType;
    public String tag;                  //推送标签
    public String shareStatus;   // 是否分享 1:是
    public String deepLink;
    public String shareImg;

    /**
     * Prefers deepLink; if it is null or empty, falls back to content, which may itself be null.
     */
    public String link() {
        if (!TextUtils.isEmpty(deepLink)) {
            return deepLink;
        }
        return content;
    }

    public boolean share() {

        // Only the exact string "1" counts as shareable.
        return TextUtils.equals(shareStatus, "1");
    }

}
