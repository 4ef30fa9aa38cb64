/*
 * Declares the current user's id and a per-uid roleTeacher check.
 */
package com.telrobex.chat.model;

public interface ChatUserService {

    int getUserId();

    boolean roleTeacher(int uid);
}
