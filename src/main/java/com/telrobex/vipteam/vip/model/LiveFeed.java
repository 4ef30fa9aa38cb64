/*
 * A batch of chat feeds returned by getInteractives, together with the timestamp that was sent
 * with that batch.
 */
package com.telrobex.vipteam.vip.model;

import java.util.List;

public class LiveFeed {
    public List<LiveChat> feeds;
    public String sinceTime; //时间戳
}
