/*
 * Turns sensor angles into one of three orientation values: reverse landscape, landscape or
 * portrait. A value is reported to the listener only once it has held for LIMIT_RES further
 * readings and still differs from the activity's requested orientation. This class never changes
 * the orientation itself; the listener does.
 */
package com.telrobex.langya.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class Orientation extends OrientationEventListener {

    /**
     * The bounds are exclusive: 45–135 is reverse landscape, 225–315 is landscape, and anything
     * else, including exactly 45 or 315, is portrait.
     */
    private final int BOUNDARY_REVERSE_LANDSCAPE1 = 45;
    private final int BOUNDARY_REVERSE_LANDSCAPE2 = 135;
    private final int BOUNDARY_LANDSCAPE1 = 225;
    private final int BOUNDARY_LANDSCAPE2 = 315;
    /**
     * The first reading of a new value sets res to 0 and each repeat adds one, so a report needs
     * that reading plus five repeats.
     */
    private final int LIMIT_RES = 5;

    private int res = 0;
    private Activity activity;
    /**
     * Starts at 0, which is the value of SCREEN_ORIENTATION_LANDSCAPE, so a first landscape
     * reading counts as a repeat rather than a change.
     */
    private int respectOrientation; // 角度前置变量
    private int curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private OnOrientationListener listener;
    private boolean pause = false;

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public interface OnOrientationListener {
        void onOrientation(int orientation);
    }

    public Orientation(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        handlerOrientation(orientation);
    }

    @Override
    public void disable() {
        super.disable();
        curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Silences reports until the value changes, and after the change five repeats are still
     * needed.
     */
    public void pause() {
        pause = true;
    }

    private void handlerOrientation(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        int cur = curOrientation = activity.getRequestedOrientation();
        int next;

        if (orientation > BOUNDARY_REVERSE_LANDSCAPE1 && orientation < BOUNDARY_REVERSE_LANDSCAPE2) { // 90°界限值，判断是否反向横屏
            next = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation > BOUNDARY_LANDSCAPE1 && orientation < BOUNDARY_LANDSCAPE2) { // 270°界限值，判断是否横屏
            next = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            next = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        if (respectOrientation == next) {
            res++;
        } else {
            respectOrientation = next;
            res = 0;
            pause = false;
        }

        if (pause) {
            res = 0;
            return;
        }

        // Fires again on every later reading for as long as the activity's requested orientation
        // stays different.
        if (res >= LIMIT_RES && respectOrientation != cur) {
            curOrientation = respectOrientation;
            if (listener != null) {
                listener.onOrientation(respectOrientation);
            }
        }
    }

}
