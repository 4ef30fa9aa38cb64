/*
 * Callback that receives one boolean checked state through sbChecked.
 */
package com.telrobex.chat.model;

public interface SwitchCheckListener {
    void sbChecked(boolean isCheck);
}
