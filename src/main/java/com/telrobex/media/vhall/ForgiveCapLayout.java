/*
 * Puts a GL video view into a layout and swaps its renderer for YUVRender, which draws planar YUV
 * 4:2:0 frames through a shader that converts them to RGB. NeighborView's constructor uses
 * reflection to stop the view's existing GL thread and install the new renderer. Inside YUVRender,
 * calls from any thread only enqueue Runnables through runOnDraw. onDrawFrame drains that queue on
 * the GL thread, so texture setup, viewport changes and frame uploads run there in the order they
 * were queued. The last accepted frame is kept so it can be redrawn after a mode change or a
 * recreated surface.
 */
package com.telrobex.media.vhall;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.RelativeLayout;

import com.vhall.player.stream.play.impl.VHVideoPlayerView;
import com.vhall.player.stream.play.impl.VHYUVRenderer;
import com.vhall.player.stream.play.impl.VideoView;
import com.vhall.push.util.CGRectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Creates a NeighborView in its constructor and adds it as a child; getPlayView hands out that
 * same instance.
 */
public class ForgiveCapLayout extends RelativeLayout {

    private NeighborView neighborView;

    public ForgiveCapLayout(Context context) {
        super(context);
        this.neighborView = new NeighborView(context);
        addView(neighborView);
    }

    public VHVideoPlayerView getPlayView() {
        return neighborView;
    }

    /**
     * Player view whose constructor replaces the renderer of the VideoView it inherits with a
     * YUVRender.
     */
    private static class NeighborView extends VHVideoPlayerView {
        public NeighborView(Context context) {
            super(context);
            // Any reflection failure is printed and swallowed, so construction still succeeds and
            // the view keeps whatever renderer state was reached before the failure.
            try {
                VideoView videoView = getVideoView();
                // The surface is paused and its old GL thread is asked to exit before the field
                // is cleared, so the old thread ends before it is dropped.
                videoView.onPause();

                // Drop the existing GL thread so that a new renderer can be installed
                Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
                // The field is private in GLSurfaceView, so access must be forced before reading
                // or clearing it.
                field.setAccessible(true);
                Object oldThread = field.get(videoView);
                // A null thread means no renderer was set yet, so there is nothing to stop.
                if (oldThread != null) {
                    Method exit = oldThread.getClass().getDeclaredMethod("requestExitAndWait");
                    exit.setAccessible(true);
                    exit.invoke(oldThread);
                }
                // GLSurfaceView.setRenderer refuses to run while a GL thread already exists, so
                // clearing the field is what lets the setRenderer call below start a fresh thread.
                field.set(videoView, (Object) null);

                YUVRender renderer = new YUVRender();
                // VideoView keeps its own mRenderer field; it is pointed at the same YUVRender
                // that setRenderer installs, so both refer to one instance.
                field = VideoView.class.getDeclaredField("mRenderer");
                field.setAccessible(true);
                field.set(videoView, renderer);

                videoView.setRenderer(renderer);
                // In this mode a pass runs only when a render is requested; requestRender asks for
                // the first one.
                videoView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                videoView.requestRender();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renderer that defers all GL work to the draw callback: public setters wrap their work in
     * Runnables on mRunOnDraw, and onDrawFrame runs them on the GL thread, where the plane
     * buffers, the three plane textures and the viewport are updated.
     */
    public static class YUVRender extends VHYUVRenderer {

        /**
         * Surface size, set by onSurfaceChanged; it stays zero until then, which makes
         * setDrawModeIn skip the viewport.
         */
        private int mSurfaceViewWidth = 0;
        private int mSurfaceViewHeight = 0;
        /**
         * Frame size, set when setUpRender's task runs; both values must be nonzero before a
         * viewport can be computed.
         */
        private int mImageWidth = 0;
        private int mImageHeight = 0;
        /**
         * Staging buffers for the Y, U and V planes, sized by setUpRender's task; setYUVDataAll
         * drops frames until they exist and match the frame size.
         */
        private ByteBuffer mDataY;
        private ByteBuffer mDataU;
        private ByteBuffer mDataV;
        private int mProgram;
        /**
         * Holds the most recent frame that passed setYUVDataAll's checks, so drawLastFrame can
         * submit it again.
         */
        private VHYUVRenderer.LastFrame mLastFrame = new VHYUVRenderer.LastFrame();
        /**
         * True when onSurfaceCreated runs after an earlier creation had finished, which tells
         * onSurfaceChanged to rebuild the textures and redraw.
         */
        protected boolean isReset;
        private int maPositionHandle;
        private int maTextureHandle;
        private float mBackgroundRed = 0;
        private float mBackgroundGreen = 0;
        private float mBackgroundBlue = 0;
        /**
         * Kept even when the viewport cannot yet be computed, so onSurfaceChanged and
         * setUpRender's task can reapply it later.
         */
        private int mDrawMode = 0;

        /**
         * Uniform locations of SamplerY, SamplerU and SamplerV, given sampler values 0, 1 and 2 in
         * that order when a frame is drawn.
         */
        private int[] _uniformSamplers = new int[3];

        /**
         * Four corner positions of two floats each (8 floats, 32 bytes) spanning clip space from
         * -1 to 1.
         */
        private java.nio.FloatBuffer mTriangleVertices;

        /**
         * Texture coordinates in the same corner order with v flipped: corner (-1,-1) samples
         * (0,1), so the first image row lands at the top.
         */
        private java.nio.FloatBuffer mCoordVertices;

        /**
         * Pending GL-thread work; runOnDraw and runAll both lock on this queue.
         */
        private final Queue<Runnable> mRunOnDraw;

        public YUVRender() {
            super();
            // Clearing mIsInit here makes the first onSurfaceCreated leave isReset false.
            isReset = mIsInit = false;
            mTriangleVertices = ByteBuffer.allocateDirect(32).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
            mTriangleVertices.put(new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F}).position(0);
            mCoordVertices = ByteBuffer.allocateDirect(32).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
            mCoordVertices.put(new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F}).position(0);
            mRunOnDraw = new LinkedList<>();
        }

        /**
         * Queues the buffer and texture setup instead of doing it at once, so it runs on the GL
         * thread; it returns true without checking the sizes.
         */
        @Override
        public boolean setUpRender(final int width, final int height) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    mImageWidth = width;
                    mImageHeight = height;
                    // Example: a 640x480 frame gives i = 307200 luma bytes and j = 76800 bytes for
                    // each chroma plane, a quarter of i.
                    int i = mImageHeight * mImageWidth;
                    int j = (mImageHeight * mImageWidth) >> 2;
                    mDataY = ByteBuffer.allocateDirect(i).order(java.nio.ByteOrder.nativeOrder());
                    mDataY.position(0);
                    mDataU = ByteBuffer.allocateDirect(j).order(java.nio.ByteOrder.nativeOrder());
                    mDataU.position(0);
                    mDataV = ByteBuffer.allocateDirect(j).order(java.nio.ByteOrder.nativeOrder());
                    mDataV.position(0);

                    // Both calls run inside this task, so their Runnables join the queue being
                    // drained; runAll polls until the queue is empty and the monitor is reentrant,
                    // so they run in the same pass.
                    setRenderWH(mImageWidth, mImageHeight);
                    setDrawModeIn(mDrawMode);
                }
            });
            return true;
        }

        /**
         * Resubmits through setYUVDataAll, so the same size checks apply and a stored frame whose
         * size no longer matches the buffers is skipped.
         */
        protected void drawLastFrame() {
            if (mLastFrame.lastYUVData != null)
                setYUVDataAll(mLastFrame.lastYUVData, mLastFrame.width, mLastFrame.height);
        }

        /**
         * Queues the viewport change first, when the sizes are known, and the redraw after it, so
         * the previous frame reappears with the new layout.
         */
        @Override
        public void setDrawMode(int drawMode) {
            setDrawModeIn(drawMode);
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    drawLastFrame();
                }
            });
        }

        private void setDrawModeIn(final int drawMode) {
            this.mDrawMode = drawMode;
            // Without both sizes there is nothing to fit; only the mode is stored, and the
            // viewport is computed on a later call.
            if (mSurfaceViewHeight == 0 || mSurfaceViewWidth == 0
                    || mImageWidth == 0 || mImageHeight == 0) {
                return;
            }
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    CGRectUtil.CGRect videoRect;
                    if (drawMode == 1) {
                        // 按照图像比例求适应屏幕的最大尺寸,图像显示到VIEW的正中间
                        videoRect = CGRectUtil.adjustFitScreenFrame(new CGRectUtil.CGRect(0, 0, mImageWidth, mImageHeight),
                                new CGRectUtil.CGRect(0, 0, mSurfaceViewWidth, mSurfaceViewHeight));
                    } else if (drawMode == 2) {
                        // 按照图像比例求适应屏幕的最大尺寸,图像显示到VIEW的正中间(会自动对盖出来部分进行裁切)
                        videoRect = CGRectUtil.adjustFullScreenFrame(new CGRectUtil.CGRect(0, 0, mImageWidth, mImageHeight),
                                new CGRectUtil.CGRect(0, 0, mSurfaceViewWidth, mSurfaceViewHeight));
                    } else {
                        // 强制拉伸
                        videoRect = new CGRectUtil.CGRect(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
                    }
                    // The viewport offsets and sizes are truncated to ints.
                    GLES20.glViewport((int) videoRect.x, (int) videoRect.y, (int) videoRect.width, (int) videoRect.height);
                }
            });
        }

        /**
         * Only drains queued tasks and draws nothing itself; a frame is drawn only when
         * setYUVDataAll has queued one.
         */
        @Override
        public void onDrawFrame(GL10 gl) {
            runAll(mRunOnDraw);
            return;
        }

        @Override
        public void setYUVDataAll(final byte[] YUV, final int w, final int h) {
            // For 640x480, i = 307200 and j = 76800, so the array must be exactly 460800 bytes: Y
            // starts at 0, U at 307200 and V at 384000.
            final int i = w * h;
            final int j = i >> 2;

            // Checked on the caller's thread; a frame that arrives before setUpRender's task has
            // run, or whose size differs from the buffers, is dropped silently and not remembered.
            if (YUV == null || YUV.length != i * 3 / 2 || mDataY == null || mDataY.capacity() != i
                    || mDataU.capacity() != j || mDataV.capacity() != j) {
                return;
            }

            // Stored before the upload is queued, so a redraw after a surface change uses this
            // frame.
            mLastFrame.setContent(YUV, w, h);

            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The planes are copied from the captured array when the task runs, not when
                    // this method is called.
                    mDataY.position(0);
                    mDataY.put(YUV, 0, i).position(0);
                    mDataU.position(0);
                    mDataU.put(YUV, i, j).position(0);
                    mDataV.position(0);
                    mDataV.put(YUV, i + j, j).position(0);
                    GLES20.glClearColor(mBackgroundRed, mBackgroundGreen, mBackgroundBlue, 1.0F);
                    GLES20.glClear(16384);
                    GLES20.glUseProgram(mProgram);
                    GLES20.glPixelStorei(3317, 1);
                    GLES20.glBindTexture(3553, _textureY[0]);
                    GLES20.glTexSubImage2D(3553, 0, 0, 0, w, h, 6409, 5121, mDataY);
                    GLES20.glUniform1i(_uniformSamplers[0], 0);
                    GLES20.glBindTexture(3553, _textureU[0]);
                    GLES20.glTexSubImage2D(3553, 0, 0, 0, w >> 1, h >> 1, 6409, 5121, mDataU);
                    GLES20.glUniform1i(_uniformSamplers[1], 1);
                    GLES20.glBindTexture(3553, _textureV[0]);
                    GLES20.glTexSubImage2D(3553, 0, 0, 0, w >> 1, h >> 1, 6409, 5121, mDataV);
                    GLES20.glUniform1i(_uniformSamplers[2], 2);
                    // Vertex data comes from the two buffer objects filled in onSurfaceCreated, so
                    // the attribute pointers take offset 0 into those buffers.
                    GLES20.glBindBuffer(34962, mVbo[0]);
                    GLES20.glVertexAttribPointer(maPositionHandle, 2, 5126, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(maPositionHandle);
                    GLES20.glBindBuffer(34962, mVbo[1]);
                    GLES20.glVertexAttribPointer(maTextureHandle, 2, 5126, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(maTextureHandle);
                    checkGlError("glDrawArrays");
                    // The four vertices cover the viewport that setDrawModeIn set.
                    GLES20.glDrawArrays(5, 0, 4);
                    GLES20.glBindBuffer(34962, 0);
                }
            });
        }

        /**
         * Reads one error flag and only logs it; it never throws, so drawing continues after a
         * failure.
         */
        private void checkGlError(String op) {
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                Log.e(TAG, op + ": glError " + error);
            }
        }

        /**
         * Returns 0 when either shader fails to compile or the link fails, after logging;
         * onSurfaceCreated then skips all attribute, buffer and texture setup.
         */
        private int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = loadShader(35633, vertexSource);
            if (vertexShader == 0) {
                return 0;
            }
            int pixelShader = loadShader(35632, fragmentSource);
            if (pixelShader == 0) {
                return 0;
            }

            int program = GLES20.glCreateProgram();
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader);
                checkGlError("glAttachShader");
                GLES20.glAttachShader(program, pixelShader);
                checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                if (linkStatus[0] != 1) {
                    Log.e(TAG, "Could not link program: ");
                    Log.e(TAG, GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
            return program;
        }

        /**
         * Returns the shader handle, or 0 when creation or compilation fails, with the compiler
         * log written to the error log.
         */
        private int loadShader(int shaderType, String source) {
            int shader = GLES20.glCreateShader(shaderType);
            if (shader != 0) {
                GLES20.glShaderSource(shader, source);
                GLES20.glCompileShader(shader);
                int[] compiled = new int[1];
                GLES20.glGetShaderiv(shader, 35713, compiled, 0);
                if (compiled[0] == 0) {
                    Log.e(TAG, "Could not compile shader " + shaderType + ":");
                    Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
                    GLES20.glDeleteShader(shader);
                    shader = 0;
                }
            }
            return shader;
        }

        /**
         * Runs on the GL thread after onSurfaceCreated, so the surface size is known from here on.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mSurfaceViewWidth = width;
            mSurfaceViewHeight = height;
            // For a recreated surface, the stored frame is queued, then the textures are
            // re-specified at the image size, then the frame is queued again, and the three run in
            // that order when the queue is next drained.
            if (isReset && mLastFrame.lastYUVData != null) {
                drawLastFrame();
                setRenderWH(mImageWidth, mImageHeight);
                drawLastFrame();
            }

            // Recomputes the viewport for the new surface size with the current mode.
            setDrawModeIn(mDrawMode);
        }

        /**
         * Reallocates the three plane textures with no data: Y at full size, and U and V at half
         * width and height (for 640x480 that is 320x240), each with the same filter and edge
         * settings; frames later fill them through glTexSubImage2D.
         */
        private void setRenderWH(final int width, final int height) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    checkGlError("glActiveTexture");
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, _textureY[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, width, height, 0, 6409, 5121, (Buffer) null);
                    checkGlError("1");
                    GLES20.glTexParameterf(3553, 10241, 9728.0F);
                    checkGlError("2");
                    GLES20.glTexParameterf(3553, 10240, 9729.0F);
                    checkGlError("3");
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    checkGlError("4");
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    checkGlError("mDataY");
                    GLES20.glActiveTexture(33985);
                    GLES20.glBindTexture(3553, _textureU[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, width >> 1, height >> 1, 0, 6409, 5121, (Buffer) null);
                    GLES20.glTexParameterf(3553, 10241, 9728.0F);
                    GLES20.glTexParameterf(3553, 10240, 9729.0F);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    checkGlError("mDataU");
                    GLES20.glActiveTexture(33986);
                    GLES20.glBindTexture(3553, _textureV[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, width >> 1, height >> 1, 0, 6409, 5121, (Buffer) null);
                    GLES20.glTexParameterf(3553, 10241, 9728.0F);
                    GLES20.glTexParameterf(3553, 10240, 9729.0F);
                    GLES20.glTexParameterf(3553, 10242, 33071.0F);
                    GLES20.glTexParameterf(3553, 10243, 33071.0F);
                    checkGlError("mDataV");
                }
            });
        }

        /**
         * Looks up the three sampler uniforms by their names in the fragment shader; a name that
         * is not found yields -1.
         */
        private void resolveUniforms(int program) {
            this._uniformSamplers[0] = GLES20.glGetUniformLocation(program, "SamplerY");
            this._uniformSamplers[1] = GLES20.glGetUniformLocation(program, "SamplerU");
            this._uniformSamplers[2] = GLES20.glGetUniformLocation(program, "SamplerV");
        }

        /**
         * isReset copies mIsInit before mIsInit is set, so it is false on the first creation and
         * true on every later one.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            drawLastFrame();
            this.isReset = this.mIsInit;
            try {
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                // The fragment shader samples one channel from each plane texture, centres U and V
                // by subtracting 0.5, and multiplies by a fixed matrix to get RGB.
                this.mProgram = createProgram("attribute vec4 aPosition;\nattribute vec2 TexCoordIn;\nvarying vec2 TexCoordOut;\nvoid main() {\n  gl_Position = aPosition;\n  TexCoordOut = TexCoordIn;\n}\n",
                        "varying lowp vec2 TexCoordOut;\n uniform sampler2D SamplerY;\nuniform sampler2D SamplerU;\nuniform sampler2D SamplerV;\n void main(){\n mediump vec3 yuv;\nlowp vec3 rgb;\n yuv.x = texture2D(SamplerY, TexCoordOut).r;\nyuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;\n yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;\n rgb = mat3( 1,       1,         1,\n0,       -0.343,  1.765,\n1.4, -0.711,  0) * yuv;\ngl_FragColor = vec4(rgb, 1);\n}\n");
                if (this.mProgram != 0) {
                    this.maPositionHandle = GLES20.glGetAttribLocation(this.mProgram, "aPosition");
                    checkGlError("glGetAttribLocation aPosition");
                    // A missing attribute throws, which the catch below only prints, leaving the
                    // buffers and textures unset for this surface.
                    if (this.maPositionHandle == -1) {
                        throw new RuntimeException("Could not get attrib location for aPosition");
                    }
                    this.maTextureHandle = GLES20.glGetAttribLocation(this.mProgram, "TexCoordIn");
                    checkGlError("glGetAttribLocation TexCoordIn");
                    if (this.maTextureHandle == -1) {
                        throw new RuntimeException("Could not get attrib location for aTextureCoord");
                    }
                    resolveUniforms(this.mProgram);
                    // New buffer and texture names are generated on every surface creation;
                    // setRenderWH must run afterwards to give the textures storage.
                    this.mVbo = new int[2];
                    GLES20.glGenBuffers(2, this.mVbo, 0);
                    GLES20.glBindBuffer(34962, this.mVbo[0]);
                    // capacity counts floats, so 8 floats at 4 bytes each gives 32 bytes.
                    GLES20.glBufferData(34962, 4 * this.mTriangleVertices.capacity(), this.mTriangleVertices, 35044);
                    GLES20.glBindBuffer(34962, this.mVbo[1]);
                    GLES20.glBufferData(34962, 4 * this.mCoordVertices.capacity(), this.mCoordVertices, 35044);
                    GLES20.glBindBuffer(34962, 0);

                    this._textureY = new int[1];
                    GLES20.glGenTextures(1, this._textureY, 0);
                    this._textureU = new int[1];
                    GLES20.glGenTextures(1, this._textureU, 0);
                    this._textureV = new int[1];
                    GLES20.glGenTextures(1, this._textureV, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Set even when setup failed, so the next surface creation counts as a reset.
                this.mIsInit = true;

                // Queues the stored frame again so the new surface can show it.
                drawLastFrame();
            }

            return;
        }

        /**
         * Only appends under the queue lock; the work runs later, when onDrawFrame drains the
         * queue.
         */
        @Override
        protected void runOnDraw(final Runnable runnable) {
            synchronized (this.mRunOnDraw) {
                this.mRunOnDraw.add(runnable);
                return;
            }
        }

        /**
         * The lock is held while the tasks run, so other threads calling runOnDraw wait until the
         * whole drain is done, and tasks added during the drain run in it.
         */
        private void runAll(Queue<Runnable> queue) {
            synchronized (queue) {
                while (!queue.isEmpty()) {
                    Runnable runnable = queue.poll();
                    runnable.run();
                }
                return;
            }
        }
    }
}
