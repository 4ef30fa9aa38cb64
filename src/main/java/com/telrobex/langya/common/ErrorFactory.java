/*
 * Builds Error models for display. create(int) sets the type, a default icon and a localized
 * description looked up by type. The String forms use the message exactly as given.
 * create(Throwable) first maps the exception class to a type through parseType. All descriptions
 * are read from resources through App.context.
 */
package com.telrobex.langya.common;

import com.google.gson.stream.MalformedJsonException;
import com.telrobex.langya.App;
import com.telrobex.langya.R;
import com.telrobex.langya.model.Error;

import java.net.SocketTimeoutException;

public class ErrorFactory {
    /**
     * Shorthand for create(Error.UNKNOWN).
     */
    public static Error obtain() {
        return create(Error.UNKNOWN);
    }

    /**
     * Every type gets the R.drawable.none icon. A type not listed here, such as Error.MSG, leaves
     * des unassigned, and IMAGE_CODE gets an empty description.
     */
    public static Error create(int type) {
        Error error = new Error();
        error.type = type;
        error.icon = R.drawable.none;
        switch (type) {
            case Error.UNKNOWN: //未知错误
                error.des = string(R.string.error_unknown);
                break;
            case Error.TIME_OUT: //超时
                error.des = string(R.string.error_time_out);
                break;
            case Error.JSON: //JSON格式错误
                error.des = string(R.string.error_json);
                break;
            case Error.IM_LOGIN_FAIL:
                error.des = string(R.string.im_login_fail);
                break;
            case Error.MOBILE: //手机号有误
                error.des = string(R.string.user_login_mobile_invalid);
                break;
            case Error.VERIFY: //验证码错误
                error.des = string(R.string.user_login_verify_invalid);
                break;
            case Error.CONFIRM: //两次输入的密码不相符
                error.des = string(R.string.user_login_password_confirm_invalid);
                break;
            case Error.PASSWORD: //密码格式错误
                error.des = string(R.string.user_login_password_invalid);
                break;
            case Error.UNREGISTER: //未注册
                error.des = string(R.string.user_login_not_register);
                break;
            case Error.PASSWORD_CONFIRM: //两次输入的密码不一致
                error.des = string(R.string.user_login_password_not_confirm);
                break;
            case Error.REGISTERED: //已注册
                error.des = string(R.string.user_login_registered);
                break;
            case Error.WE_CHAT_OAUTH: //微信登录失败
                error.des = string(R.string.user_login_wechat_fail);
                break;
            case Error.WE_CHAT_INSTALL: //没有安装微信
                error.des = string(R.string.install_we_chat);
                break;
            case Error.MOBILE_UNBIND_WX: //微信未绑定
                error.des = string(R.string.bind_wechat);
                break;
            case Error.UNBIND_MOBILE:
                error.des = string(R.string.no_bind);
                break;
            case Error.QQ_OAUTH: //QQ授权失败
                error.des = string(R.string.qq_oauth_fail);
                break;
            case Error.IMAGE_CODE:
                error.des = "";
                break;
        }
        return error;
    }

    /**
     * Sets type MSG with the message as the description; unlike create(int), no icon is assigned.
     */
    public static Error create(String msg) {
        Error error = new Error();
        error.type = Error.MSG;
        error.des = msg;
        return error;
    }

    /**
     * Keeps the caller's message for any type, with no resource lookup and no icon.
     */
    public static Error create(String msg, int type) {
        Error error = new Error();
        error.type = type;
        error.des = msg;
        return error;
    }

    public static Error create(Throwable throwable) {
        int code = parseType(throwable);
        return create(code);
    }

    /**
     * Null, and any exception other than the two listed, map to UNKNOWN; instanceof also matches
     * subclasses. A plain IOException, for example, gives UNKNOWN, so create(Throwable) shows the
     * unknown-error text.
     */
    public static int parseType(Throwable throwable) {
        if (throwable == null) {
            return Error.UNKNOWN;
        }
        if (throwable instanceof SocketTimeoutException) {
            return Error.TIME_OUT;
        }
        if (throwable instanceof MalformedJsonException) {
            return Error.JSON;
        }
        return Error.UNKNOWN;
    }

    /**
     * Uses the application context, so it works without an Activity, but App.context must already
     * be set.
     */
    private static String string(int resid) {
        return App.context.getResources().getString(resid);
    }
}
