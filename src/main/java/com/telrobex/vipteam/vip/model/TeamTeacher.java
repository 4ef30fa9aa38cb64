/*
 * One teacher entry, used in TeamInfo and VipTeam lists, with its certificate number and validity
 * text.
 */
package com.telrobex.vipteam.vip.model;

public class TeamTeacher {

    public String userId;
    public String nickname;
    public String title;
    public String avatar;
    public String certificateNo; //证书编号
    public String certificateDesc; //证书有效期
}
