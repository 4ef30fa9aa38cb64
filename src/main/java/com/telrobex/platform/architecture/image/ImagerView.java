/*
 * ImageView that loads images with Glide using its own RequestOptions cloned from the Imager
 * defaults. Fluent methods such as place, error, round and circle change those options, so they
 * must be called before load to take effect. load waits for a measured size when the view has
 * none, and onSizeChanged then runs the deferred load. When the context is a LifecycleOwner the
 * view clears its request on destroy, and the placeholder can also be loaded as a thumbnail.
 */
package com.telrobex.platform.architecture.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.telrobex.platform.common.image.transformations.FitXY;
import com.telrobex.platform.common.image.transformations.GlideRoundTransform;

public class ImagerView extends AppCompatImageView implements LifecycleObserver {

    /**
     * Created lazily by requestManager and kept once non-null; it stays null while the context is
     * destroyed.
     */
    private RequestManager requestManager;
    private RequestOptions requestOptions;

    private String url;

    public boolean isDebug;
    /**
     * Set by load when the view has no size yet, and cleared by onSizeChanged when it runs the
     * pending load.
     */
    private boolean isLoadRetry;
    /**
     * -1 means no size has been recorded yet; both load and onSizeChanged overwrite it.
     */
    private int imgWidth = -1;
    private int imgHeight = -1;

    /**
     * When true and a placeholder is set, the placeholder is also requested as a thumbnail.
     */
    private boolean usePlaceThumb = true;

    private LoadCallback callback;

    public interface LoadCallback {
        boolean onLoadResult(Drawable resource);
    }

    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (callback != null) {
                // The callback's return value becomes Glide's result; true tells Glide the event
                // was handled, so it does not put the error drawable on the target.
                return callback.onLoadResult(null);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Clears the placeholder from this view's options after a success, so later loads with
            // the same options show no placeholder and build no thumbnail.
            requestOptions.placeholder(0).placeholder(null);
            if (callback != null) {
                return callback.onLoadResult(resource);
            }
            return false;
        }
    };

    public ImagerView(Context context) {
        this(context, null);
    }

    public ImagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
    }

    //随页面生命周期释放请求
    private void initConfig() {
        this.requestOptions = Imager.newOptions();
        // Only a context that is a LifecycleOwner gets the automatic clear on destroy; other
        // contexts need clear called directly.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onContextDestroy() {
        clear();
    }

    public void setPlaceThumb(boolean placeThumb) {
        usePlaceThumb = placeThumb;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        L("onSizeChanged w:%s h:%s", w, h);
        this.imgWidth = w;
        this.imgHeight = h;
        // Every size change records the new size, but a load runs here only if load deferred it.
        if (!isLoadRetry) {
            return;
        }
        this.isLoadRetry = false;
        loadImage(this.url);
    }

    private void loadImage(String url) {
        // The URL first passes through the configurator hook, which may rewrite it.
        url = Imager.beforeLoad(this, url);
        L("loadImage :%s", url);
        if (requestManager() == null) {
            //为 null 表示 Activity 不 alive
            return;
        }
        RequestBuilder<Drawable> requestBuilder = requestManager()
                .load(url)
                .apply(requestOptions)
                .addListener(requestListener);

        useThumbPlaceWithRequest(requestBuilder);

        requestBuilder.into(this);
    }

    public void preload(String url, int width, int height) {
        if (requestManager() == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = requestManager()
                .load(url)
                .apply(requestOptions)
                .addListener(requestListener);

        useThumbPlaceWithRequest(requestBuilder);

        // Fetches into Glide's cache at the given size without showing the image in this view.
        requestBuilder.preload(width, height);
    }

    private void useThumbPlaceWithRequest(RequestBuilder<Drawable> requestBuilder) {

        // A positive resource id or a drawable counts as a placeholder; with neither, no thumbnail
        // request is built.
        boolean isResDrawable = requestOptions.getPlaceholderId() > 0;
        boolean isPlaceNull = requestOptions.getPlaceholderDrawable() == null &&  !isResDrawable;

        L("useThumbPlaceWithRequest %s id:%s %s drawable:%s",
                (usePlaceThumb ? false : true),
                requestOptions.getPlaceholderId(), (requestOptions.getPlaceholderId() == 0),
                (requestOptions.getPlaceholderDrawable() == null)
        );

        if (usePlaceThumb && !isPlaceNull) {
            //占位图作为缩略图加载
            RequestOptions placeOptions = new RequestOptions()
                    .centerCrop()
                    //同步 配置
                    .apply(requestOptions);

            if (requestManager() == null) {
                return;
            }

            // The thumbnail loads the placeholder resource id with centerCrop, which the view's
            // own options applied after it can override.
            RequestBuilder<Drawable> thumb = requestManager()
                    .load(requestOptions.getPlaceholderId())
                    .apply(placeOptions);

            requestBuilder.thumbnail(thumb);
        }
    }

    private RequestManager requestManager() {
        Context context = getContext();
        if (requestManager == null) {
            // Off the main thread isContextDestroy returns false, so Glide.with is called with the
            // context as is.
            if (isContextDestroy(context)) {
                requestManager = null;
            } else {
                requestManager = Glide.with(context);
            }
        }
        return requestManager;
    }

    private boolean isContextDestroy(Context context) {
        if (context == null) {
            L("isContextDestroy context: " + null);
            return true;
        }
        if (!Util.isOnMainThread()) {
            return false;
        }
        if (context instanceof Application) {
            //不做处理
        } else if (context instanceof FragmentActivity) {
            L("isContextDestroy context(FragmentActivity) destroy: %s", ((FragmentActivity) context).isDestroyed());
            return ((FragmentActivity) context).isDestroyed();
        } else if (context instanceof Activity) {
            L("isContextDestroy context(Activity) destroy: %s", ((Activity) context).isDestroyed());
            return ((Activity) context).isDestroyed();
        } else if (context instanceof ContextWrapper) {
            //不做处理
        }
        return false;
    }

    public void load(int resourceId) {
        // Builds an android.resource URI from the package name and the id, so resources go through
        // the same string path and beforeLoad hook.
        load(String.format("android.resource://%s/%s", getContext().getPackageName(), resourceId));
    }

    public String getImageUrl() {
        return url;
    }

    public void load(String url) {
        this.url = url;

        // Example: on a fresh view before layout, imgWidth is -1 and getWidth() is 0, so
        // isLoadRetry becomes true and the load waits until onSizeChanged(300, 200) runs it. After
        // that imgWidth is no longer -1, so later calls load at once even at size 0.
        boolean isHasSize = (imgWidth != -1);

        imgWidth = getWidth();
        imgHeight = getHeight();

        isLoadRetry = !isHasSize && (imgWidth == 0 || imgHeight == 0);

        L("isLoadRetry:%s imgWidth:%s imgHeight:%s", isLoadRetry, imgWidth, imgHeight);
        //尺寸未确定时，等待 onSizeChanged 重载
        if (isLoadRetry) {
            return;
        }
        loadImage(this.url);
    }

    public void clear() {
        if (requestManager == null) {
            return;
        }
        requestManager.clear(this);
    }

    public ImagerView reset() {
        // Discards every fluent setting made so far and starts again from the Imager defaults.
        requestOptions = Imager.newOptions();
       return this;
    }

    public ImagerView transform(Transformation transform) {
        requestOptions.transform(transform);
        return this;
    }

    public ImagerView place(int resource) {
        requestOptions.placeholder(resource);
        return this;
    }

    public ImagerView error(int resource) {
        // The same resource serves as the error image and as the fallback for a null URL.
        requestOptions.error(resource)
                .fallback(resource);
        return this;
    }

    public ImagerView callback(LoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImagerView circle() {
        requestOptions.circleCrop();
        return this;
    }

    public ImagerView round(int ratio) {
        // FIT_XY views get FitXY followed by RoundedCorners as one chained transform; other scale
        // types use GlideRoundTransform alone.
        if (getScaleType() == ImageView.ScaleType.FIT_XY) {
            requestOptions.transforms(new FitXY(), new RoundedCorners(ratio));
        } else {
            requestOptions.transform(new GlideRoundTransform(ratio));
        }
        return this;
    }

    public void L(String pattern, Object... arges) {
        if (!isDebug) {
            return;
        }
        Log.d("Kay", String.format(pattern, arges));
    }
}
