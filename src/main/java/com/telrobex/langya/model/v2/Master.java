/*
 * Holds a teacher's profile and builds display text from it. honor joins the title and nickname,
 * and toString lists most fields, one per line.
 */
package com.telrobex.langya.model.v2;

import android.text.TextUtils;

import java.io.Serializable;

public class Master implements Serializable {

    public String id;
    /** 老师user_id*/
    public String user_id;
    /** 名称*/
    public String nickname;
    /** 职位/银行等*/
    public String title;
    /** 老师头像*/
    public String avatar;
    /** 老师描述*/
    public String desc;
    /** 认证权限 */
    public int status;
    public String h5_url;
    public String style;
    public String skill;
    public String vcover_img_url;

    public boolean is() {
        // True only when status is 1; any other status value gives false.
        return status == 1;
    }

    public String honor() {
        // When both are present, title and nickname are joined by a full-width dash, e.g.
        // "Analyst－Sky". When only one is present, that one is returned alone. When neither is
        // present, the result is an empty string, never null. TextUtils.isEmpty treats null and ""
        // alike as missing.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(nickname)) {
            return String.format("%s－%s", title, nickname);
        }
        else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(nickname)) {
            return title;
        }
        return "";
    }

    @Override
    public String toString() {
        // Each field after the first starts on a new line; id, status and h5_url are left out.
        return "Master{" +
                "user_id='" + user_id + '\'' +
                ",\n nickname='" + nickname + '\'' +
                ",\ntitle='" + title + '\'' +
                ",\n avatar='" + avatar + '\'' +
                ",\n desc='" + desc + '\'' +
                ",\n style='" + style + '\'' +
                ",\n skill='" + skill + '\'' +
                ",\n vcover_img_url='" + vcover_img_url + '\'' +
                '}';
    }
}
