/*
 * Works like Messages but holds its payloads directly instead of wrapping each one in a Message.
 * It keeps the same cursor, system-user getters and append rules.
 */
package com.telrobex.langya.user.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MessagesNew<T> implements Serializable {

    public String nextCursor;

    public List<T> messages;

    public User systemUser;

    public MessagesNew() {
    }

    /**
     * True when nextCursor is null or empty.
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

    public int getType() {
        return systemUser == null ? 0 : systemUser.id;
    }

    public boolean isEmpty() {
        return messages == null || messages.isEmpty();
    }

    /**
     * Ignores null or empty input, adopts the first list object as its own, and appends later ones
     * into it.
     */
    public void add(List<T> list) {
        if (list == null || list.isEmpty()) return;
        if (messages == null) {
            messages = list;
        } else {
            messages.addAll(list);
        }
    }
}
