package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * Answer of mntrade/q/getstock.ashx (a stock's limit prices); no caller reads its fields.
 */
public class Limit implements Serializable {
}
