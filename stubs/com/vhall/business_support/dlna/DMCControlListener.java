// Stand-in for the VHall DLNA support (com.vhall.business_support.dlna), not served: casting state callbacks.
package com.vhall.business_support.dlna;

public interface DMCControlListener {
    void onStart();

    void onPause();

    void onStop();

    void currentPosition(String curTime, String duration);

    void onError(int err, String msg);
}
