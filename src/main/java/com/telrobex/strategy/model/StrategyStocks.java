/*
 * Holds a room id with its selected entries, the room's stock flag and its record status. The
 * class has no logic.
 */
package com.telrobex.strategy.model;

import java.io.Serializable;
import java.util.List;

public class StrategyStocks implements Serializable {
    public String roomId;
    public List<Strategy.Selected> list;
    public boolean isHaveStock;
    public String recordStatus;
}
