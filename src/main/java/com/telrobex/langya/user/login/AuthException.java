/*
 * Exception carrying code 400 and the localized WeChat login failure text, read through
 * App.context at construction.
 */
package com.telrobex.langya.user.login;

import com.telrobex.langya.App;
import com.telrobex.langya.R;
import com.telrobex.platform.common.api.exception.CodeException;

public class AuthException extends CodeException {

    public AuthException() {
        super(400, App.context.getResources().getString(R.string.user_login_wechat_fail));
    }

}
