/*
 * Generic serializable response envelope that pairs a result code, a message and a success flag
 * with a typed payload.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

public class SelroBexBase<T> implements Serializable {

    /**
     * 返回码
     * 1--表示返回数据
     * 0--失败
     * -1--不存在此个股代码
     */
    public int code;

    /**
     * 提示信息
     */
    public String message;

    public T data;

    public boolean success;


}
