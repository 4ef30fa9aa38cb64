/*
 * Team header returned by getTeamInfo: the room name, its description text and the teacher
 * entries.
 */
package com.telrobex.vipteam.vip.model;

import java.util.List;

public class TeamInfo {

    public String roomName;
    public String roomInfo;
    public List<TeamTeacher> teacher;
}
