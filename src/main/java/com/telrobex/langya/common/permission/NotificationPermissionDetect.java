/*
 * Decides whether to prompt about disabled notifications at most once per calendar day.
 * isPermissionOpen returns true when notifications are enabled, or when the time saved in shared
 * preferences falls on today. Otherwise it saves the current time and returns false, so the base
 * detect flow shows the panel. detectDone opens the system notification settings for this app.
 */
package com.telrobex.langya.common.permission;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.telrobex.langya.R;
import com.telrobex.langya.common.dialog.CommonDetectPanel;

import hello.base.utils.Panel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 推送权限监测
 */

public class NotificationPermissionDetect extends PermissionDetect {


    public CommonDetectPanel panelNotification;

    public NotificationPermissionDetect(AppCompatActivity activity) {
        super(activity);
    }



    @Override
    public boolean isPermissionOpen() {
        if(isNotificationOpen(mActivity)) return true;
        // The stored value is the epoch-millisecond time of the last prompt, kept as a string
        // under this key.
        SharedPreferences preferences = mActivity.getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        String key = "DETECT_NOTIFICATION";
        String lastTime = preferences.getString(key, "");
        String currentTime = String.valueOf(System.currentTimeMillis());
        // On the first run the stored string is empty, so isSameDay returns false and the prompt
        // proceeds.
        if(isSameDay(currentTime,lastTime)) return true;
        // The time is saved before the panel is shown, so dismissing the panel without acting
        // still suppresses it until the next local day.
        preferences.edit().putString(key, currentTime).commit();
        return false;
    }

    public boolean isNotificationOpen(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }

    @Override
    public Panel getDetectPanel() {
        if(panelNotification == null){
            panelNotification = new CommonDetectPanel(mActivity, R.string.vipteam_notification_panel_title,
                    R.string.vipteam_notification_panel_content);
            panelNotification.setDetect(this);
        }
        return panelNotification;
    }

    @Override
    public void openDetectPanel() {
        super.openDetectPanel();
    }

    @Override
    public void detectDone() {
        //跳转APP到通知界面
        Intent intent = new Intent();
        // The target screen is chosen by the action string alone. The package is passed under both
        // the app_package/app_uid keys and the android.provider.extra.APP_PACKAGE key.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", mActivity.getPackageName());
        intent.putExtra("app_uid", mActivity.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", mActivity.getPackageName());
        mActivity.startActivity(intent);
    }

    /**
     *  判断两个时间戳是否是同一天
     */
    public static  boolean isSameDay(String time1, String time2) {
        // Either string empty gives false. A non-numeric string makes new Long throw
        // NumberFormatException, which is caught and printed and also gives false.
        if(!TextUtils.isEmpty(time1)&&!TextUtils.isEmpty(time2)) {
            try {
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                Long longlt1 = new Long(time1);
                Long longlt2 = new Long(time2);
                // Formatting and re-parsing drops the milliseconds and reads both times in the
                // default time zone. For example, 1000 and 2000 ms fall on the same local day, so
                // the result is true.
                String ctime1 = sdf1.format(longlt1);
                String ctime2 = sdf2.format(longlt2);
                Date date1 = sdf1.parse(ctime1);
                Date date2 = sdf2.parse(ctime2);
                cal1.setTime(date1);
                cal2.setTime(date2);
                return isSameDay(cal1, cal2);
            } catch (Exception e) {

               e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A null on either side gives false, never an exception.
     */
    public static  boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            // 31 Dec and 1 Jan of the next year differ, because their years differ.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

}
