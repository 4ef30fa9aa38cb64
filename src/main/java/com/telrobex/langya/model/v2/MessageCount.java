/*
 * Counts unread replies, comments and notices, and formats their sum as a badge.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class MessageCount implements Serializable {

    /** 回复我的 */
    public int reply_me;
    /** 最新回复 */
    public int comment_me;
    /** 通知 */
    public int notice;


    public int total() {
        return reply_me + comment_me + notice;
    }

    public String count() {
        int total = total();
        // Caps the text at "99+", e.g. 60+30+15=105 shows "99+", while exactly 99 shows "99".
        return total > 99 ? "99+" : String.valueOf(total);
    }

    public void copy(MessageCount messageCount) {
        // A null source leaves the current counts unchanged.
        if (messageCount == null) return;
        this.reply_me = messageCount.reply_me;
        this.comment_me = messageCount.comment_me;
        this.notice = messageCount.notice;
    }
}
