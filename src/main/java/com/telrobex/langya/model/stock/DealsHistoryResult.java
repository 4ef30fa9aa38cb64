/*
 * Result response carrying the Deal records in its datas list.
 */
package com.telrobex.langya.model.stock;

import java.util.List;

/**
 * 历史交割单
 */
public class DealsHistoryResult extends Result {

    public List<Deal> datas;

}
