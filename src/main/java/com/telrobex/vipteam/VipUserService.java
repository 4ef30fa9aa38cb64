/*
 * Declares a login action that takes the calling activity, and a real-name getter.
 */
package com.telrobex.vipteam;

import androidx.appcompat.app.AppCompatActivity;

public interface VipUserService {

    void login(AppCompatActivity compatActivity);

    String getRealName();
}
