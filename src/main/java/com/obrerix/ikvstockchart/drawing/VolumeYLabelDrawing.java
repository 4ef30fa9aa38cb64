/*
 * Formats volume labels: 250000000 gives 2.50亿, 123456 gives 12.35万, -123456 gives -12.35万, and
 * 9876 gives 9876 with no decimals.
 */
package com.obrerix.ikvstockchart.drawing;

import java.util.Locale;

/**
 * 成交量区域的边框和 Y 轴标签，以万、亿为单位
 */
public class VolumeYLabelDrawing extends IndexYLabelDrawing {

    @Override
    protected String format(float value) {
        if (Math.abs(value) >= 1e8f) {
            return String.format(Locale.US, "%.2f亿", value / 1e8f);
        }
        if (Math.abs(value) >= 1e4f) {
            return String.format(Locale.US, "%.2f万", value / 1e4f);
        }
        return String.format(Locale.US, "%.0f", value);
    }
}
