/*
 * Reports the progress of an installable download as one system notification, then removes it and
 * installs the file on success. The constructor prepares a notification builder and, from Android
 * 8.0, a silent channel. Start and progress update the notification under a single id, and stop,
 * fail and success cancel it. On Android 8.0 and later, if the app may not yet install packages
 * and the caller's context was a PrimaryActivity, success first asks for that permission and
 * installs only if it is granted; otherwise it installs at once.
 */
package com.telrobex.langya.common.download;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.util.L;
import com.telrobex.langya.util.Utils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import hello.base.utils.Permissions;
import hello.base.utils.SDKCompat;
import hello.base.utils.download.Download;

import java.io.File;

public class ApplicationDownloadCallback implements Download.Callback {

    public static final String CHANNEL = "downloadVersion";
    protected Context context;
    protected NotificationManager manager;
    protected NotificationCompat.Builder builder;
    protected final String strDownloaded;
    protected final String strDownloadSuccess;
    protected int idNotification;

    protected String fileName;

    private final PrimaryActivity activity;

    public ApplicationDownloadCallback(Context context, String name){
        // Notifications and strings use the application context; the caller's context is kept only
        // when it is a PrimaryActivity, for the install-permission prompt.
        this.context=context.getApplicationContext();
        manager=(NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        strDownloaded=this.context.getResources().getString(R.string.downloaded);
        strDownloadSuccess=this.context.getResources().getString(R.string.download_success);
        fileName=name;
        activity=context instanceof PrimaryActivity?(PrimaryActivity)context:null;
        // This instance's hash is the id used by every notify and cancel below, so one callback
        // owns one notification.
        idNotification=this.hashCode();
        // Left null below Android 8.0, where NotificationCompat ignores the channel id.
        String channel=null;
        if(isO()){
            channel="downloadVersion";
            // Vibration, lights and sound are switched off so repeated progress updates stay
            // silent.
            NotificationChannel notificationChannel= new NotificationChannel(channel,"Download",NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null,null);
            manager.createNotificationChannel(notificationChannel);
        }
        builder = new NotificationCompat.Builder(this.context, channel).setSmallIcon(R.drawable.ic_file_download_black_36dp);
        builder.setContentTitle(fileName);
    }

    @Override
    public boolean onDownloadStart(String url) {
        // Shows an empty bar right away: max 100, progress 0, and the text is the downloaded label
        // plus 0.0%.
        notifyProgress(100,0,percent(100,0));
        return true;
    }

    @Override
    public void onDownloadStop(String url) {
        clearNotification();
    }

    @Override
    public void onDownloadProgress(String url, long current, long total) {
        // The bar values are narrowed to int, while the text is computed from the long values as
        // floats.
        int progress = (int) current;
        int max = (int) total;
        notifyProgress(max, progress, percent(total, current));
    }

    protected void notifyProgress(int max,int progress,String text){
        builder.setContentText(text);
        builder.setProgress(max, progress, false);
        NotificationManager _manager = this.manager;
        int _id = this.idNotification;
        Notification _notification = this.builder.build();
        _manager.notify(_id, _notification);
        PushAutoTrackHelper.onNotify(_manager,_id,_notification);
    }

    protected String percent(float total,float current){
        // Example: current 25 of total 200 gives 12.5, so the text is the downloaded label
        // followed by 12.5%.
        return  String.format("%s%.1f%s",strDownloaded, (current / total) * 100, "%");
    }

    @Override
    public void onDownloadSuccess(String url, File file) {
        Utils.toast(strDownloadSuccess);
        clearNotification();

        //安卓8.0
        if(isO()){
            // canRequestPackageInstalls exists only from API 26, which is why this check sits
            // inside isO.
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            L.d("------------haveInstallPermission------------------%s",haveInstallPermission);
            // Without a PrimaryActivity there is nothing to show a prompt on, so control falls
            // through to the direct install.
            if(!haveInstallPermission&&activity!=null){
                final PrimaryActivity primaryActivity=activity;
                String message=context.getResources().getString(R.string.permission_request_install);
                Permissions.Request request= new Permissions.Request(Manifest.permission.REQUEST_INSTALL_PACKAGES, message);
                primaryActivity.permissions().addRequest(primaryActivity,request,new Permissions.OnPermissionResult() {
                    @Override
                    public void onResult(boolean granted) {
                        L.d("------------onResult------------------%s",granted);
                        if(granted){
                            //install
                            SDKCompat.install(context,file);
                        }else {
                            //do nothing
                        }
                    }
                });
                // Skips the direct install below, so installing waits for the permission result.
                return;
            }
        }

        //install
        SDKCompat.install(context,file);
    }

    @Override
    public void onDownloadFail(String url, Throwable throwable) {
        clearNotification();
    }

    private void clearNotification(){
        if(isO()){
            // Deletes the whole download channel, not only this notification; the next callback's
            // constructor creates it again.
            manager.deleteNotificationChannel(CHANNEL);
        }
        manager.cancel(idNotification);
    }

    private boolean isO(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
