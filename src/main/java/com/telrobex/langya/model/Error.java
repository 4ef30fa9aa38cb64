/*
 * Error descriptor holding a type code, an icon and a description; the constants are the type
 * codes, from generic cases (MSG, UNKNOWN, TIME_OUT, JSON) to login, verification and account
 * cases.
 */
package com.telrobex.langya.model;

public class Error {
    /* 错误类型 */
    public static final int MSG = 0;
    public static final int UNKNOWN = 1;
    public static final int TIME_OUT = 2;
    public static final int JSON = 3;
    public static final int IM_LOGIN_FAIL = 201;
    public static final int REGISTERED = 92;
    public static final int PASSWORD_CONFIRM = 93;
    public static final int MOBILE = 94;
    public static final int VERIFY = 95;
    public static final int CONFIRM = 96;
    public static final int PASSWORD = 97;
    public static final int UNREGISTER = 98;
    public static final int QQ_OAUTH = 99;
    public static final int WE_CHAT_OAUTH = 100;
    public static final int WE_CHAT_INSTALL = 101;
    public static final int UNBIND_MOBILE = 210;
    public static final int IMAGE_CODE = 205;

    public static final int MOBILE_UNBIND_WX = 240;


    /**
     * Meant to hold one of the constants above; nothing here checks the value.
     */
    public int type;
    public int icon;
    public String des;

    public Error(int type, int icon, String des) {
        this.type = type;
        this.icon = icon;
        this.des = des;
    }

    /**
     * The no-argument form leaves type 0, which equals MSG, icon 0 and des null.
     */
    public Error() {}
}
