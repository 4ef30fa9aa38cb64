/*
 * Result response carrying a list of closed-out positions and a total count.
 */
package com.telrobex.langya.model.stock;

import java.util.List;

/**
 * 历史持仓
 */
public class HoldingHistoryResult extends Result {

    public List<HoldingHistory> clearStockList;
    public int total;
}
