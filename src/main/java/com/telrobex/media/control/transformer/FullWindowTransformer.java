/*
 * Full-window switch built on Transformer: onStartup puts a tagged ControlView over the Activity's
 * content, gives it the variety mask and the origin's player, then turns the window landscape and
 * fullscreen. onShutdown reverses each step. The Activity comes from setAttachActivity or, failing
 * that, from the origin mask's context on the first startup, and is kept for shutdown. Subclasses
 * can override startupOrientate, shutdownOrientate and getTag to change the orientation, the
 * window flags or the overlay's identity.
 */
package com.telrobex.media.control.transformer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrobex.media.control.ControlView;

/**
 * 全屏播放转换
 */
public class FullWindowTransformer extends Transformer {

    /**
     * Once set, this field is never replaced from the mask's context, because onStartup fills it
     * only while it is null.
     */
    protected Activity activityAttach;

    public void setAttachActivity(Activity activity) {
        this.activityAttach = activity;
    }

    private void updateOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(orientation);
    }

    @Override
    protected void onStartup() {
        try {
            ControlView.Mask origin = getOrigin();
            Context context = origin.getContext();
            // An Activity given through setAttachActivity wins over the mask's context.
            if (context instanceof Activity && activityAttach == null) {
                activityAttach = (Activity) context;
            }
            // Without an Activity there is no content view to cover, so startup does nothing;
            // onShutdown returns early for the same reason.
            if (activityAttach == null) {
                return;
            }
            ViewGroup viewParent = activityAttach.findViewById(android.R.id.content);
            ControlView view = viewParent.findViewWithTag(getTag());
            if (view == null) {
                view = new ControlView(activityAttach);
                view.setTag(getTag());
                viewParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.setMask(getVariety());
            //解绑播放控制器
            view.setPlayer(origin.getPlayer());
            // The window changes come after the view is attached, so an exception earlier in this
            // method leaves orientation and flags untouched.
            startupOrientate(activityAttach);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startupOrientate(Activity activityAttach) {
        updateOrientation(activityAttach, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //初始界面控制窗口
        Window window = activityAttach.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setAttributes(attrs);
    }

    @Override
    protected void onShutdown() {
        try {
            if (activityAttach == null) {
                return;
            }
            shutdownOrientate(activityAttach);
            ControlView control = getOrigin().getControl();
            if (control != null) {
                // The extra is not copied here, because Transformer.shutdown has already copied it
                // back before calling this method.
                control.setPlayer(getVariety().getPlayer());
            }
            ViewGroup viewParent = activityAttach.findViewById(android.R.id.content);
            ControlView view = viewParent.findViewWithTag(getTag());
            if (view != null) {
                view.setMask(null);
                viewParent.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void shutdownOrientate(Activity activity) {
        updateOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setAttributes(attrs);
    }

    /**
     * onStartup and onShutdown both look the overlay up by this value, so an override must return
     * the same string on every call.
     */
    protected String getTag() {
        return "ControlView.Mask.FullWindowTransformer";
    }
}
