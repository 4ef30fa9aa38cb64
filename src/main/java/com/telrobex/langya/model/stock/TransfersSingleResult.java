/*
 * Response type carrying single-stock trade rows and a list of per-stock summaries.
 */
package com.telrobex.langya.model.stock;

import java.util.List;

public class TransfersSingleResult extends Result {
    public List<TransferSingle> historyData;
    public List<TransferSingleTotal> stockListData;
}
