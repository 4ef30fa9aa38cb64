// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// turns a slice value into its label.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {

    String getFormattedValue(float value);
}
