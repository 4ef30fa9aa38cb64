/*
 * Checks whether the device has a connected network and, when it has none, supplies a prompt panel
 * built with the internet title and content strings. The check tries Wi-Fi, then mobile, then the
 * active network, and returns true on the first one that reports connected.
 */
package com.telrobex.langya.common.permission;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;
import com.telrobex.langya.common.dialog.CommonDetectPanel;

import hello.base.utils.Panel;

public class InternetPermissionDetect extends PermissionDetect {

    public CommonDetectPanel panelNotification;

    public InternetPermissionDetect(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean isPermissionOpen() {
        // A null NetworkInfo for a type means the device has no such network, so each lookup is
        // null-checked before isConnected is asked.
        ConnectivityManager connectivityManager=(ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiInfo != null && wifiInfo.isConnected()){
            return true;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mobileInfo != null && mobileInfo.isConnected()){
            return true;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();

    }

    @Override
    public void detectDone() {

    }

    @Override
    public Panel getDetectPanel() {
        // The panel is built once and reused, so openDetectPanel's isShowing check sees the same
        // instance and won't stack a second panel.
        if(panelNotification == null){
            panelNotification = new CommonDetectPanel(mActivity, R.string.panel_detect_title_internet,
                    R.string.panel_detect_content_internet);
            panelNotification.setDetect(this);
        }
        return panelNotification;
    }

}
