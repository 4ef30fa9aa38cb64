/*
 * Login response extending BaseModel with a User payload and three login-method constants: normal,
 * QQ and WeChat.
 */
package com.telrobex.langya.model;

import com.telrobex.langya.base.BaseModel;
import com.telrobex.langya.model.v2.User;

public class Login extends BaseModel {
    public User data;

    public static final int LOGIN_NORMAL = 0;
    public static final int LOGIN_QQ = 1;
    public static final int LOGIN_WECHAT = 2;
}
