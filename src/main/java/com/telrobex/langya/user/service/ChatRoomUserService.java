/*
 * Supplies the chat module with the current user's id, read from UserProfile, and with a role
 * test.
 */
package com.telrobex.langya.user.service;

import com.telrobex.chat.model.ChatUserService;
import com.telrobex.langya.user.profile.UserProfile;

public class ChatRoomUserService implements ChatUserService {
    @Override
    public int getUserId() {
        return UserProfile.get().getID();
    }

    @Override
    public boolean roleTeacher(int roleId) {
        // Only role ids 2, 3 and 7 match; any other value, including 0 or a negative id, returns
        // false.
        return roleId == 2 || roleId == 3 || roleId == 7;
    }
}
