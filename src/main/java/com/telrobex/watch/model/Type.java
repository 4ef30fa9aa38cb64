/*
 * Integer codes for preview (0), live (1) and on-demand (2) playback.
 */
package com.telrobex.watch.model;

public interface Type {
    int PREVIEW = 0;
    int LIVING = 1;
    int VOD = 2;
}
