/*
 * Response type that adds the all-trades history list to the Result fields.
 */
package com.telrobex.langya.model.stock;

import java.util.List;

public class TransfersAllResult extends Result {
    public List<TransferAll> historyData;
}
