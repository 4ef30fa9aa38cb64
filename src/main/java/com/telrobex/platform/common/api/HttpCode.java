/*
 * Numeric status codes carried in the code field of server responses; HttpResult implements this
 * interface so it can use OK unqualified.
 */
package com.telrobex.platform.common.api;

public interface HttpCode {

	/* 成功 */
	int OK = 200;

	/* 验签重试 */
	int IMG_CHECK = 205;

	/* 未登录 */
	int NO_LOGIN = 201;

	/* 212 有新版本（普通更新） */
	int UPDATE = 212;

	/* 213 有新版本（强制更新） */
	int UPDATE_FORCE = 213;

	int UNBIND_WECHAT = 240;
	int BAD_NICKNAME = 251;
	int BAD_AVATAR = 252;
	int BAD_NICKNAME_AND_AVATAR = 253;
	int BAD_MOBILE = 254;

    //未开通股票交易
	int NO_TRADING = 270;
    //未开通期货交易
	int NO_TRADING_FUTURES = 280;
	//包含客户端提示信息的错误
	int BAD = 400;
	//404异常
	int NOT_FOUND = 404;

}
