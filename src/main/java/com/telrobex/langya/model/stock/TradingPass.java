/*
 * Holds a pass guid and a joined flag; only isJoined equal to 1 counts as joined.
 */
package com.telrobex.langya.model.stock;

import java.io.Serializable;

public class TradingPass  implements Serializable {
    public String guid;
    public int isJoined;

    public boolean isJoin() {
        return isJoined == 1;
    }
}
