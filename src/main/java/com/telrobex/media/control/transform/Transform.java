package com.telrobex.media.control.transform;

/**
 * 界面转换
 */
public interface Transform {

}
