package com.telrobex.information.find;

/**
 * 判断用户是否登录
 */

public interface UserLoginService {

    /**
     * 判断用户是否登录
     */
    boolean isLogin();
}
