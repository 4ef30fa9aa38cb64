package com.telrobex.chat.model;

import java.util.List;

/**
 * One page of a room's selected feeds; sinceTime is the cursor of the next page.
 */
public class SelectChatData {
    public List<LiveFeed> feeds;
    public String sinceTime;
}
