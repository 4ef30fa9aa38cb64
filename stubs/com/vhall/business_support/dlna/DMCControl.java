// Stand-in for the VHall DLNA support (com.vhall.business_support.dlna), not served: there is no UPnP renderer to
// drive, so play, pause and stop each report an error to the listener on the main thread.
package com.vhall.business_support.dlna;

import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.WebinarInfo;

import org.fourthline.cling.android.AndroidUpnpService;

public class DMCControl {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DMCControlListener listener;

    public DMCControl(DeviceDisplay device, AndroidUpnpService service, String url, WebinarInfo info) {
    }

    public void setDMCControlListener(DMCControlListener listener) {
        this.listener = listener;
    }

    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(-1, "no renderer reachable");
            }
        });
    }

    public void play() {
        fail();
    }

    public void pause() {
        fail();
    }

    public void stop() {
        fail();
    }
}
