package com.obrerix.ikvstockchart.align;

/**
 * Y 轴标签的对齐方式。The lineView yLabelAlign attribute gives the ordinal, so the order is fixed.
 */
public enum YLabelAlign {
    LEFT,
    RIGHT
}
