/*
 * Declares user-session operations: login and VIP checks, phone lookup, clearing, and opening
 * main.
 */
package com.telrobex.course;

import com.telrobex.platform.common.base.BaseActivity;

public interface UserService {
    void startMain(BaseActivity activity);
    boolean isLogin();
    void clear();
    String getPhone();
    boolean isVip();
}
