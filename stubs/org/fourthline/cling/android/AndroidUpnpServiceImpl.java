// Stand-in for Cling UPnP (org.fourthline.cling.android), not served: a bindable service whose registry stays empty
// and whose search finds no device (no UPnP network traffic).
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AndroidUpnpServiceImpl extends Service {

    private final Binder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected class LocalBinder extends Binder implements AndroidUpnpService, Registry, ControlPoint {

        private final Set<DefaultRegistryListener> listeners = new CopyOnWriteArraySet<>();

        @Override
        public Registry getRegistry() {
            return this;
        }

        @Override
        public ControlPoint getControlPoint() {
            return this;
        }

        @Override
        public void addListener(DefaultRegistryListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(DefaultRegistryListener listener) {
            listeners.remove(listener);
        }

        @Override
        public Collection<Device> getDevices(DeviceType type) {
            return Collections.emptyList();
        }

        /**
         * search sends nothing here, so no device is ever added, while Cling's control point
         * multicasts an SSDP search and adds each device that answers to the registry.
         */
        @Override
        public void search() {
        }
    }
}
