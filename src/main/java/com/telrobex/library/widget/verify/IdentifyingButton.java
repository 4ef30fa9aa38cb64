/*
 * Runs a countdown on a button. start disables the button and posts a runnable that shows the
 * current count each interval and decrements it. Once the count drops below zero, stop cancels the
 * runnable, re-enables the button, and restores the label captured at construction.
 */
package com.telrobex.library.widget.verify;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class IdentifyingButton extends AppCompatButton {

    private int timeCount = 60;
    private int timeInterval = 1000;
    private String strPrimary;
    private String strFormat = null;
    private Runnable runnableTime = new Runnable() {

        @Override
        public void run() {
            // Every value from the start count down to 0 is shown; start(3) shows 3, 2, 1, 0, and
            // the next tick stops.
            if (timeCount < 0) {
                stop();
                return;
            }
            setText(format(timeCount--));
            postDelayed(this, timeInterval);
        }
    };

    public IdentifyingButton(Context context) {
        this(context, null);
    }

    public IdentifyingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The label at construction is what stop restores.
        strPrimary = getText().toString();
    }

    public void setTimeFormat(String format) {
        strFormat = format;
    }

    public void setTimeInterval(int interval) {
        timeInterval = interval;
    }

    private String format(int timeCount) {
        // A null or empty format shows the bare number; with "%ds", a count of 5 shows "5s".
        return TextUtils.isEmpty(strFormat) ? String.valueOf(timeCount) : String.format(strFormat, timeCount);
    }

    public void start(int timeCount) {
        setEnabled(false);
        // Clears any running tick so a restart never runs two countdowns.
        removeCallbacks(runnableTime);
        this.timeCount = timeCount;
        post(runnableTime);
    }

    public void stop() {
        removeCallbacks(runnableTime);
        setEnabled(true);
        setText(strPrimary);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
