/*
 * Turns horizontal drags and SeekBar moves into a playback position and reports it through
 * Callback. onStart takes a gesture only when enabled, mostly horizontal and the duration is
 * non-zero, and it stores the drag width. onMoving then works out the position again from the
 * total drag and reports it as a change. onEnd reports the final state. SeekTracker writes the
 * same value field from a SeekBar and uses the same callbacks with fromSeek set to true. The first
 * flag of onProgressState is false when tracking starts and true when it ends.
 */
package com.telrobex.media.control.gesture;

import android.widget.SeekBar;

import com.telrobex.media.control.ControlView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ProgressGestureExecutor implements ControlView.GestureExecutor {

    /**
     * Only onStart checks this flag, so a gesture already accepted still gets onMoving and onEnd
     * after it is turned off.
     */
    private boolean isEnable = true;
    private Callback callback;

    /**
     * Set to the view width in onStart and used as the divisor by each later onMoving.
     */
    private float total;
    /**
     * The last position worked out, shared by gestures and SeekTracker and sent by both dispatch
     * methods.
     */
    private long value;

    public interface Callback {
        long getPlayDuration();
        long getPlayProgress();
        void onProgressState(boolean eable, long progress, boolean fromSeek);
        void onProgressChanging(long progress, boolean fromSeek);
    }

    public ProgressGestureExecutor(Callback callback) {
        this.callback = callback;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    private long getDuration() {

        if (callback == null) {
            return 0;
        }
        return callback.getPlayDuration();
    }

    private void dispatchProgressState(boolean eable, boolean fromSeek) {

        if (callback == null) {
            return;
        }
        callback.onProgressState(eable, value, fromSeek);
    }

    private void dispatchProgressChanging(boolean fromSeek) {

        if (callback == null) {
            return;
        }
        callback.onProgressChanging(value, fromSeek);
    }

    @Override
    public boolean onStart(float x, float dx, float w, float y, float dy, float h) {

        if (!isEnable) {
            return false;
        }
        // Rejects drags that are more vertical than horizontal; equal magnitudes are accepted.
        if (Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        if (getDuration() == 0) {
            return false;
        }

        this.total = w;
        this.value = calculateValue(dx, w);
        dispatchProgressState(false, false);
        return true;
    }

    protected long calculateValue(float dx, float total) {

        long duration = getDuration();
        if (duration <= 0) {
            return 0;
        }

        // The base is the play progress read at each call, not a value stored at start. Example:
        // duration 100000, progress 50000, width 1000, dx -200 gives -200/1000*100000/2 = -10000,
        // so the result is 60000. The result is then clamped to 0..duration.
        long progress = (long) (callback.getPlayProgress() - dx / total * duration / getResistance());
        return Math.max(0, Math.min(duration, progress));
    }

    @Override
    public void onMoving(float dx, float dy) {
        this.value = calculateValue(dx, total);
        dispatchProgressChanging(false);
    }

    @Override
    public void onEnd() {
        dispatchProgressState(true, false);
    }

    public SeekTracker getProgressTracker() {
        return new SeekTracker();
    }

    /**
     * With 2, a drag across the full width shifts the position by half the duration.
     */
    public float getResistance() {
        return 2;
    }

    public class SeekTracker implements SeekBar.OnSeekBarChangeListener {

        private SeekTracker() {
            // to outerclass
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean input) {

            // SeekBar progress is copied straight in as a time value, so only bars whose max
            // equals the duration are used.
            if (seekBar.getMax() != getDuration()) {
                return;
            }

            value = progress;
            dispatchProgressChanging(true);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            if (seekBar.getMax() != getDuration()) {
                return;
            }

            value = seekBar.getProgress();
            dispatchProgressState(false, true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (seekBar.getMax() != getDuration()) {
                // Click tracking is reported on both paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                return;
            }

            dispatchProgressState(true, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    }
}
