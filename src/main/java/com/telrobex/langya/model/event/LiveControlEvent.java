/*
 * Event carrying an action code, handed out as one reused instance.
 */
package com.telrobex.langya.model.event;

public class LiveControlEvent {

    public int action;


    private static LiveControlEvent control;

    /**
     * Each call reuses the shared instance and overwrites action, so a reference kept from an
     * earlier call sees the newest action.
     */
    public static LiveControlEvent obtain(int action) {
        if (control == null) {
            control = new LiveControlEvent();
        }
        control.action = action;
        return control;
    }

}
