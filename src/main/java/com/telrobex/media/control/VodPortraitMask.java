/*
 * Portrait on-demand mask; it only supplies the portrait video layout.
 */
package com.telrobex.media.control;

public class VodPortraitMask extends VodAbstractMask {

    @Override
    public int getLayout() {
        return R.layout.media_control_vod_portrait;
    }
}
