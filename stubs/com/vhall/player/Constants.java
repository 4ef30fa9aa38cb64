// Stand-in for the VHall player SDK (com.vhall.player), not served: the player states reported to VHPlayerListener.
package com.vhall.player;

public class Constants {

    public enum State {
        NONE, IDLE, START, BUFFER, PAUSE, STOP, END
    }
}
