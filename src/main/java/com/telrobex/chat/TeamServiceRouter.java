package com.telrobex.chat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the service team page of the room rid, started from the given activity.
 */
public interface TeamServiceRouter {
    void toTeamService(AppCompatActivity activity, String rid);
}
