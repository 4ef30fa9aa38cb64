/*
 * Portrait live mask; it only supplies the portrait live layout.
 */
package com.telrobex.media.control;

public class LivePortraitMask extends LiveAbstractMask {

    @Override
    public int getLayout() {
        return R.layout.media_control_live_portrait;
    }
}
