/*
 * Shows the update dialog for one Update and runs the APK download it offers. The update button
 * checks the storage permission, explaining first when needed, then downloads to external cache. A
 * forced update changes the flow: the cancel button is hidden and the panel stays open after the
 * click. The download callback swaps the buttons for an inline progress bar, and back needs a
 * second press within two seconds while downloading. Any dismissal or a finished download closes
 * the host activity. isForceUpdating gates every view change so callbacks arriving after dismissal
 * leave the views alone.
 */
package com.telrobex.langya.main.version;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.telrobex.langya.R;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.common.download.ApplicationDownloadCallback;
import com.telrobex.langya.main.model.Update;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.langya.util.Utils;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.permissions.RxPermissions;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.download.Download;

import io.reactivex.functions.Consumer;

import java.io.File;

public class UpdatePanel extends Panel {

    /**
     * Time of the last back press that only showed the warning toast; starts at 0.
     */
    private long timeBackPrevious;
    private Update update;
    private Download download;
    private TextView textTitle;
    private TextView textUpdate;
    private ImageView btnCancel;
    private Button btnUpdate;
    private View viewDivider1;
    private ProgressBar progressDownload;
    private RelativeLayout layoutOperation;
    private TextView textDownload;
    private LinearLayout layoutDownload;

    /**
     * Only the Update is stored here; views are looked up later in onCreate.
     */
    public UpdatePanel(BaseActivity activity, Update update) {
        super(activity);
        this.update = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_home_panel_update);
        textTitle = findViewById(R.id.text_title);
        textUpdate = findViewById(R.id.text_update);
        btnCancel = findViewById(R.id.btn_cancel);
        btnUpdate = findViewById(R.id.btn_update);
        viewDivider1 = findViewById(R.id.view_divider1);
        progressDownload = findViewById(R.id.progress_download);
        layoutOperation = findViewById(R.id.layout_operation);
        textDownload = findViewById(R.id.text_download);
        layoutDownload = findViewById(R.id.layout_download);

        // Stops outside taps from dismissing, so forced updates can't be skipped that way.
        setCanceledOnTouchOutside(false);

        //设置布局
        textUpdate.setText(update.msg);
        btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // For a non-forced update the panel closes right after the permission flow starts, and any
        // download then runs without the inline progress bar.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View v) {
                writePermission();
                if (update.isForce()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Non-forced updates keep the cancel button; only forced ones fall through to hide it.
        if (!update.isForce()) {
            return;
        }

        //强制更新隐藏按钮
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        super.onDialogDismiss(dialog);
        // Forced updates leave no way to keep using the app: any dismissal finishes the host
        // activity.
        if (!update.isForce()) {
            return;
        }

        //强制更新消失时结束APP
        activity.finish();
    }

    private void writePermission() {

        // Already granted: go straight to the system request/download path without the explanation
        // dialog.
        if (ActivityCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED) {

            tryDownloadUpdateAPK();
            return;
        }

        // Millis of the last time the request was made from this dialog; 0 means no time recorded.
        long phone_permission = AppInfoPreferences.getLong(activity, "write_permission4");

        new MessagePanel(activity).message(R.string.user_profile_write_permission4)
                .sure(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Example: never asked (0), or last asked 3 days ago (over 172,800,000
                        // ms), so the request is made again and now is stored. Asked 1 day ago, so
                        // the user is sent to the app's settings page instead.
                        if (phone_permission == 0) {
                            //设置标志为已弹出授权弹框
                            tryDownloadUpdateAPK();
                            AppInfoPreferences.setLong(activity, "write_permission4", System.currentTimeMillis());
                        } else if (System.currentTimeMillis() - phone_permission > 1000L * 60 * 60 * 24 * 2) {
                            tryDownloadUpdateAPK();
                            AppInfoPreferences.setLong(activity, "write_permission4", System.currentTimeMillis());
                        } else {
                            // Failures to open the settings screen are ignored, so the dialog
                            // simply closes.
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).show();
    }

    private void tryDownloadUpdateAPK() {

        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // Denied: show a toast and start nothing; the user must tap update again.
                        if (!aBoolean) {
                            Utils.toast(R.string.main_home_update_permission_forbid);
                            return;
                        }

                        startDownload();
                    }
                });
    }

    private void startDownload() {

        // The app name is reused in the start toast and in the download callback.
        String name = String.format("%s", getContext().getResources().getString(R.string.app_name));
        Utils.toast(String.format(
                "%s%s", activity.getResources().getString(R.string.updating_start), name
        ));

        // Kept in a field so isDownloading and the back-press rule can check it; the file is
        // always named lanyi.apk in the external cache dir.
        download = Download.obtain()
                .url(update.url)
                .name("lanyi.apk")
                .path(activity.getExternalCacheDir().getPath())
                .callback(new DownloadCallback(activity, name));
        download.start();
    }

    @Override
    public void onBackPressed() {

        // Example: first press at t=10,000 (gap from 0 is over 2,000) only toasts and stores
        // 10,000. A press at 11,500 (gap 1,500) closes the panel. A press at 12,500 instead would
        // toast again.
        if (isForceUpdating() && isDownloading()) {

            long now = System.currentTimeMillis();
            if (now - timeBackPrevious > 2 * 1_000) {
                timeBackPrevious = now;
                Utils.toast(R.string.main_home_update_close_force);
                return;
            }
        }
        super.onBackPressed();
    }

    protected boolean isForceUpdating() {
        // False once the panel is destroyed or hidden, so late download callbacks leave the views
        // alone.
        return !isDestroy() && isShowing() && update.isForce();
    }

    private boolean isDownloading() {
        return download != null && download.isDownloading();
    }

    private class DownloadCallback extends ApplicationDownloadCallback {

        public DownloadCallback(Context context, String name) {
            super(context, name);
        }

        @Override
        public boolean onDownloadStart(String url) {

            // Forced mode hides the buttons and divider and shows the progress layout starting at
            // 0 of 100.
            if (isForceUpdating()) {
                layoutOperation.setVisibility(View.GONE);
                viewDivider1.setVisibility(View.GONE);
                layoutDownload.setVisibility(View.VISIBLE);
                textDownload.setText(percent(100, 0));
                progressDownload.setMax(100);
                progressDownload.setProgress(0);
            }
            // The return value comes from the base callback unchanged.
            return super.onDownloadStart(url);
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {

            String p = percent(total, current);
            // Progress goes to the base callback in every mode; the inline bar is updated only
            // when forced.
            notifyProgress((int) total, (int) current, p);
            if (isForceUpdating()) {
                textDownload.setText(p);
                progressDownload.setMax((int)total);
                progressDownload.setProgress((int)current);
            }
        }

        @Override
        public void onDownloadSuccess(String url, File file) {
            // The base handling runs first, then a forced update closes the activity.
            super.onDownloadSuccess(url, file);
            if (isForceUpdating()) {
                activity.finish();
            }
        }
    }
}
