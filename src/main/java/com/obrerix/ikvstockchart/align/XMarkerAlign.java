package com.obrerix.ikvstockchart.align;

/**
 * X 轴标记的位置：AUTO 和 BOTTOM 在主图下方的标签栏，TOP 在主图顶部。The order is the xMarkerAlign
 * attribute's ordinal.
 */
public enum XMarkerAlign {
    AUTO,
    TOP,
    BOTTOM
}
