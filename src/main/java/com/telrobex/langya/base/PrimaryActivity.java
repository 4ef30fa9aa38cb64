/*
 * Base activity that adds shared helpers: a lazily created Permissions helper that receives
 * permission results, view binding through setBindView with unbinding in onDestroy, and a flag
 * that is true between onResume and onPause. It also provides a press-twice-to-exit check and
 * orientation helpers. Permission results reach the helper only after permissions() has been
 * called at least once.
 */
package com.telrobex.langya.base;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrobex.langya.R;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.base.BaseActivity;

import hello.base.utils.Permissions;

public class PrimaryActivity extends BaseActivity {

    protected UserProfile pUser = UserProfile.get();
    private Permissions runtimePermissions;

    public Permissions permissions() {
        if (runtimePermissions == null) {
            runtimePermissions = new Permissions();
        }
        return runtimePermissions;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper stays null until permissions() is first called; results that arrive before
        // then are handled only by the superclass.
        if (runtimePermissions != null) {
            runtimePermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private Unbinder unbinder;
    private long mExitTime;

    /**
     * Sets the layout and binds views; use this instead of a bare setContentView so that onDestroy
     * has an unbinder to release.
     */
    protected void setBindView(int layout){
        setContentView(layout);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activities that never called setBindView have nothing to unbind.
        if (unbinder == null){
            return;
        }
        unbinder.unbind();
    }

    private boolean isTopActivity;

    public boolean isTop() {
        return isTopActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isTopActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isTopActivity = false;
    }

    protected boolean pressAgainOut() {
        // Because mExitTime starts at 0, the first press always shows the toast and records the
        // time, and a second press within 2000 ms finishes the activity. For example, presses at 0
        // s and 1.5 s exit, while presses at 0 s and 3 s show the toast again. The method returns
        // true either way.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
        return true;
    }

    public boolean isPortrait() {
        // Only the exact portrait constant counts; other requested orientations, reverse portrait
        // included, return false.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void setPortrait(boolean portrait) {
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
