package com.telrobex.chat.model;

import java.util.List;

/**
 * One page of a room's notices; sinceTime is the cursor of the next page (0 when none).
 */
public class ChatRoomNoticeData {
    public List<ChatRoomNoticeBean> list;
    public long sinceTime;
}
