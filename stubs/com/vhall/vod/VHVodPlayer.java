// Stand-in for the VHall VOD SDK (com.vhall.vod.VHVodPlayer), not served: plays nothing (position and duration stay 0);
// init reports the file prepared (event -273), then start, pause and stop are reported to its listener on the main thread.
package com.vhall.vod;

import android.content.Context;
import android.text.TextUtils;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.vod.VodPlayerView;

import standin.vhall.PlayerReports;

public class VHVodPlayer {

    /** Event: the on-demand file is ready to start. */
    public static final int EVENT_PREPARED = -273;

    private final PlayerReports reports = new PlayerReports();

    public VHVodPlayer(Context context) {
    }

    public void setDisplay(VodPlayerView view) {
    }

    public void setListener(VHPlayerListener listener) {
        reports.listen(listener);
    }

    public void init(String recordId, String token) {
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(token)) {
            reports.error("no record id or token");
        } else {
            reports.event(EVENT_PREPARED, recordId);
        }
    }

    public void start() {
        reports.state(Constants.State.START);
    }

    public void resume() {
        reports.state(Constants.State.START);
    }

    public void pause() {
        reports.state(Constants.State.PAUSE);
    }

    public void stop() {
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
