package com.telrobex.library.widget.panel;

import android.graphics.Bitmap;

/**
 * Events of a GraffitiView.
 */
public interface GraffitiListener {

    /** save(): the original picture and a new one with the drawing on it. */
    void onSaved(Bitmap source, Bitmap saved);

    void onError(int level, String msg);

    /** A picture is shown and can be drawn on. */
    void onReady();

    void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected);

    /** A tap with a pen that places items (TEXT) at the picture point x, y. */
    void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);
}
