package com.obrerix.ikvstockchart.align;

/**
 * Y 轴标记的位置：AUTO 放在触摸点的另一侧，LEFT、RIGHT 固定在一侧。The order is the yMarkerAlign
 * attribute's ordinal.
 */
public enum YMarkerAlign {
    AUTO,
    LEFT,
    RIGHT
}
