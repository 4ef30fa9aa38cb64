/*
 * Casts a VHall player's stream to a UPnP MediaRenderer on the local network and reports the
 * renderer's playback state. The constructor binds the cling Android UPnP service, and the
 * connected service is published through liveService. searchDevices waits for that service, then
 * registers a registry listener, posts known renderers and starts a network search, so devices
 * reach liveDevice as add or remove descriptors. startPlaying records the current source in
 * curDescriptor, then picks a device through SelectActivity or reuses the bound one. bindDevice
 * needs both curDescriptor and a connected service to build the DMCControl that start, pause and
 * stop drive, and DMCControl callbacks are turned into PlaybackState values on liveState.
 */
package com.telrobex.media.vhall.projection;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.session.PlaybackState;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrobex.media.L;
import com.telrobex.media.Player;
import com.telrobex.media.vhall.VHallPlayer;
import com.telrobex.media.vhall.projection.model.DeviceDescriptor;
import com.telrobex.media.vhall.projection.model.SourceDescriptor;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.vhall.business_support.dlna.DMCControl;
import com.vhall.business_support.dlna.DMCControlListener;
import com.vhall.business_support.dlna.DeviceDisplay;

import io.reactivex.functions.Consumer;

import java.util.Collection;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class ProjectionCondition extends Condition implements ServiceConnection {

    /**
     * The same instance is added to the registry in searchDevices and removed in onCleared, so
     * removal matches the listener that was added.
     */
    protected BrowseRegistryListener registryListener = new BrowseRegistryListener();

    public final MutableLiveData<DeviceDescriptor> liveDevice = new MutableLiveData<>();
    public final MutableLiveData<PlaybackState> liveState = new MutableLiveData<>();

    protected final MutableLiveData<AndroidUpnpService> liveService = new MutableLiveData<>();

    protected SourceDescriptor curDescriptor;
    protected DeviceDisplay deviceDisplay;

    protected DMCControl dmcControl;
    /**
     * Each callback posts a new PlaybackState with position 0 and speed 1.0, so observers learn
     * only the state, never the real position.
     */
    protected DMCControlListener dmcListener = new DMCControlListener() {

        @Override
        public void onStart() {

            L.pjn("DMCControlListener onStart");

            liveState.postValue(new PlaybackState.Builder()
                    .setState(PlaybackState.STATE_PLAYING, 0L, 1.0f)
                    .build());
        }

        @Override
        public void onPause() {

            L.pjn("DMCControlListener onPause");

            liveState.postValue(new PlaybackState.Builder()
                    .setState(PlaybackState.STATE_PAUSED, 0L, 1.0f)
                    .build());
        }

        @Override
        public void onStop() {

            L.pjn("DMCControlListener onStop");

            liveState.postValue(new PlaybackState.Builder()
                    .setState(PlaybackState.STATE_STOPPED, 0L, 1.0f)
                    .build());
        }

        // Progress reports are mapped to STATE_PLAYING; the time and duration strings are only
        // logged.
        @Override
        public void currentPosition(String curTIme, String duration) {

            L.pjn("DMCControlListener currentPosition curTIme:%s duration:%s", curTIme, duration);

            liveState.postValue(new PlaybackState.Builder()
                    .setState(PlaybackState.STATE_PLAYING, 0L, 1.0f)
                    .build());
        }

        @Override
        public void onError(int err, String msg) {

            L.pjn("DMCControlListener onError:%s", msg);

            liveState.postValue(new PlaybackState.Builder()
                    .setState(PlaybackState.STATE_ERROR, 0L, 1.0f)
                    .setErrorMessage(msg)
                    .build());
        }
    };

    /**
     * BIND_AUTO_CREATE starts the UPnP service if it is not running; the binding result arrives
     * later in onServiceConnected, so liveService starts empty.
     */
    public ProjectionCondition(Application application) {
        super(application);
        application.bindService(new Intent(application, AndroidUpnpServiceImpl.class),
                this,
                Context.BIND_AUTO_CREATE);
        // Starts liveState at STATE_NONE so observers get a defined value before any DMCControl
        // callback.
        liveState.postValue(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_NONE, 0L, 1.0f)
                .build());
    }

    public DeviceDisplay getDevice() {
        return deviceDisplay;
    }


    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // postValue hands the service to observers on the main thread, whatever thread this
        // callback runs on.
        liveService.postValue(((AndroidUpnpService)service));
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // A null service tells observers the binding is gone; the observer in searchDevices
        // ignores null.
        liveService.postValue(null);
    }


    /**
     * Removing the owner's observers first means repeated calls from the same owner leave one
     * observer, not several.
     */
    protected void searchDevices(LifecycleOwner owner) {

        liveService.removeObservers(owner);
        // If the service is already connected, LiveData delivers it as soon as the owner is
        // active; otherwise this runs when onServiceConnected posts it.
        liveService.observe(owner, new Observer<AndroidUpnpService>() {
            @Override
            public void onChanged(AndroidUpnpService service) {

                if (service == null) return;

                Registry registry = service.getRegistry();
                if (registry != null) {

                    registry.addListener(registryListener);

                    // Renderers already in the registry would not trigger remoteDeviceAdded again,
                    // so they are posted here as additions.
                    Collection<Device> devices = registry.getDevices(new UDADeviceType("MediaRenderer"));
                    if (devices != null && !devices.isEmpty()) {
                        for (Device device : devices) {
                            liveDevice.postValue(new DeviceDescriptor(device, true));
                        }
                    }
                }

                // Sends a UPnP search; renderers that answer arrive through
                // registryListener.remoteDeviceAdded.
                service.getControlPoint().search();
            }

        });
    }

    /**
     * Returns early with a notice when the player is not a VHallPlayer or its descriptor is
     * invalid. Otherwise select=true opens SelectActivity and plays after a device is picked, and
     * select=false replays on the previously bound device, or does nothing if none is bound.
     */
    public void startPlaying(BaseActivity activity, Player player, boolean select) {

        SourceDescriptor sourceDescriptor = getSourceDescriptor(player);
        if (sourceDescriptor == null || sourceDescriptor.isInvalid()) {
            Notifier.explain(getApplication(), R.string.mediaProjectionNotStarting);
            return;
        }

        L.pjn("bindPlayer[%s]\noriginUrl:%s\nwebinarInfo:%s",
                !sourceDescriptor.equals(curDescriptor),
                sourceDescriptor.originUrl,
                sourceDescriptor.webinarInfo);

        // An equal descriptor keeps the stored instance; only a different source replaces
        // curDescriptor.
        if (!sourceDescriptor.equals(curDescriptor)) {
            curDescriptor = sourceDescriptor;
        }

        L.pjn("bindPlayer[select:%s] deviceDisplay:%s",
                select, deviceDisplay !=null);

        if (select) {

            // SelectActivity calls bindDevice before returning RESULT_OK, so by the time this
            // consumer runs, dmcControl has been built for the chosen device.
            RxResults.request(activity, new Intent(activity, SelectActivity.class), null)
                    .subscribe(new Consumer<RxResult>() {
                        @Override
                        public void accept(RxResult rxResult) throws Exception {

                            L.pjn("oNext connect:%s rxResult:%s",
                                    isDeviceBinding(),
                                    rxResult.isOK);

                            if (!isDeviceBinding() || !rxResult.isOK) return;
                            start();
                        }
                    });
        }
        else {

            if (!isDeviceBinding()) return;
            // Rebinding builds a new DMCControl so the kept device receives the current
            // curDescriptor's URL and webinar info.
            bindDevice(deviceDisplay);
            start();
        }
    }

    protected boolean isDeviceBinding() {
        return deviceDisplay != null;
    };

    /**
     * deviceDisplay is stored before the checks, so isDeviceBinding reports true even when no
     * control is created here; start then plays whichever control was built last, or nothing if
     * none was.
     */
    public void bindDevice(DeviceDisplay device) {

        this.deviceDisplay = device;

        if (curDescriptor == null) {
            Notifier.explain(getApplication(), R.string.mediaProjectionNotStarting);
            return;
        }

        AndroidUpnpService service = liveService.getValue();
        if (service == null) return;

        dmcControl = new DMCControl(deviceDisplay, service, curDescriptor.originUrl, curDescriptor.webinarInfo);
        dmcControl.setDMCControlListener(dmcListener);
    }

    public void start() {

        // Reading the field into a local means the null check and the call use the same instance;
        // with no control bound, each of these commands is a no-op.
        DMCControl control = dmcControl;
        if (control == null) return;

        control.play();
    }

    public void pause() {

        DMCControl control = dmcControl;
        if (control == null) return;

        control.pause();
    }

    public void stop() {

        DMCControl control = dmcControl;
        if (control == null) return;

        control.stop();
    }


    /**
     * Only VHallPlayer sources can be projected; any other player, or null, yields null, which
     * startPlaying treats as not startable.
     */
    public SourceDescriptor getSourceDescriptor(Player player) {
        if (player == null || !(player instanceof VHallPlayer)) return null;

        VHallPlayer.Matryoshka matryoshka = ((VHallPlayer) player).getPlayer();
        return new SourceDescriptor(matryoshka.get(), matryoshka.getOriginalUrl());
    }



    /**
     * Matches the same standard MediaRenderer type that searchDevices queries, namespace
     * schemas-upnp-org and type MediaRenderer.
     */
    protected boolean isDevice(DeviceType type) {
        return type != null
                && TextUtils.equals("schemas-upnp-org", type.getNamespace())
                && TextUtils.equals("MediaRenderer", type.getType());
    }

    /**
     * Additions are filtered to renderers, but removals are posted for any remote device with the
     * flag false; SelectActivity drops an entry only if it is in its list.
     */
    protected class BrowseRegistryListener extends DefaultRegistryListener {

        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {

            if (device == null) return;

            if (isDevice(device.getType())) {
                liveDevice.postValue(new DeviceDescriptor(device, true));
            }
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            liveDevice.postValue(new DeviceDescriptor(device, false));
        }
    }

    /**
     * Clears the selected device, unbinds the UPnP service while ignoring unbind errors, and
     * detaches the registry listener. setValue publishes null right away, so this must run on the
     * main thread.
     */
    @Override
    protected void onCleared() {

        L.pjn("onCleared");

        deviceDisplay = null;

        AndroidUpnpService service = liveService.getValue();
        if (service != null) {
            try {
                getApplication().unbindService(this);
            }
            catch (Exception ignored) {
            };
            service.getRegistry().removeListener(registryListener);
            liveService.setValue(null);
        }

        super.onCleared();
    }
}
