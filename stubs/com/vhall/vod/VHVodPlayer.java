// Stand-in for the VHall VOD SDK (com.vhall.vod.VHVodPlayer), not served: plays nothing (position and duration stay 0);
// init reports the file prepared (event -273), then start, pause and stop are reported to its listener on the main thread.
package com.vhall.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.vod.VodPlayerView;

public class VHVodPlayer {

    /** Event: the on-demand file is ready to start. */
    public static final int EVENT_PREPARED = -273;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VHPlayerListener listener;

    public VHVodPlayer(Context context) {
    }

    public void setDisplay(VodPlayerView view) {
    }

    public void setListener(VHPlayerListener listener) {
        this.listener = listener;
    }

    private void report(final Constants.State state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(state);
            }
        });
    }

    public void init(final String recordId, final String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(token)) {
                    listener.onError(0, -1, "no record id or token");
                } else {
                    listener.onEvent(EVENT_PREPARED, recordId);
                }
            }
        });
    }

    public void start() {
        report(Constants.State.START);
    }

    public void resume() {
        report(Constants.State.START);
    }

    public void pause() {
        report(Constants.State.PAUSE);
    }

    public void stop() {
        report(Constants.State.STOP);
    }

    public void release() {
        listener = null;
    }

    /** Reports the definition now used (event -260). */
    public void setDPI(String dpi) {
        final String value = dpi;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEvent(-260, value);
            }
        });
    }

    public void setDrawMode(int mode) {
    }

    public long getDuration() {
        return 0L;
    }

    public long getBufferedPosition() {
        return 0L;
    }

    public void seekto(long position) {
    }

    public long getPosition() {
        return 0L;
    }

    public float setSpeed(float speed) {
        return speed;
    }

    /** There is no stream, so no address to cast. */
    public String getOriginalUrl() {
        return null;
    }
}
