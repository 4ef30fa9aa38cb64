/*
 * Holds one page of Message objects along with a system user and the cursor the server returned.
 * add lets later pages be appended to the same object.
 */
package com.telrobex.langya.user.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Messages<T> implements Serializable {

    public String nextCursor;

    public List<Message<T>> messages;

    public User systemUser;

    public Messages() {
    }

    /**
     * True when nextCursor is null or empty, which this class treats as having all messages.
     */
    public boolean isAll() {
        return TextUtils.isEmpty(nextCursor);
    }

    public String getName() {
        return systemUser == null ? null : systemUser.nickname;
    }

    public String getAvatar() {
        return systemUser == null ? null : systemUser.avatar;
    }

    /**
     * Returns the system user's id, or 0 when there is none.
     */
    public int getType() {
        return systemUser == null ? 0 : systemUser.id;
    }

    public boolean isEmpty() {
        return messages == null || messages.isEmpty();
    }

    /**
     * Null or empty input is ignored. The first non-empty list is kept as the same list object,
     * and later lists are appended into it, so that list must accept addAll.
     */
    public void add(List<Message<T>> list) {
        if (list == null || list.isEmpty()) return;
        if (messages == null) {
            messages = list;
        } else {
            messages.addAll(list);
        }
    }
}
