/*
 * Saves the time a verification code was last requested in private shared preferences, then
 * reports how many whole seconds are left of a cooldown counted from that time.
 */
package com.telrobex.user;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreference {

    public static String PREFERENCE = "user_preference";
    public static String IDENTIFYING_TIME = "identifying_time";
    private SharedPreferences preferences;

    public UserPreference(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Adds the window in milliseconds to the saved time and subtracts now, then truncates to
     * seconds: a request 30 s ago with a 120 s window gives 90000 ms, so 90. An unset time reads
     * as 0, which puts the sum far below zero, so 0 is returned.
     */
    public int queryRestIdentifyingTime(long second) {
        long time = preferences.getLong(IDENTIFYING_TIME, 0)
                - System.currentTimeMillis() + second * 1000;
        return time > 0 ? (int) (time / 1000) : 0;
    }

    public void updateIdentifyingTime() {
        preferences.edit().putLong(IDENTIFYING_TIME, System.currentTimeMillis()).commit();
    }
}
