// Stand-in for the VHall live SDK (com.vhall.lss.play.VHLivePlayer), not served: plays no stream but reports start,
// pause and stop to its listener on the main thread.
package com.vhall.lss.play;

import android.text.TextUtils;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.stream.play.impl.VHVideoPlayerView;

import standin.vhall.PlayerReports;

/**
 * Builds a player that plays nothing: the builder keeps only the listener and drops the view,
 * buffer and timeout, so nothing is drawn into the given view. Start, resume, pause and stop only
 * report states to that listener.
 */
public class VHLivePlayer {

    private final PlayerReports reports = new PlayerReports();
    private boolean paused;

    private VHLivePlayer(Builder builder) {
        reports.listen(builder.listener);
    }

    public boolean resumeAble() {
        return paused;
    }

    public void start(String roomId, String token) {
        paused = false;
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            reports.error("no room id or token");
            return;
        }
        reports.state(Constants.State.START);
    }

    public void resume() {
        paused = false;
        reports.state(Constants.State.START);
    }

    public void pause() {
        paused = true;
        reports.state(Constants.State.PAUSE);
    }

    public void stop() {
        paused = false;
        reports.state(Constants.State.STOP);
    }

    public void release() {
        reports.listen(null);
    }

    /** Reports the definition now used (event -260). */
    public void setDPI(String dpi) {
        reports.event(-260, dpi);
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
