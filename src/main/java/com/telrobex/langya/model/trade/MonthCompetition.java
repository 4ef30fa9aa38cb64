/*
 * Holds a monthly match, the list of its ranked players and a link to the full list of entries.
 */
package com.telrobex.langya.model.trade;

import java.io.Serializable;
import java.util.List;

public class MonthCompetition implements Serializable {

    public String allUrl;
    public Match match;
    public List<Player> user;


    /**
     * Returns null when no match is attached, so callers need not check match first.
     */
    public String name() {
        return match != null ? match.matchName : null;
    }

    /**
     * One ranked entry: rank is kept as text, while rate is a float.
     */
    public static class Player implements Serializable {
        public String avatar;
        public String detailUrl;
        public String nickname;
        public String rank;
        public float rate;
        public int role;
        public int uid;
    }
}
