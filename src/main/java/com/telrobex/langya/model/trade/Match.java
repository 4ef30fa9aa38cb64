/*
 * Holds a match's id and name, plus its start and end dates as strings.
 */
package com.telrobex.langya.model.trade;

import java.io.Serializable;

public class Match implements Serializable {
    public String endDate;
    public String matchId;
    public String matchName;
    public String startDate;
}
