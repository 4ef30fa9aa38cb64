/*
 * Holds the IM login and group details for one staff member, serializable so it can be passed
 * between components; session() and name() supply the staff IM account and group name.
 */
package com.telrobex.langya.model.im;

import java.io.Serializable;

public class IMTicket implements Serializable {

    public String appkey;//IM AppKey

    public Account im_account;//staff IM 账号信息

    public String tribe_id;   // IM 云信服务创建的群ID
    public String tribe_name; // 群名称

    public int is_online;     // 当前老师的IM群是否在线；1:上线,0:下线

    public Staff staff;// 员工信息

    public String idSession;

    /**
     * Returns an empty string instead of null when no staff info was supplied, so callers can use
     * the result directly.
     */
    public String session() {
        return staff != null ? staff.imAccount : "";
    }

    public String name() {
        return tribe_name;
    }

    public static class Staff implements Serializable {

        public String imAccount; // 员工 IM 账号

    }

    public static class Account implements Serializable {

        public String username; // IM登录云信服务的的用户名

        public String password; // IM登录云信服务的的密码

    }
}
