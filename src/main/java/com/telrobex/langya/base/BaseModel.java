/*
 * Serializable base for server responses: it holds a numeric status code, a message and the server
 * time, and defines constants for the status codes it names.
 */
package com.telrobex.langya.base;

import java.io.Serializable;

public class BaseModel implements Serializable {

    // 请求成功
    public static final int CODE_OK = 200;
    // 强制更新
    public static final int CODE_UPDATE_FORCE = 213;
    // 强制推荐
    public static final int CODE_UPDATE = 212;
    // 未绑定微信
    public static final int CODE_UNBIND_WECHAT = 240;

    public int code;
    public String msg;
    public long serverTime;
}
