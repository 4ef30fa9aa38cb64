/*
 * Converts music volume and screen brightness between Android's native ranges and a 0–100 scale
 * set by MIN and MAX. Volume uses the stream's own maximum, window brightness a 0–1 float, and
 * system brightness 0–255. Integer math truncates in both directions.
 */
package com.telrobex.langya.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class Setting {

    /**
     * These are public and not final, so changing them changes the scale for every method. MIN
     * also serves as the flags argument of setStreamVolume, where 0 shows no volume UI.
     */
    public static int MAX = 100;
    public static int MIN = 0;

    /**
     * 音量
     */
    public static int volume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return MIN;
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前值
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取系统最大值
        // With a volume of 7 out of 15: 7*100/15 = 46.
        return streamVolume * MAX / streamMaxVolume;
    }

    public static void volume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取系统最大值
        // Writing 46 back gives 46*15/100 = 6, so a value that is read and then written can drop a
        // step.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * streamMaxVolume / MAX, MIN);
    }

    /**
     * 当前窗口亮度
     */
    public static int bright(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // The override-none value means the window follows the system, so the system setting is
        // read instead. Otherwise a brightness of 0.456 gives 45.
        if (layoutParams.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            return systemBright(activity);
        } else {
            return (int) (MAX * layoutParams.screenBrightness);
        }
    }

    /**
     * @param value [MIN, MAX]
     */
    public static void bright(Activity activity, int value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The value is not clamped; float division turns 45 into 0.45.
        layoutParams.screenBrightness = (float) value / MAX;
        window.setAttributes(layoutParams);
    }

    public static void brightFollowSystem(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(layoutParams);
    }

    /**
     * 系统亮度
     */
    public static int systemBright(Context context) {
        // Defaults to 125 when the setting is missing, which gives 125*100/255 = 49.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125) * MAX / 255;
    }

    /**
     * 修改系统亮度（需要权限，未完成）
     *
     * @param value [MIN, MAX]
     */
    @Deprecated
    public static void systemBright(Context context, int value) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);// 获得当前的亮度模式
            // Automatic mode is switched to manual before the value is written, and 50 becomes
            // 255*50/100 = 127. If the mode setting is missing, nothing is written.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);   //改为手动控制亮度
            }
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255 * value / MAX); // 以当前亮度控制系统亮度
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

}
