/*
 * Abstract pair of HTTP and socket base addresses for one environment, with no behaviour of its
 * own.
 */
package com.telrobex.library.net;

/**
 * Api各环境接口配置。
 *
 */
public abstract class Url {

    public abstract String http();
    public abstract String socket();

}
