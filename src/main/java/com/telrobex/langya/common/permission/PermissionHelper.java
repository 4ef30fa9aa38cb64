/*
 * Runs an action that needs runtime permissions, asking only when some are missing. request checks
 * every permission, and if all are granted the action runs at once. Otherwise a MessagePanel shows
 * the given message. Its confirm button either asks through Action.execute or, if the same
 * activity, tag and permission set were asked within the last two days, opens the app's system
 * settings page.
 */
package com.telrobex.langya.common.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.permissions.RxPermissions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class PermissionHelper {

    /**
     * With needRequest false, execute runs the action without asking for anything.
     */
    public static abstract class Action {
        private boolean needRequest;
        public Action(boolean needRequest) {
            this.needRequest = needRequest;
        }

        private void execute(BaseActivity context, String[] permissions) {
            if (!needRequest) {
                run();
                return;
            }
            RxPermissions permissions1 = new RxPermissions(context);
            permissions1.request(permissions)
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                        @Override
                        public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                            return Observable.just(false);
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // run is called only when the emitted value is true.
                            if (!granted)
                                return;
                            run();
                        }
                    });
        }

        public abstract void run();
    }

    public static void request(final BaseActivity context, final String[] permissions, int message, final Action action) {
        request(context, null, permissions, message, action);
    }

    public static void request(final BaseActivity context, final String tag, final String[] permissions, int message, final Action action) {
        boolean hasPermission = true;

        StringBuilder pmKey = new StringBuilder();
        if (permissions != null) {
            for (String item : permissions) {
                // The comparison binds tighter than the non-short-circuit &, so every permission
                // is checked and added to the key even after one fails.
                hasPermission = hasPermission & PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, item);
                pmKey.append(":");
                // For example, android.permission.CAMERA adds ":.CAMERA" to the key.
                pmKey.append(item.replace("android.permission", ""));
            }
            // A null permissions array skips this block and always goes to the panel.
            if (hasPermission) {
                action.run();
                return;
            }
        }

        new MessagePanel(context).message(message).sure(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activeName = context.getClass().getName();
                // A null tag is formatted as the text "null", for example
                // "com.example.MainActivity[null]:.CAMERA".
                String key = String.format("%s[%s]%s", activeName, tag, pmKey.toString());
                long lastTime = AppInfoPreferences.getLong(context, key);
                long currentTime = System.currentTimeMillis();
                // The window is 2*24*60*60*1000 = 172800000 ms. The time is saved only when the
                // request is made, so taps within two days keep going to settings.
                if (currentTime - lastTime > 2 * 24 * 60 * 60 * 1000L) {
                    action.execute(context, permissions);
                    AppInfoPreferences.setLong(context, key, currentTime);
                } else {
                    // Starting the settings activity can fail, so the error is caught and printed
                    // and the click still completes.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).show();
    }

}
