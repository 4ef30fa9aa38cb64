package com.telrobex.library.widget.panel;

/**
 * Drawing units of the graffiti view.
 */
public class DrawUtil {

    /**
     * Picture pixels per screen pixel of the shown picture, so that paddings given in screen
     * pixels keep their size on the picture; GraffitiView sets it when it lays out a picture.
     */
    public static float GRAFFITI_PIXEL_UNIT = 1;
}
