/*
 * Wraps a stock with a follow flag; isOptional is true only when isFollow equals 1.
 */
package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * 股票的辅助模型数据
 *
 */
public class Supplement implements Serializable {

    public Stock stock;

    public int isFollow;

    public boolean isOptional() {
        return isFollow == 1;
    }
}
