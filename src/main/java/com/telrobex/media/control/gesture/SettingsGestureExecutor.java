/*
 * Maps vertical drags and 0..100 SeekBars onto music-stream volume and window brightness, both
 * kept as percentages. onStart takes only mostly vertical drags. It picks the volume handler for
 * the right half of the width and brightness for the left, and that handler records its starting
 * value. On each move, calculateChangedValue works out the value from the total dy. isInstant
 * decides whether the value is applied on every move or only in onEnd. The temporary and total
 * fields are shared between gestures and seek trackers, so one interaction at a time drives them.
 */
package com.telrobex.media.control.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.telrobex.media.L;
import com.telrobex.media.control.ControlView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SettingsGestureExecutor implements ControlView.GestureExecutor {

    /**
     * A per-setting handler: valueStart is the reading at start, and value is the current
     * percentage that is reported to Callback.
     */
    private abstract static class Temporary implements ControlView.GestureExecutor {

        int value;
        int valueStart;

        protected abstract int getValue();
        protected abstract void setValue(int value);

        /**
         * True while no gesture holds the manager or window, which is the case before onStart and
         * after onEnd.
         */
        protected abstract boolean isIdle();
    }

    private class VolumeTemporary extends Temporary {

        private AudioManager audioManager;

        private VolumeTemporary() {
            // to outer class
        }

        @Override
        protected int getValue() {

            return getValue((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        }

        private int getValue(AudioManager manager) {

            // Stream steps are turned into a percent with integer division, so 7 of 15 gives 46.
            return manager != null ? manager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        }

        @Override
        protected void setValue(int value) {

            updateVolume((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE), value);
        }

        @Override
        protected boolean isIdle() {
            return audioManager == null;
        }

        private void updateVolume(AudioManager manager, int volume) {

            if (manager == null) {
                return;
            }

            // The percentage is mapped back to stream steps rounding up. A value of 46 with a
            // max of 15 gives 7.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, (volume * manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 99) / 100, 0);
        }

        @Override
        public boolean onStart(float x, float dx, float orient, float y, float dy, float total) {

            // Holding the manager marks the handler as active for isIdle until onEnd clears it.
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            value = valueStart = getValue(audioManager);
            return true;
        }

        @Override
        public void onMoving(float dx, float dy) {

            // Reads the outer total, which onStart or a seek tracker sets.
            value = calculateChangedValue(valueStart, dy, total);

            if (!isInstant) {
                return;
            }

            // 瞬时操作
            updateVolume(audioManager, value);
        }

        @Override
        public void onEnd() {

            // In deferred mode this is the only point where the volume is applied.
            if (!isInstant) {
                updateVolume(audioManager, value);
            }
            audioManager = null;
        }
    }

    private class BrightTemporary extends Temporary {

        private Window window;

        private BrightTemporary() {
            // to outer-class
        }

        @Override
        protected int getValue() {

            // Caches the reading in value; outside an Activity it returns the last value held.
            if (getContext() instanceof Activity) {
                value = getValue(((Activity) getContext()).getWindow());
            }
            return value;
        }

        private int getValue(Window window) {

            int brightness = 0;
            if (window != null) {
                WindowManager.LayoutParams attr = window.getAttributes();
                // With no override the window follows the system setting, so the system value is
                // read instead. Otherwise the 0..1 range is scaled to 0..100.
                brightness = attr.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                        ? getSystemBright(getContext())
                        : (int) (attr.screenBrightness * 100f) ;
            }
            return brightness;
        }

        @Override
        protected void setValue(int value) {

            if (!(getContext() instanceof Activity)) {
                return;
            }
            Window window = ((Activity) getContext()).getWindow();
            updateBright(window, value);
        }

        @Override
        protected boolean isIdle() {
            return window == null;
        }

        /**
         * 调整窗口亮度
         */
        private void updateBright(Window window, int bright) {

            if (window == null) {
                return;
            }

            WindowManager.LayoutParams attr = window.getAttributes();
            // Scales the percentage back to the window's 0..1 brightness range, so 50 becomes 0.5.
            attr.screenBrightness = bright / 100f;
            window.setAttributes(attr);
        }

        @Override
        public boolean onStart(float x, float dx, float orient, float y, float dy, float total) {

            // Outside an Activity the window stays null, so updateBright does nothing and the
            // values keep their old contents.
            if (getContext() instanceof Activity) {
                window = ((Activity) getContext()).getWindow();
                value = valueStart = getValue(window);
            }
            return true;
        }

        @Override
        public void onMoving(float dx, float dy) {

            value = calculateChangedValue(valueStart, dy, SettingsGestureExecutor.this.total);

            if (!isInstant) {
                return;
            }

            // 瞬时操作
            updateBright(window, value);
        }

        @Override
        public void onEnd() {

            if (!isInstant) {
                updateBright(window, value);
            }
            window = null;
        }

        /**
         * 当前系统亮度
         */
        private int getSystemBright(Context context) {

            try {
                ContentResolver resolver = context.getContentResolver();
                // The system setting runs 0..255 and is scaled to a percent; the default of 125
                // gives 49, and any exception gives 50.
                return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 125) * 100 / 255;
            }
            catch (Exception e) {
                return 50;
            }
        }

        /**
         * 与系统亮度保持一致
         */
        private void followSystemBright() {

            if (!(getContext() instanceof Activity)) {
                return;
            }

            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            // Dropping the window override makes the screen follow system brightness again.
            attr.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(attr);
        }

    }

    /**
     * MAX is the SeekBar max that the trackers accept, and getMax bounds calculateChangedValue.
     */
    public static final int MIN = 0, MAX = 100;

    protected boolean isEnable = true;
    protected Callback callback;

    /**
     * 改变生效方式
     * 不影响取值逻辑
     * true:瞬时生效
     * false:移动时只修改temporary值, 结束时才生效。
     */
    protected boolean isInstant;

    protected Context mContext;
    protected VolumeTemporary temporaryVolume;
    protected BrightTemporary temporaryBright;
    /**
     * The handler driven by the current gesture or seek tracker, left set after onEnd.
     */
    protected Temporary temporary;
    /**
     * The length that dy is measured against: the size from onStart for gestures and 100 for seek
     * bars.
     */
    protected float total;

    public interface Callback {
        void onSettingState(boolean isVolume, int value, boolean eable, boolean fromSeek);
        void onSettingChanging(boolean isVolume, int value, boolean fromSeek);
    }

    public SettingsGestureExecutor(Context context, Callback callback) {

        this.temporaryVolume = new VolumeTemporary();
        this.temporaryBright = new BrightTemporary();
        this.mContext = context;
        this.callback = callback;
    }

    protected Context getContext() {
        return mContext;
    }

    public void setEnable(boolean enable) {

        isEnable = enable;

        if (enable) {
            return;
        }

        // 取消手势, 重置为系统状态
        temporaryBright.followSystemBright();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setInstant(boolean instant) {
        isInstant = instant;
    }

    public int getVolume() {
        return temporaryVolume.getValue();
    }

    public void setVolume(int value) {
        temporaryVolume.setValue(value);
    }

    public int getBright() {
        return temporaryBright.getValue();
    }

    public void setBright(int value) {
        temporaryBright.setValue(value);
    }

    public SeekBar.OnSeekBarChangeListener getVolumeSeekTracker() {
        return new SeekTracker(temporaryVolume);
    }

    public SeekBar.OnSeekBarChangeListener getBrightSeekTracker() {
        return new SeekTracker(temporaryBright);
    }

    private class SeekTracker implements SeekBar.OnSeekBarChangeListener {

        /**
         * SeekBar progress when the touch began; moves are measured from it.
         */
        private int start;
        private Temporary target;

        private SeekTracker(Temporary target) {
            this.target = target;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean input) {

            if (seekBar.getMax() != MAX) {
                return;
            }

            // The offset is scaled by the resistance so that calculateChangedValue, dividing by it
            // with total 100, roughly gives back the bar difference. For example, going from 40 to
            // 60 gives (int)(20*1.1)=22, which becomes about 22/1.1 = 20 added to the starting
            // value. onStartTrackingTouch must run first, since it sets temporary.
            int offset = (int) ((value - start) * getResistance());
            temporary.onMoving(0, offset);  // TODO 不用经过temporary变相进行距离换算, 优化一下
            dispatchSettingState(temporary, true);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            if (seekBar.getMax() != MAX) {
                return;
            }

            // A total of 100 makes the offset read as percentage points.
            total = 100;    // total按照max程序
            start = seekBar.getProgress();
            temporary = target;
            // The handler ignores these arguments and reads its starting value from the device,
            // not from the bar.
            temporary.onStart(0, 0, 0, start, 0, total);
            dispatchSettingChanging(temporary, true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (seekBar.getMax() != MAX) {
                // Click tracking is reported on both paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                return;
            }

            temporary.onEnd();
            dispatchSettingState(temporary, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    }

    /**
     * 根据移动距离计算改变的数值
     * @param total 代表总值100
     */
    public int calculateChangedValue(float start, float dy, float total) {

        L.d("calculateChangedValue ");

        // Example: total 1000, dy 220, start 30 gives 220/1000*100/1.1 = 20, so the result is 50,
        // clamped to 0..getMax.
        int value = (int) (start + dy / total * 100.0F / getResistance());
        return Math.max(MIN, Math.min(getMax(), value));
    }

    @Override
    public boolean onStart(float x, float dx, float orient, float y, float dy, float total) {

        if (!isEnable) {
            return false;
        }

        // Rejects mostly horizontal drags; equal magnitudes are accepted.
        if (Math.abs(dx) > Math.abs(dy)) {
            return false;
        }

        this.total = total;
        // The total width is passed as orient; with a width of 1080, x 600 picks volume and x 300
        // picks brightness.
        this.temporary = x >= orient/2 ? temporaryVolume : temporaryBright;

        // Both handlers' onStart return true, so a gesture that passes the checks above is always
        // accepted.
        boolean succ = temporary.onStart(x, dx, orient, y, dy, total);
        dispatchSettingState(temporary, false);
        return succ;
    }

    @Override
    public void onMoving(float dx, float dy) {

        // Disabling during a gesture drops the rest of its moves and its end.
        if (!isEnable) {
            return;
        }
        if (temporary == null) {
            return;
        }
        temporary.onMoving(dx, dy);
        dispatchSettingChanging(temporary, false);
    }

    @Override
    public void onEnd() {

        if (!isEnable) {
            return;
        }
        if (temporary == null) {
            return;
        }
        temporary.onEnd();
        dispatchSettingState(temporary, false);
    }

    private void dispatchSettingState(Temporary target, boolean fromSeek) {

        if (callback == null) {
            return;
        }
        // isIdle is the Callback's eable flag, so it is true once onEnd has let go of the manager
        // or window.
        callback.onSettingState(target == temporaryVolume, target.value, target.isIdle(), fromSeek);
    }

    private void dispatchSettingChanging(Temporary target, boolean fromSeek) {

        if (callback == null) {
            return;
        }
        callback.onSettingChanging(target == temporaryVolume, target.value, fromSeek);
    }

    public int getMax() {
        return 100;
    }

    /**
     * With 1.1, a drag across the full total changes the value by about 91 points.
     */
    public float getResistance() {
        return 1.1f;
    }
}
