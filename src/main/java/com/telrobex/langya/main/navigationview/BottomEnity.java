/*
 * Holds one tab's label and its two icon resource ids, and returns them unchanged through the
 * BottomValue getters.
 */
package com.telrobex.langya.main.navigationview;

public class BottomEnity implements BottomValue {

    private String name;

    private int unSelectedIcon;

    private int selectedIcon;

    /**
     * The selected icon comes before the unselected one here, which is the reverse of the field
     * order.
     */
    public BottomEnity(String name, int selectedIcon, int unSelectedIcon) {
        this.name = name;
        this.unSelectedIcon = unSelectedIcon;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String getTabName() {
        return name;
    }

    @Override
    public int getUnSelectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public int getSelectedIcon() {
        return selectedIcon;
    }
}
