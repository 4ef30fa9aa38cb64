/*
 * Serializable cached token, stored with the time it was recorded so that its age can be checked.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class SelroBexToken implements Serializable {

    public int one;
    public String Token;
    public long time;

    /**
     * The time field must be in epoch milliseconds; a time in the future gives a negative
     * difference and still counts as valid.
     */
    public boolean isValid() {
        // 记录的时间不超过过期时间，12*3600*1000
        return System.currentTimeMillis() - time < 43200000;
    }

}
