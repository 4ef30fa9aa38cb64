/*
 * Full-screen live mask that adds a lock button, which hides or shows the top and bottom bars, an
 * exit button and back-key handling. Attaching to a ControlView registers an unhandled-key
 * listener and schedules a delayed relayout, and detaching undoes both, so the two calls must stay
 * paired. The back-key release and the exit button both go through exit(), which here returns
 * false and does nothing.
 */
package com.telrobex.media.control;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LiveLandscapeMask extends LiveAbstractMask implements ViewCompat.OnUnhandledKeyEventListenerCompat {

    protected ImageButton btnLock;
    protected ImageButton btnTransformer;

    /**
     * Posted 700 ms after attach; it requests a layout of the mask view unless the mask is not
     * prepared or has no view.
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
        return R.layout.media_control_live_landscape;
    }

    @Override
    public View onCreateView(Context context) {
        final View view = super.onCreateView(context);

        // Fills the inherited bar fields so the lock button can hide them.
        viewTop = view.findViewById(R.id.viewTop);
        viewBottom = view.findViewById(R.id.viewBottom);

        btnLock = view.findViewById(R.id.btnLock);
        btnLock.setOnClickListener(click -> {
            btnLock.setSelected(!btnLock.isSelected());
            // Selected means locked: the first click selects and hides both bars with GONE, and
            // the next click shows them with VISIBLE.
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
        control.postDelayed(runnableLayout, 700L);
    }

    @Override
    public void onDetachFromControl(ControlView control) {
        super.onDetachFromControl(control);
        ViewCompat.removeOnUnhandledKeyEventListener(control, this);

        // Drops a relayout that is still pending so it cannot run after detach.
        control.removeCallbacks(runnableLayout);
    }

    @Override
    public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
        // Only the back-key release reaches exit(); its result tells the framework whether the key
        // was consumed, so the default false lets the key pass on.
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
