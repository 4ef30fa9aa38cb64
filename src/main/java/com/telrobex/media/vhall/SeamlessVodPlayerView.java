/*
 * Extends the vhall VodPlayerView so its video surface can outlive the view being detached and
 * attached again. At construction, reflection swaps the parent's private textureView for a
 * TextureView subclass that routes the parent's surface listener through this object and saves its
 * SurfaceTexture after attaching. When a new surface arrives while a saved one is still
 * unreleased, the saved texture is put back on the view instead of telling the parent; otherwise
 * the parent's listener is told and the new surface is saved. Returning false from
 * onSurfaceTextureDestroyed stops the view releasing the texture, so release() must be called to
 * free it.
 */
package com.telrobex.media.vhall;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.vhall.player.vod.VodPlayerView;

import java.lang.reflect.Field;

public class SeamlessVodPlayerView extends VodPlayerView implements TextureView.SurfaceTextureListener {

    protected TextureView newTextureView;
    /**
     * The parent's listener; it gets onSurfaceTextureAvailable only when no usable texture is
     * saved, and size, update and destroy callbacks are not passed on.
     */
    protected TextureView.SurfaceTextureListener surfaceTextureListener;
    /**
     * Kept across detach and attach; null until the first surface arrives and again after
     * release().
     */
    protected SurfaceTexture surfaceTexture;

    public SeamlessVodPlayerView(Context context) {
        super(context);

        tryFixTextureView();
    }

    public SeamlessVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tryFixTextureView();
    }

    public SeamlessVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tryFixTextureView();
    }

    public SeamlessVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        tryFixTextureView();
    }

    /**
     * 通过反射将VodPlayerView内部的textureView替换为自定义的TextureView
     */
    protected void tryFixTextureView() {
        try {
            // Depends on the parent's private field named "textureView"; if the lookup fails the
            // exception is swallowed and the parent's own texture view stays in place.
            Field textureViewField = VodPlayerView.class.getDeclaredField("textureView");
            textureViewField.setAccessible(true);

            TextureView currentTextureView = (TextureView) textureViewField.get(this);
            removeView(currentTextureView);

            // Kept in newTextureView as well, which onSurfaceTextureAvailable uses to put the
            // saved texture back.
            newTextureView = getCustomizedTextureView();
            textureViewField.set(this, newTextureView);

            addView(newTextureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } catch (Exception e) {
        }
    }

    protected TextureView getCustomizedTextureView() {
        return new TextureView(getContext()) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();

                // Posted so the read runs on a later message-loop pass, not inside
                // onAttachedToWindow itself.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // 保存当前的surfaceTexture
                        SeamlessVodPlayerView.this.surfaceTexture = getSurfaceTexture();
                    }
                });
            }

            @Override
            public void setSurfaceTextureListener(SurfaceTextureListener listener) {
                // 保存之前的监听器，并以自身作为监听器
                SeamlessVodPlayerView.this.surfaceTextureListener = listener;
                // Any listener set on this view is replaced by the outer object, so the parent's
                // callbacks pass through onSurfaceTextureAvailable here.
                super.setSurfaceTextureListener(SeamlessVodPlayerView.this);
            }
        };
    }

    public void release() {
        if (surfaceTexture == null) {
            return;
        }

        surfaceTexture.release();
        surfaceTexture = null;
    }

    protected boolean isAvailable() {
        if (surfaceTexture == null) {
            return false;
        }

        // SurfaceTexture.isReleased() exists only from API 26; on older versions any non-null
        // saved texture counts as usable.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !surfaceTexture.isReleased();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // 不可用时：回调之前的监听器并保存新的surface
            // 可用时：重新设置保存的surfaceTexture
            if (!isAvailable()) {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
                }

                surfaceTexture = surface;
            } else {
                // The newly offered surface is not passed on; the saved texture is reattached, so
                // the parent's listener sees no new surface.
                newTextureView.setSurfaceTexture(surfaceTexture);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // false tells TextureView not to release the surface, which keeps the saved texture for
        // reuse until release().
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
