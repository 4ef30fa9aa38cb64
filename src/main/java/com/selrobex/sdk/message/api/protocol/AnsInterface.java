package com.selrobex.sdk.message.api.protocol;

/**
 * 返回帧公共接口类
 */
public interface AnsInterface {
}
