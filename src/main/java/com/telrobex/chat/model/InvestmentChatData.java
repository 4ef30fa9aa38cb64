package com.telrobex.chat.model;

import java.util.List;

/**
 * A room's header and tabs: name, duty time, regulatory tip, tabs and teachers.
 */
public class InvestmentChatData {
    public String roomName;
    public String roomDutyTime;
    public String roomTip;
    public List<InvestmentRoomConfigBean> roomConfig;
    public List<InvestmentTeacherBean> teacher;
}
