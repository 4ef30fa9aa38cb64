/*
 * Gives the chat socket its user ID, taken from the current user profile, and its address, which
 * Hosts resolves from a fixed base.
 */
package com.telrobex.langya.service;

import com.telrobex.chat.ChatSocketService;
import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.user.profile.UserProfile;

public class ChatSocketServiceImpl implements ChatSocketService {

    @Override
    public int socketUserId() {
        return UserProfile.get().getID();
    }

    @Override
    public String socketUrl() {
        return Hosts.socket("https://chat.example");
    }
}
