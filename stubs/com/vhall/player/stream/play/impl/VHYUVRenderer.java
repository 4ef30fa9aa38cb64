// Stand-in for the VHall player SDK (com.vhall.player.stream.play.impl), not served: the renderer base that ForgiveCapLayout's renderer extends; it gets no frames.
package com.vhall.player.stream.play.impl;

import android.opengl.GLSurfaceView;

public abstract class VHYUVRenderer implements GLSurfaceView.Renderer {

    protected static final String TAG = "VHYUVRenderer";

    protected boolean mIsInit;
    protected int[] _textureY;
    protected int[] _textureU;
    protected int[] _textureV;
    protected int[] mVbo;

    public abstract boolean setUpRender(int width, int height);

    public abstract void setDrawMode(int drawMode);

    public abstract void setYUVDataAll(byte[] yuv, int width, int height);

    protected abstract void runOnDraw(Runnable runnable);

    /** The last frame handed to the renderer, kept to draw it again. */
    public static class LastFrame {
        public byte[] lastYUVData;
        public int width;
        public int height;

        public void setContent(byte[] data, int width, int height) {
            this.lastYUVData = data;
            this.width = width;
            this.height = height;
        }
    }
}
