/*
 * Collects integer status codes as interface constants so any class can read them directly.
 * Besides plain success and failure, there are codes for login, captcha refresh, client updates,
 * missing profile data, phone binding and trading stops.
 */
package com.telrobex.base.api.model;

public interface HttpCode {
    int CODE_OK = 200;
    int CODE_NO_LOGIN = 201;

    //更新图片验证码
    int CODE_IMG_CHECK = 205;
    //告诉客户端 需要检查客户端更新
    int CODE_UPDATE = 212;
    //要求客户端强制升级
    int CODE_UPDATE_FORCE = 213;

    //昵称未设置
    int CODE_BAD_NICKNAME = 251;
    //头像为空
    int CODE_BAD_AVATAR = 252;
    //昵称和头像未设置
    int CODE_BAD_NICKNAME_AND_AVATAR = 253;
    //未绑定手机号
    int CODE_BAD_MOBILE = 254;
    //微信未绑定手机号
    int CODE_UNBIND_WECHAT = 240;

    /**
     * Unlike the custom codes above, these two match the standard HTTP client error statuses.
     */
    int CODE_BAD = 400;
    int CODE_NOT_FOUND = 404;

    //未完成停工
    int CODE_NO_TRADING = 270;

    //期货停工申请
    int CODE_NO_TRADING_FUTURES = 280;
}
