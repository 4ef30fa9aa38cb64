/*
 * Media source for the watch screens that adds a content type, a lock message and a portrait flag.
 * The lock and password flags are stored in the inherited extra Bundle under isLock and
 * needPassword, which is created on first write, and both read back as false whenever the Bundle
 * or the key is missing.
 */
package com.telrobex.watch.model;

import android.os.Bundle;

import com.telrobex.media.control.MediaSource;

public class WatchMediaSource extends MediaSource {
    public static final int PREVIEW = 0;
    public static final int LIVE = 1;
    public static final int VOD = 2;
    /**
     * 标识
     */
    public int type;

    public String lockMsg;
    /*是否竖版屏幕*/
    public boolean isPortrait;

    /**
     * Because extra is created only when null, existing entries such as the password flag survive
     * when the lock flag is written.
     */
    public void setLock(boolean lock) {
        if (extra == null) {
            extra = new Bundle();
        }

        extra.putBoolean("isLock", lock);
    }

    public void setNeedPassword(boolean needPassword) {
        if (extra == null) {
            extra = new Bundle();
        }

        extra.putBoolean("needPassword", needPassword);
    }
    public void setPortrait(boolean isPotrait) {
     isPortrait=isPotrait;

    }
    /**
     * False both when extra is null and when isLock was never set.
     */
    public boolean isLock() {
        if (extra != null) {
            return extra.getBoolean("isLock", false);
        }

        return false;
    }

    public boolean isNeedPassword() {
        if (extra != null) {
            return extra.getBoolean("needPassword", false);
        }

        return false;
    }
    @Override
    public String toString() {
        return "WatchMediaSource{" +
                "type=" + type +
                ", uri='" + uri + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", desc='" + desc + '\'' +
                ", share='" + share + '\'' +
                ", extra=" + extra + '\'' +
                ", isPortrait=" + isPortrait +
                '}';
    }
}
