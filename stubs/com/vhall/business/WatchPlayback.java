// Stand-in for the VHall business SDK (com.vhall.business.WatchPlayback), not served: plays nothing (position and
// duration stay 0) but reports start, pause and stop to its VHPlayerListener on the main thread.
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
        report(Constants.State.START);
    }

    public void onPause() {
        report(Constants.State.PAUSE);
    }

    public void onResume() {
        report(Constants.State.START);
    }

    public void stop() {
        report(Constants.State.STOP);
    }

    public void destory() {
        listener = null;
    }

    public void seekTo(long position) {
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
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
