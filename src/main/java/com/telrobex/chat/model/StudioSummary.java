package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * The room a feed or strategy belongs to.
 */
public class StudioSummary implements Serializable {
    public int roomId;
    public String roomName;
}
