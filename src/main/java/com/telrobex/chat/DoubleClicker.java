/*
 * Splits taps into single and double clicks. A first tap starts a thread that waits 350 ms, and a
 * second tap within that time calls doubleClick instead. The state is shared under the object's
 * lock, and subclasses override the two empty hooks. Every tap is also reported to the Sensors
 * Data click tracker.
 */
package com.telrobex.chat;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 双击点击事件
 */
public class DoubleClicker implements View.OnClickListener{
    private Context context;
    private boolean waitDouble = true;
    private int clickSeq;

    private static final int DOUBLE_CLICK_TIME = 350;

    public DoubleClicker(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void onClick(final View v) {
        if (waitDouble) {
            waitDouble = false;
            // seq lets the sleeping thread tell whether a newer tap has started another wait.
            final int seq = ++clickSeq;
            new Thread(){
                @Override
                public void run(){
                    try {
                        sleep(DOUBLE_CLICK_TIME);
                        synchronized (DoubleClicker.this) {
                            // waitDouble being true means a second tap already took the double
                            // path, so the single callback is skipped.
                            if (waitDouble || seq != clickSeq) {
                                return;
                            }
                            waitDouble = true;
                        }
                        // singleClick runs on this background thread, not the main thread.
                        singleClick(v);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }.start();
        } else {
            waitDouble = true;
            doubleClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void doubleClick(View view) {
    }

    public void singleClick(View view) {
    }
}
