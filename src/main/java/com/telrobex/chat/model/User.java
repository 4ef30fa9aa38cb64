package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * The author of a chat message. userRole 2, 3 and 7 are teachers; detail 1 opens the author's
 * page on a tap of the avatar, and auth 1 marks a certified teacher.
 */
public class User implements Serializable {
    public int userId;
    public int thirdId;
    public String nickname;
    public String avatar;
    public int userRole;
    public int auth;
    public int detail;
    public int membershipLevel;
    public IconsBean icons;
    public String aceDesc;
    public String ryImageUrl;
    public String serviceLevel;
    public String serviceEndDate;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRole() {
        return userRole;
    }

    public String getAceDesc() {
        return aceDesc;
    }
}
