// Stand-in for the VHall player SDK (com.vhall.player.stream.play.impl), not served: a GLSurfaceView with no renderer set, so it draws nothing.
package com.vhall.player.stream.play.impl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class VideoView extends GLSurfaceView {

    private VHYUVRenderer mRenderer;

    public VideoView(Context context) {
        super(context);
    }
}
