/*
 * Holds a user's trading-contest state: a guid, a joined flag where only 1 counts, and the current
 * and previous ranks. The methods turn these into a rank label and a rank change.
 */
package com.telrobex.langya.model.trade;

import android.text.TextUtils;

import java.io.Serializable;

public class Trading implements Serializable {

    public String guid;
    public int isJoined;

    public Match lastUserRank;
    public String myTrade;
    public Match userRank;


    public boolean isEmpty() {
        return TextUtils.isEmpty(guid);
    }

    public String ranking() {
        // A rank of 0 is treated as unranked, so "--" is shown for it, for users who have not
        // joined, and when the rank is missing.
        if (isJoin() && userRank != null && userRank.rank != 0) {
            return String.valueOf(userRank.rank);
        }
        return "--";
    }

    public boolean isJoin() {
        return isJoined == 1;
    }

    public int rankChange() {
        // A positive result means the user moved up, e.g. last rank 10 and current rank 7 give 3.
        // It is 0 when either rank is missing.
        return lastUserRank != null && userRank != null ? lastUserRank.rank - userRank.rank : 0;
    }

    public static class Match implements Serializable {
        public int rank;
    }
}
