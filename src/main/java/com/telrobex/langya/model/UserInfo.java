/*
 * Plain bean of the signed-in user's nickname, avatar, numeric uid and role, Serializable so it
 * can be stored whole.
 */
package com.telrobex.langya.model;

import java.io.Serializable;

/**
 * The signed-in user as StoreInfoUtil keeps it.
 */
public class UserInfo implements Serializable {

    private String nickname;
    private String avatar;
    private int uid;
    private int role;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 0 when never set, and the same holds for getRole.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
