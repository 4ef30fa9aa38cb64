package hello.base.utils;

/**
 * Debug log of hello.base: the same as com.telrobex.platform.utils.L.
 */
public class L extends com.telrobex.platform.utils.L {
}
