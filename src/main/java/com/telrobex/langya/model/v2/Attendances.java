/*
 * Holds daily sign-in data: per-day results, gift milestones, share info, and today's sign-in and
 * make-up statuses. Sign codes are 0 for none, 1 for success and 2 for fail. Make-up codes are 0
 * for available, 1 for success and 2 for none. Each check, in the nested types and on the outer
 * type, compares one int field against a fixed value.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class Attendances implements Serializable {

    public static final int SIGN_NONE = 0;
    public static final int SIGN_SUCCESS = 1;
    public static final int SIGN_FAIL = 2;

    /**
     * Unlike the sign codes, 0 here is the positive case: a make-up is still available.
     */
    public static final int RETROACTIVE_AVAILABLE = 0;
    public static final int RETROACTIVE_SUCCESS = 1;
    public static final int RETROACTIVE_NONE = 2;


    public Share share;
    /**
     * Result here resolves to the nested Attendances.Result, one entry per day.
     */
    public List<Result> days;
    public List<Gift> gifts;
    public String des;
    public String listUrl;
    public int isOpen;
    public String message;
    public int signStatus;
    public int retroactiveStatus;

    public static class Status implements Serializable {
        public String jumpUrl;
        public int isOpen;

        public boolean isOpen() {
            return isOpen == 1;
        }
    }

    public static class Result implements Serializable {
        public String day;
        public int isToday;
        public int status;

        public boolean isSign() {
            // Only SIGN_SUCCESS counts; SIGN_FAIL and SIGN_NONE both read as not signed.
            return status == SIGN_SUCCESS;
        }

        public boolean isToday() {
            return isToday == 1;
        }
    }

    public static class Share implements Serializable {
        public String title;
        public String des;
        public String img;
        public String url;
    }

    public static class Gift implements Serializable {
        public String time;
        public String url;
        public String title;
        public String img;
        public int status;

        public boolean isLock() {
            // A status of 0 means locked, and any other value counts as unlocked.
            return status == 0;
        }
    }

    public boolean isOpen() {
        return isOpen == 1;
    }

    public boolean isSignedToday() {
        return signStatus == SIGN_SUCCESS;
    }

    public boolean isRetroactive() {
        // True only for RETROACTIVE_AVAILABLE (0), so an object whose retroactiveStatus was never
        // set reports a make-up as available.
        return retroactiveStatus == RETROACTIVE_AVAILABLE;
    }
}
