/*
 * Gives BottomLayout a tab's label and the icon resource ids it uses when selected and when not
 * selected.
 */
package com.telrobex.langya.main.navigationview;

public interface BottomValue {

    String getTabName();

    int getUnSelectedIcon();

    int getSelectedIcon();

}
