/*
 * Contract for configuring, resuming and releasing a custom authorization page UI.
 */
package com.telrobex.langya.user.login.onelogin;

/**
 * 授权页自定义ui接口
 */

public interface AuthPageConfig {
    /**
     * 授权页自定义UI
     */
    void configAuthPage();

    void release();

    void onResume();
}
