package com.telrobex.langya.main.hottheme.model;

import java.io.Serializable;

/**
 * A stock of a hot theme: code (ticker), short name and change (fraction).
 */
public class HotThemeStockListBean implements Serializable {

    public String ticker;

    public String secShortName;

    public double changePct;

    /**
     * The quote symbol "type.code": codes starting with "6" are Shanghai stocks (type 4353),
     * all others Shenzhen (type 4609), as Quotes labels them.
     */
    public String getSymbol() {
        String type = ticker != null && ticker.startsWith("6") ? "4353" : "4609";
        return String.format("%s.%s", type, ticker);
    }
}
