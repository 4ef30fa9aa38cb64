// Stand-in for the VHall player SDK (com.vhall.player.stream.play.impl), not served: a plain frame holding an idle VideoView.
package com.vhall.player.stream.play.impl;

import android.content.Context;
import android.widget.FrameLayout;

public class VHVideoPlayerView extends FrameLayout {

    private VideoView videoView;

    public VHVideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void release() {
        removeAllViews();
    }
}
