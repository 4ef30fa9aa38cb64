// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// the description text a chart draws in its bottom-right corner while enabled.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
