package com.telrobex.langya.main.model;

import com.telrobex.langya.master.model.Master;

import java.io.Serializable;

/**
 * A master's live program shown in the home page's living block (Multiple.live).
 */
public class Live implements Serializable {

    public String title;

    public String content;

    /**
     * App link of the live room, opened through AppNavigator.
     */
    public String roomLink;

    public Master.Information teacher;

    public String getAvatar() {
        return teacher != null ? teacher.avatar : null;
    }

    public String getMaster() {
        return teacher != null ? teacher.nickname : "";
    }

    /**
     * Any nonzero auth counts as authenticated; a null teacher counts as not.
     */
    public boolean isAuth() {
        return teacher != null && teacher.auth != 0;
    }
}
