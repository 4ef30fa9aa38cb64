// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry:
// the animation phases a renderer scales by. Nothing here animates, so both stay at 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
