// Stand-in for the VHall player SDK (com.vhall.player), not served: the listener the players report to.
package com.vhall.player;

public interface VHPlayerListener {

    void onStateChanged(Constants.State state);

    void onEvent(int event, String msg);

    void onError(int category, int code, String msg);
}
