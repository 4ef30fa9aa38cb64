/*
 * Switches playback between an inline mask and a full-window overlay inside the hosting Activity,
 * through two static calls meant to be paired: startup, then shutdown. startup locks the
 * orientation and makes the window fullscreen. It then finds or creates a tagged ControlView over
 * android.R.id.content and gives it the variety mask, the origin's player and the origin's extra.
 * shutdown forces portrait, clears the window flags, hands the player and extra back to the
 * origin's control, and removes the tagged view. The TAG lets both calls find the same overlay
 * without either one holding a reference to it.
 */
package com.telrobex.media.control.transform;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrobex.media.control.BasicMask;
import com.telrobex.media.control.ControlView;

/**
 * 全屏播放转换
 */
public class FullWindowTransform {

    /**
     * Both methods look the overlay up by this tag under android.R.id.content, so no other view in
     * that tree may carry it.
     */
    public static final String TAG = "CONTROL_FULL";


    /**
     * 从原始播放窗口转换
     *
     * @param originMask   源播放窗口
     * @param varietyMask 全屏播放窗口
     * @param portrait    是否竖屏模式
     */
    public static void startup(BasicMask originMask, BasicMask varietyMask, boolean portrait) {
        try {
            // If the context is not an Activity, the cast throws, the catch prints the stack
            // trace, and none of the later steps run.
            Activity activity = (Activity) originMask.getContext();
            activity.setRequestedOrientation(portrait
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //初始界面控制窗口
            Window window = activity.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setAttributes(attrs);
            // Hides the navigation bar; sticky immersive lets a swipe show it briefly before it
            // hides again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            ViewGroup viewParent = activity.findViewById(android.R.id.content);
            ControlView view = viewParent.findViewWithTag(TAG);
            // Reuses an overlay left by an earlier startup, so repeated calls do not stack views.
            if (view == null) {
                view = new ControlView(activity);
                view.setTag(TAG);
                view.setBackgroundColor(Color.BLACK);
                viewParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.setMask(varietyMask);
            //解绑播放控制器
            view.setPlayer(originMask.getPlayer());
            varietyMask.setExtra(originMask.getExtra());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回全屏播放转换
     *
     * @param originMask   源播放窗口
     * @param varietyMask 全屏播放窗口
     */
    public static void shutdown(BasicMask originMask, BasicMask varietyMask) {
        try {
            // Takes the Activity from the variety mask rather than the origin, so both masks must
            // live in the same Activity.
            Activity activity = (Activity) varietyMask.getContext();
            // Always returns to portrait, even if startup was called with portrait set to false.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Window window = activity.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setAttributes(attrs);
            // Replaces the whole system UI flag set, which drops the hide-navigation and immersive
            // flags that startup set.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ControlView control = originMask.getControl();
            // The player and extra go back only when the origin has a control view; otherwise they
            // stay with the overlay that is about to be removed.
            if (control != null) {
                control.setPlayer(varietyMask.getPlayer());
                originMask.setExtra(varietyMask.getExtra());
            }
            ViewGroup viewParent = activity.findViewById(android.R.id.content);
            ControlView view = viewParent.findViewWithTag(TAG);
            if (view != null) {
                // Detaches the mask before the view leaves the hierarchy.
                view.setMask(null);
                viewParent.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
