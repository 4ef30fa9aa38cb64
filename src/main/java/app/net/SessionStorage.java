/*
 * Store for session values shared by the handlers: server id, sync time, server time and start
 * date.
 */
package app.net;

public interface SessionStorage {
    void setServerId(long serverId);

    void setSyncTime(long updateTime);

    void clear();

    void setTime(int dateTime);

    long getStartDate();

    long getSyncTime();

    int getTime();
}
