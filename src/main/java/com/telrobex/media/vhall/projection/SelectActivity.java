/*
 * Shows the renderers found by the shared ProjectionCondition and returns RESULT_OK once the user
 * picks one. onCreate builds the list with a header and a footer, starts the device search with
 * this activity as lifecycle owner, and observes liveDevice. Each descriptor becomes a
 * DeviceDisplay that is removed and, for additions, re-added, so the list keeps one entry per
 * device. A tap binds the device on the condition before finishing, which lets the waiting caller
 * start playback.
 */
package com.telrobex.media.vhall.projection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.telrobex.media.vhall.projection.model.DeviceDescriptor;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.vhall.business_support.dlna.DeviceDisplay;

public class SelectActivity extends BaseActivity {

    protected Toolbar viewTool;
    protected ContainerLayout viewContainer;
    protected ListView viewList;

    protected ArrayAdapter<DeviceDisplay> adapterDevices;

    /**
     * getPosition and remove rely on DeviceDisplay equality. A repeated addition moves the device
     * to the end instead of duplicating it, and a removal for a device not listed changes nothing.
     */
    protected Observer<DeviceDescriptor> observerDevice = new Observer<DeviceDescriptor>() {
        @Override
        public void onChanged(DeviceDescriptor device) {

            if (device == null || device.isEmpty()) {
                return;
            }

            // Descriptors that arrive before the adapter exists are dropped.
            if (adapterDevices == null) return;

            DeviceDisplay display = new DeviceDisplay(device.source);

            int position = adapterDevices.getPosition(display);
            if (position >= 0) {
                adapterDevices.remove(display);
            }

            if (!device.isAdd()) return;
            adapterDevices.add(display);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.media_projection_activity_select);

        viewTool = findViewById(R.id.viewTool);
        setupActionBarWithTool(viewTool);

        viewContainer = findViewById(R.id.viewContainer);

        // Each device row is inflated from the item layout, and the adapter puts the
        // DeviceDisplay's toString into textDevice.
        adapterDevices = new ArrayAdapter<DeviceDisplay>(this,
                R.layout.media_projection_item_device,
                R.id.textDevice);

        LayoutInflater inflater = LayoutInflater.from(this);

        viewList = findViewById(R.id.viewList);
        viewList.addHeaderView(inflater.inflate(R.layout.media_projection_item_devices, null));
        viewList.addFooterView(inflater.inflate(R.layout.media_projection_item_guide, null));
        viewList.setAdapter(adapterDevices);

        viewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ProjectionCondition condition = VHallExtManager
                        .getExtConfigurations().getProjection();

                // The header shifts adapter positions, so the item is read through the ListView.
                // Header and footer rows are not DeviceDisplay, so tapping them neither binds nor
                // finishes.
                Object item = parent.getItemAtPosition(position);
                if (condition != null && item instanceof DeviceDisplay) {
                    // Binding happens before RESULT_OK so the caller's result consumer finds
                    // deviceDisplay set.
                    condition.bindDevice((DeviceDisplay) item);
                    setResult(RESULT_OK);
                    finish();
                }

                // Tracking runs for every tap, including the one that finishes the activity.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // If no projection has been started, the condition is null, no search runs and the list
        // stays empty.
        ProjectionCondition condition = VHallExtManager
                .getExtConfigurations().getProjection();

        if (condition != null) {
            // Using this activity as owner means the service observer is removed when the activity
            // is destroyed.
            condition.searchDevices(this);
            // 发现设备
            condition.liveDevice.observe(this, observerDevice);
        }
    }
}
