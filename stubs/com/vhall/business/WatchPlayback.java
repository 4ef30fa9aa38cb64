// Stand-in for the VHall business SDK (com.vhall.business.WatchPlayback), not served: plays nothing, but keeps a
// position that only seeking moves, within a nominal length, and reports start, pause, stop, the buffering of a seek
// and the end (a seek to the length) to its VHPlayerListener on the main thread.
package com.vhall.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.WebinarInfo;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.vod.VodPlayerView;

public class WatchPlayback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VHPlayerListener listener;
    private WebinarInfo info;
    /** The nominal length of what it "plays", so that seeking has a range. */
    private static final long LENGTH = 10 * 60 * 1000L;
    private long position;
    private boolean started;

    private WatchPlayback(Builder builder) {
        this.listener = builder.listener;
    }

    private void report(final Constants.State state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(state);
            }
        });
    }

    public boolean isAvaliable() {
        return info != null;
    }

    public void setWebinarInfo(WebinarInfo info) {
        this.info = info;
    }

    public void start() {
        if (info == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(0, -1, "no webinar info");
                }
            });
            return;
        }
        started = true;
        report(Constants.State.START);
    }

    public void onPause() {
        started = false;
        report(Constants.State.PAUSE);
    }

    public void onResume() {
        started = true;
        report(Constants.State.START);
    }

    public void stop() {
        started = false;
        report(Constants.State.STOP);
    }

    public void destory() {
        listener = null;
    }

    public void seekTo(long position) {
        this.position = Math.max(0L, Math.min(position, LENGTH));
        if (!started) return;
        if (this.position == LENGTH) {
            started = false;
            report(Constants.State.END);
            return;
        }
        report(Constants.State.BUFFER);
        report(Constants.State.START);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return info == null ? 0L : LENGTH;
    }

    public float setSpeed(float speed) {
        return speed;
    }

    /** Reports the definition now used (event -260). */
    public void setDefinition(String definition) {
        final String value = definition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEvent(-260, value);
            }
        });
    }

    public void setScaleType(int scaleType) {
    }

    /** There is no stream, so no address to cast. */
    public String getOriginalUrl() {
        return null;
    }

    public static class Builder {
        private VHPlayerListener listener;

        public Builder context(Context context) {
            return this;
        }

        public Builder vodPlayView(VodPlayerView view) {
            return this;
        }

        public Builder callback(VHPlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public WatchPlayback build() {
            return new WatchPlayback(this);
        }
    }
}
