/*
 * Result response carrying Entrust records in its datas list.
 */
package com.telrobex.langya.model.stock;

import java.util.List;

/**
 * 历史委托
 */
public class EntrustsHistoryResult extends Result {
    public List<Entrust> datas;
}
