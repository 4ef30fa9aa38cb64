/*
 * A process-wide single instance holding the checks to run for the current activity. getInstance
 * rebinds that instance to the given activity and rebuilds its list, which holds one
 * NotificationPermissionDetect. detect starts only the first entry.
 */
package com.telrobex.langya.common.permission;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  权限管理类
 */

public class PermissionDetectManager {


    private List<PermissionDetect> permissions = new ArrayList<>();
    private AppCompatActivity activity;
    private PermissionDetectManager(){

    }

    public static PermissionDetectManager getInstance(AppCompatActivity activity){
        // The nested Builder holds the single instance. Each call replaces the bound activity and
        // rebuilds the detects for it.
        return Builder.manager.bindActivity(activity);
    }

    /**
     *  建议在baseActivity中绑定上下文
     */
    private PermissionDetectManager bindActivity(AppCompatActivity activity){
        this.activity = activity;
        initPermissions();
        return this;
    }

    public void initPermissions(){
        // Clearing stops repeated getInstance calls from piling up duplicate detects.
        permissions.clear();
        //初始化需要的权限：通知权限
        NotificationPermissionDetect notificationPermissionDetect = new NotificationPermissionDetect(activity);
        permissions.add(notificationPermissionDetect);
    }

    public void detect(){
        if(permissions.isEmpty()) return;
        permissions.get(0).detect();
    }

   public static class Builder{
        public static final PermissionDetectManager manager = new PermissionDetectManager();
    }
}
