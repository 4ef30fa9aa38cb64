// Stand-in for the VHall business SDK (com.vhall.business.WatchLive), not served: plays no stream but reports start
// and stop to its VHPlayerListener on the main thread; no message server is reached.
package com.vhall.business;

import android.content.Context;
import android.view.ViewGroup;

import com.vhall.business.data.WebinarInfo;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.stream.play.impl.VHVideoPlayerView;

import standin.vhall.PlayerReports;

public class WatchLive {

    private final PlayerReports reports = new PlayerReports();
    private WebinarInfo info;

    private WatchLive(Builder builder) {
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
        reports.state(Constants.State.START);
    }

    public void stop() {
        reports.state(Constants.State.STOP);
    }

    public void destory() {
        reports.listen(null);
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

        public Builder bufferDelay(int seconds) {
            return this;
        }

        public Builder containerLayout(ViewGroup container) {
            return this;
        }

        public Builder playView(VHVideoPlayerView view) {
            return this;
        }

        public Builder connectTimeoutMils(int millis) {
            return this;
        }

        public Builder callback(VHPlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder messageCallback(MessageServer.Callback callback) {
            return this;
        }

        public WatchLive build() {
            return new WatchLive(this);
        }
    }
}
