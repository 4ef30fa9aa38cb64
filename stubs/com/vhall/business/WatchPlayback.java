// Stand-in for the VHall business SDK (com.vhall.business.WatchPlayback), not served: plays nothing, but keeps a
// position that only seeking moves, within a nominal length, and reports start, pause, stop, the buffering of a seek
// and the end (a seek to the length) to its VHPlayerListener on the main thread.
package com.vhall.business;

import android.content.Context;

import com.vhall.business.data.WebinarInfo;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.vod.VodPlayerView;

import standin.vhall.PlayerReports;

public class WatchPlayback {

    private final PlayerReports reports = new PlayerReports();
    private WebinarInfo info;
    /** The nominal length of what it "plays", so that seeking has a range. */
    private static final long LENGTH = 10 * 60 * 1000L;
    private long position;
    private boolean started;

    private WatchPlayback(Builder builder) {
        reports.listen(builder.listener);
    }

    public boolean isAvaliable() {
        return info != null;
    }

    public void setWebinarInfo(WebinarInfo info) {
        this.info = info;
    }

    public void start() {
        if (info == null) {
            reports.error("no webinar info");
            return;
        }
        started = true;
        reports.state(Constants.State.START);
    }

    public void onPause() {
        started = false;
        reports.state(Constants.State.PAUSE);
    }

    public void onResume() {
        started = true;
        reports.state(Constants.State.START);
    }

    public void stop() {
        started = false;
        reports.state(Constants.State.STOP);
    }

    public void destory() {
        reports.listen(null);
    }

    public void seekTo(long position) {
        this.position = Math.max(0L, Math.min(position, LENGTH));
        if (!started) return;
        if (this.position == LENGTH) {
            started = false;
            reports.state(Constants.State.END);
            return;
        }
        reports.state(Constants.State.BUFFER);
        reports.state(Constants.State.START);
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
        reports.event(-260, definition);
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
