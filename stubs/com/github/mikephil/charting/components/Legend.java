// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// the legend switch. This stand-in draws no legend, so callers can only turn it off.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
