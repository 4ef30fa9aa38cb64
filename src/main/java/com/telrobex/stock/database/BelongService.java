/*
 * Exposes the current user's unique ID, membership flag and night-mode flag.
 */
package com.telrobex.stock.database;

public interface BelongService {

    /**
     * 获取用户唯一ID
     * */
    String getIdentification();

    /**
     * 是否会员
     * */
    boolean isVip();

    /**
     * 是否夜间模式
     * */
    boolean isNight();

}
