/*
 * Response of getTrackStocks. node holds the tracked-stock entries in the order the response lists
 * them.
 */
package com.telrobex.vipteam.vip.model;

import java.util.List;

public class TrackResult {
    public List<TrackStock> node;
}
