package com.telrobex.langya.common;

import com.google.gson.stream.MalformedJsonException;
import com.telrobex.langya.App;
import com.telrobex.langya.R;
import com.telrobex.langya.model.Error;

import java.net.SocketTimeoutException;

public class ErrorFactory {
    public static Error obtain() {
        return create(1);
    }

    public static Error create(int type) {
        Error error = new Error();
        error.type = type;
        error.icon = R.drawable.none;
        switch (type) {
            case 1: //未知错误
                error.des = string(R.string.error_unknown);
                break;
            case 2: //超时
                error.des = string(R.string.error_time_out);
                break;
            case 3: //JSON格式错误
                error.des = string(R.string.error_json);
                break;
            case 201:
                error.des = string(R.string.im_login_fail);
                break;
            case 94: //手机号有误
                error.des = string(R.string.user_login_mobile_invalid);
                break;
            case 95: //验证码错误
                error.des = string(R.string.user_login_verify_invalid);
                break;
            case 96: //两次输入的密码不相符
                error.des = string(R.string.user_login_password_confirm_invalid);
                break;
            case 97: //密码格式错误
                error.des = string(R.string.user_login_password_invalid);
                break;
            case 98: //未注册
                error.des = string(R.string.user_login_not_register);
                break;
            case 93: //两次输入的密码不一致
                error.des = string(R.string.user_login_password_not_confirm);
                break;
            case 92: //已注册
                error.des = string(R.string.user_login_registered);
                break;
            case 100: //微信登录失败
                error.des = string(R.string.user_login_wechat_fail);
                break;
            case 101: //没有安装微信
                error.des = string(R.string.install_we_chat);
                break;
            case 240: //微信未绑定
                error.des = string(R.string.bind_wechat);
                break;
            case 210:
                error.des = string(R.string.no_bind);
                break;
            case 99: //QQ授权失败
                error.des = string(R.string.qq_oauth_fail);
                break;
            case 205:
                error.des = "";
                break;
        }
        return error;
    }

    public static Error create(String msg) {
        Error error = new Error();
        error.type = 0;
        error.des = msg;
        return error;
    }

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

    public static int parseType(Throwable throwable) {
        if (throwable == null) {
            return 1;
        }
        if (throwable instanceof SocketTimeoutException) {
            return 2;
        }
        if (throwable instanceof MalformedJsonException) {
            return 3;
        }
        return 1;
    }

    private static String string(int resid) {
        return App.context.getResources().getString(resid);
    }
}
