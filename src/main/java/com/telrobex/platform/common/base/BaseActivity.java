/*
 * Base activity that listens for AppTracker broadcasts and turns each one into an onReset call for
 * subclasses. A broadcast's bundle is copied into bundleReset and marked pending with isRequest.
 * If the activity is started, it resets at once with isRequest true. Otherwise the pending reset
 * waits for onStart, which runs it with false only after refuseResetWhenStart(false). It also
 * wires a toolbar back button and reports the title as the screen name for analytics
 * auto-tracking.
 */
package com.telrobex.platform.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.telrobex.platform.architecture.extensions.AppTracker;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    private final Bundle bundleReset = new Bundle();
    /**
     * True between onStart and onStop; it decides whether a broadcast resets at once or is
     * deferred.
     */
    private boolean isStart;
    //是否解决在onStart时进行对onReset（）的调用
    private boolean refuseRestWhenStart = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppTracker.get().addListener(this, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {

                // Clearing first stops keys from an earlier broadcast leaking into this reset.
                bundleReset.clear();

                if (bundle != null && !bundle.isEmpty()) {
                    bundleReset.putAll(bundle);
                }
                bundleReset.putBoolean("isRequest", true);
                if (!isStart) return;

                onReset(bundleReset, true);
                // The pending flag is cleared after running, so the next onStart does not repeat
                // the same reset.
                bundleReset.putBoolean("isRequest", false);


            }
        });
    }

    /**
     * set base toolbar,require setContentView in parent
     * */
    protected void setupActionBarWithTool(Toolbar toolbar) {

        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * 是否需要在Start时进行Reset
     */
    protected boolean isReset() {
        return bundleReset.getBoolean("isRequest");
    }

    /**
     * Passing false lets onStart run a reset that arrived while the activity was stopped.
     */
    public void refuseResetWhenStart(boolean refuseRestWhenStart) {
        this.refuseRestWhenStart = refuseRestWhenStart;
    }

    /**
     * on Reset
     */
    protected void onReset(Bundle bundle, boolean isRequest) {

    }



    @Override
    protected void onStart() {
        super.onStart();
        isStart = true;

        // 前台时重新接收所有数据
        if (isReset() && !refuseRestWhenStart) {
            onReset(bundleReset, false);
            bundleReset.putBoolean("isRequest", false);
        }
    }

    @Override
    protected void onStop() {
        isStart = false;
        super.onStop();
    }

    @Override
    public String getScreenUrl() {
        return getTitle().toString();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    public BaseActivity getActivity() {
        return this;
    }


}
