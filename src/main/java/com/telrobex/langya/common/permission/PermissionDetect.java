/*
 * Base class for a chain of permission checks bound to an activity. detect either moves on through
 * next or shows the panel that getDetectPanel supplies. next hands off only to the most recently
 * added child, so each detect continues the chain through one successor.
 */
package com.telrobex.langya.common.permission;

import androidx.appcompat.app.AppCompatActivity;

import hello.base.utils.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限监测类
 */

public abstract class PermissionDetect {

   public AppCompatActivity mActivity;
   public List<PermissionDetect> children;

    public PermissionDetect(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void detect(){
        if(isPermissionOpen()){
            next();
        }else {
            openDetectPanel();
        }
    }

    public void addChild(PermissionDetect detect){
        if(children == null){
            children = new ArrayList<>();
        }
        children.add(detect);
    }

    /**
     * 判断权限是否开启
     */
    public abstract boolean isPermissionOpen();

    /**
     * 打开监测弹窗
     */
    public void openDetectPanel(){
        // getDetectPanel is called up to three times here, so subclasses return a cached instance
        // to keep these calls on one panel.
        if(getDetectPanel() == null) return;
        if(!getDetectPanel().isShowing()){
            getDetectPanel().show();
        }
    }

    /**
     * 获取监测弹窗
     */
    public abstract Panel getDetectPanel();

    /**
     * 监测完成.执行子类型操作
     */
    public abstract void detectDone();

    public void next(){
         if(children != null && !children.isEmpty()){
             // Only the last child is run, and it continues through its own children. With
             // children [A, B], only B.detect() runs.
             int index = children.size()-1;
             children.get(index).detect();
         }
    }
}
