/*
 * Full-screen on-demand mask that adds a lock button for the top and bottom bars, an exit button
 * and back-key handling on top of the progress display. Attaching to a ControlView registers an
 * unhandled-key listener and posts a relayout 500 ms later, and detaching removes both, so attach
 * and detach must be paired. The exit button and the back-key release both call exit(), which here
 * does nothing and returns false.
 */
package com.telrobex.media.control;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VodLandscapeMask extends VodAbstractMask implements ViewCompat.OnUnhandledKeyEventListenerCompat {

    protected ImageButton btnLock;
    protected ImageButton btnTransformer;

    /**
     * Runs once, 500 ms after attach, and asks the mask view to lay out again unless the mask is
     * not prepared or has no view.
     */
    private Runnable runnableLayout = new Runnable() {
        @Override
        public void run() {
            if (!isPrepared() ||
                    getView() == null) return;
            getView().requestLayout();
        }
    };

    @Override
    public int getLayout() {
        return R.layout.media_control_vod_landscape;
    }

    @Override
    public View onCreateView(Context context) {
        final View view = super.onCreateView(context);

        // Assigns the inherited bar fields that the lock button toggles.
        viewTop = view.findViewById(R.id.viewTop);
        viewBottom = view.findViewById(R.id.viewBottom);

        btnLock = view.findViewById(R.id.btnLock);
        btnLock.setOnClickListener(click -> {
            btnLock.setSelected(!btnLock.isSelected());
            // While locked (selected) both bars are GONE; unlocking makes them VISIBLE again.
            int v = btnLock.isSelected() ? View.GONE : View.VISIBLE;

            viewTop.setVisibility(v);
            viewBottom.setVisibility(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
        });
        btnTransformer = view.findViewById(R.id.btnTransformer);
        btnTransformer.setOnClickListener(click -> {
            exit();
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
        });

        return view;
    }

    @Override
    public void onAttachToControl(ControlView control) {
        super.onAttachToControl(control);

        // 监听未被处理的后退键
        ViewCompat.addOnUnhandledKeyEventListener(control, this);

        // 延时重新布局控制器
        control.postDelayed(runnableLayout, 500L);
    }

    @Override
    public void onDetachFromControl(ControlView control) {
        super.onDetachFromControl(control);
        ViewCompat.removeOnUnhandledKeyEventListener(control, this);

        // Cancels the relayout if it has not run yet, so it never fires after detach.
        control.removeCallbacks(runnableLayout);
    }

    @Override
    public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
        // Other keys and the key-down event are ignored; the back-key release returns exit()'s
        // result, and the false here leaves the key unconsumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            return exit();
        }
        return false;
    }

    public boolean isLocking() {
        return btnLock != null
                && btnLock.isSelected();
    }

    public boolean exit() {
        return false;
    }
}
