/*
 * Holds the signed-in user's profile, tokens, role and binding state, and derives display values
 * from them. Pending avatar and nickname values take precedence over the current ones whenever
 * they are non-empty. The trading checks chain together: isJoinTradingMatch needs isTrading to
 * pass first. A mobile value of "0" is treated as no number, and a static helper masks an 11-digit
 * number for display.
 */
package com.telrobex.langya.model.v2;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    public static final int BIND_MOBILE = 1;
    public static final int UNBIND_MOBILE = 0;

    public static final int NORMAL = 1;
    public static final int MASTER = 2;
    public static final int TEACHER = 3;
    /** 助教 */
    public static final int ASSISTANT = 4;
    public static final int TEACHER_SECOND = 7;

    /** VIP普通用户 */
    public static final int LEVEL_NORMAL = 0;
    /** VIP用户 */
    public static final int LEVEL_VIP = 1;
    /** VIP荣耀用户 */
    public static final int LEVEL_HONOR = 2;

    public String userToken;
    public String accessToken;
    public String avatar;
    public String avatarTemp;
    public String avatarTempTip;
    public int avatar_is_r;
    public boolean isVip;
    public boolean isTradingRegistered;
    public boolean hasRooms;
    public String idTrading;
    public int isJoinTradingMatch;
    public int nickname_is_r;
    public int uid;
    public int thirdNew;
    public List<String> tag;
    public String mobile;
    public ThirdBind openAcc;
    public String wechat;
    public String futuTradeId;
    public String userRealName;
    public String nickname;
    public String nickNameTemp;
    public String nickNameTempTip;
    public boolean nickStatus;
    public int role;
    /** 用户荣耀等级(0: 普通用户;1: Vip;2: 荣耀用户) */
    public int permission;
    public String unionid;
    public String userRank;


    public static class ThirdBind implements Serializable {

        public int qq;
        public int wechat;
    }

    public String avatar() {
        // A non-empty avatarTemp is shown instead of avatar; otherwise avatar is returned.
        return !TextUtils.isEmpty(avatarTemp) ? avatarTemp : avatar;
    }

    public String nickname() {
        // A non-empty nickNameTemp is shown instead of nickname, in the same way as avatar().
        return !TextUtils.isEmpty(nickNameTemp) ? nickNameTemp : nickname;
    }

    public boolean isTrading() {
        // Needs both the registration flag and a non-empty trading id; either one alone gives
        // false.
        return isTradingRegistered && !TextUtils.isEmpty(idTrading);
    }

    public boolean isJoinTradingMatch() {
        // Requires isTrading plus isJoinTradingMatch equal to 1; the flag alone is not enough.
        return isTrading() && isJoinTradingMatch == 1;
    }

    public boolean isExamine() {
        // True if either avatar_is_r or nickname_is_r is 1.
        return (avatar_is_r == 1 || nickname_is_r == 1);
    }

    public static class Match implements Serializable {
        public int rank;
    }

    public String mobile() {
        // Maps "0" to an empty string and returns any other value unchanged, including null.
        return TextUtils.equals(mobile, "0") ? "" : mobile;
    }

    public static String mobile(String mobile) {
        // Masks the middle four digits, e.g. 12345678901 becomes "123****8901". Null, empty, "0"
        // or any length other than 11 gives null.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.equals(mobile, "0") && mobile.length() == 11) {
            return String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7));
        }
        return null;
    }


    public boolean isMobile() {
        // The number counts as present only when it is non-empty and not "0", the same rule
        // mobile() uses.
        return !TextUtils.isEmpty(mobile) && !TextUtils.equals(mobile, "0");
    }

    @Override
    public String toString() {
        // Includes only uid and tag, leaving tokens and contact fields out of the text.
        return "User{" +
                 "uid=" + uid +
                ", tag=" + tag +
                '}';
    }
}
