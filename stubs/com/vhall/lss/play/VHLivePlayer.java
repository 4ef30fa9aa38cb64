// Stand-in for the VHall live SDK (com.vhall.lss.play.VHLivePlayer), not served: plays no stream but reports start,
// pause and stop to its listener on the main thread.
package com.vhall.lss.play;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.stream.play.impl.VHVideoPlayerView;

public class VHLivePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VHPlayerListener listener;
    private boolean paused;

    private VHLivePlayer(Builder builder) {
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

    public boolean resumeAble() {
        return paused;
    }

    public void start(String roomId, String token) {
        paused = false;
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(0, -1, "no room id or token");
                }
            });
            return;
        }
        report(Constants.State.START);
    }

    public void resume() {
        paused = false;
        report(Constants.State.START);
    }

    public void pause() {
        paused = true;
        report(Constants.State.PAUSE);
    }

    public void stop() {
        paused = false;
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

    public static class Builder {
        private VHPlayerListener listener;

        public Builder videoPlayer(VHVideoPlayerView view) {
            return this;
        }

        public Builder bufferSeconds(int seconds) {
            return this;
        }

        public Builder connectTimeout(int millis) {
            return this;
        }

        public Builder listener(VHPlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public VHLivePlayer build() {
            return new VHLivePlayer(this);
        }
    }
}
