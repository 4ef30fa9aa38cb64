// Part of the VHall SDK stand-ins (WatchLive, WatchPlayback, VHLivePlayer, VHVodPlayer): hands what a stand-in player
// reports to its VHPlayerListener on the main thread, as the SDK's players do; nothing once the player is released.
package standin.vhall;

import android.os.Handler;
import android.os.Looper;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;

public class PlayerReports {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VHPlayerListener listener;

    public void listen(VHPlayerListener listener) {
        this.listener = listener;
    }

    public void state(final Constants.State state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(state);
            }
        });
    }

    public void event(final int event, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEvent(event, msg);
            }
        });
    }

    public void error(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(0, -1, msg);
            }
        });
    }
}
