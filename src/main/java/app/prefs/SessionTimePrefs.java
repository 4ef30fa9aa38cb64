/*
 * Implements SessionStorage on top of SharedPreferences. It keeps a time value as an int, and a
 * session server id and a sync time as longs, each under a fixed key. Writes use apply, so they
 * are queued asynchronously rather than committed before the call returns.
 */
package app.prefs;

import app.net.SessionStorage;

import android.content.SharedPreferences;

public final class SessionTimePrefs implements SessionStorage{

    private final static String TIME_INFO = "timeInfo";
    private final static String CODE_CHANGE_INFO = "codeChangeInfo";
    private final static String SESSION = "session";


    private final SharedPreferences prefs;

    public SessionTimePrefs(SharedPreferences prefs){
        this.prefs=prefs;
    }


    @Override
    public void setTime(int time){
        if (prefs != null)
            prefs.edit().putInt(TIME_INFO, time).apply();

    }

    @Override
    public void setServerId(long id){
        if (prefs != null)
            prefs.edit().putLong(SESSION, id).apply();

    }

    @Override
    public void clear(){
        // Removes only the server id, so the stored time and sync values stay in place.
        prefs.edit().remove(SESSION).apply();
    }

    @Override
    public int getTime(){
        if (prefs != null)
            return prefs.getInt(TIME_INFO, 0);
        else return 0;
    }

    @Override
    public void setSyncTime(long syncTime){
        if (prefs != null)
            prefs.edit().putLong(CODE_CHANGE_INFO, syncTime).apply();

    }

    @Override
    public long getStartDate(){
        // Reads the same key that setSyncTime writes, so it returns the last saved sync time, or 0
        // when none was saved.
        if (prefs != null)
            return prefs.getLong(CODE_CHANGE_INFO, 0);
        else return 0;
    }

    @Override
    public long getSyncTime(){
        return prefs.getLong(CODE_CHANGE_INFO, 0);
    }

}
