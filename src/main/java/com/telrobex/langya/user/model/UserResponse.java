package com.telrobex.langya.user.model;

import java.io.Serializable;

/**
 * The passport answer (access_token, info, update_head, update_nick, ...): the user's account.
 */
public class UserResponse implements Serializable {

    public AccountBean account;

    public static class AccountBean implements Serializable {

        public String Token;

        public int userId;

        public String avatar;

        public String mobile;

        public String nickname;

        public String userRealName;

        /** An avatar still under review, and the hint shown for it. */
        public String avatarTemp;

        public String avatarTempTip;

        /** A nickname still under review, and the hint shown for it. */
        public String nickNameTemp;

        public String nickNameTempTip;

        public int isVip;

        public int hasRooms;

        public OpenAccountBean openAccount;

        public WxInfoBean wxInfo;
    }

    /** The third-party accounts bound to the user. */
    public static class OpenAccountBean implements Serializable {

        public String wechat;
    }

    public static class WxInfoBean implements Serializable {

        public String unionid;
    }
}
