/*
 * Hands links opened from chat to the app's Dispatcher; a null or empty link is dropped without
 * any navigation.
 */
package com.telrobex.langya.service;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.ChatRouterService;
import com.telrobex.langya.common.Dispatcher;

public class ChatRouterServiceImpl implements ChatRouterService {
    @Override
    public void to(AppCompatActivity activity, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Dispatcher.to(activity, link);
    }
}
