/*
 * Declares one operation that opens a given url from an activity.
 */
package com.telrobex.chat;

import androidx.appcompat.app.AppCompatActivity;

public interface ChatRouterService {
    void to(AppCompatActivity activity, String url);
}
