/*
 * Groups one stock's trade rows with the summary totals for that stock.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;
import java.util.List;

public class TransfersSingle implements Serializable {
    public List<TransferSingle> history;
    public TransferSingleTotal total;
}
