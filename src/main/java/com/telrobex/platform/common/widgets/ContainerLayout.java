/*
 * Extends SmartRefreshLayout with an overlay FrameLayout in which a pluggable Expression draws
 * loading, empty and error states over the content. Refresh and load more start disabled and are
 * turned on by setRefresh and setLoadMore, and onFinish ends both. subscribe() ties the layout to
 * a Plot: its loading signal shows the loading state, its success or failure clears the overlay, a
 * failure can also show the error state, and the owner's destroy event unsubscribes. Each switch
 * method first goes through isPrepared(), which keeps the overlay on top and finds an Expression.
 */
package com.telrobex.platform.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrobex.platform.R;
import com.telrobex.platform.architecture.Plot;
import com.sankuai.waimai.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 通用组件
 */
public class ContainerLayout extends SmartRefreshLayout {

    static {
        // The static block runs once when the class loads and installs process-wide default header
        // and footer creators, so every SmartRefreshLayout created afterwards gets them, not only
        // this class.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.transparent, R.color.text_hint);
                // Dimension resources are read in pixels and converted to dp with px2dp before
                // reaching the header-height and text-size setters.
                layout.setHeaderHeight(DensityUtil.px2dp(context.getResources().getDimensionPixelOffset(R.dimen.height_refresh)));

                ClassicsHeader header = new ClassicsHeader(context);
                header.setTextSizeTitle(DensityUtil.px2dp(context.getResources().getDimensionPixelOffset(R.dimen.text_main)));
                header.setTextSizeTime(DensityUtil.px2dp(context.getResources().getDimensionPixelOffset(R.dimen.text_hint)));
                header.setDrawableSize(DensityUtil.px2dp(context.getResources().getDimensionPixelOffset(R.dimen.text_main)));
                header.setBackgroundColor(context.getResources().getColor(R.color.transparent));

                return header;
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {

            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.transparent, R.color.text_hint);

                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(DensityUtil.px2dp(context.getResources().getDimensionPixelOffset(R.dimen.text_main)));
                footer.setTextSizeTitle(DensityUtil.px2dp(context.getResources().getDimensionPixelOffset(R.dimen.text_main)));
                footer.setAccentColor(context.getResources().getColor(R.color.text_hint));

                return footer;
            }
        });
    }

    /**
     * With the default true, a loading signal from the plot shows the loading state; isAutoError
     * starts false, so a failure only clears the overlay until setErrorAuto(true).
     */
    protected boolean isAutoLoading = true;
    protected boolean isAutoError;

    protected Expression mExpression;
    protected Plot relationPlot;
    /**
     * Created in the constructor but attached only by isPrepared(); clear() detaches it again.
     */
    protected FrameLayout emotionLayout;

    public interface RefreshListener extends OnRefreshListener {
    }

    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    public ContainerLayout(Context context) {
        this(context, null);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both gestures stay off until a listener is supplied through setRefresh or setLoadMore.
        setEnableRefresh(false);
        setEnableLoadMore(false);
        setEnableOverScrollDrag(false);

        emotionLayout = new FrameLayout(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The overlay is measured here against this layout's own specs with zero padding, after
        // the superclass pass; nothing happens while it is detached.
        if (indexOfChild(emotionLayout) < 0) {
            return;
        }
        // isPrepared() attaches the overlay with SmartRefreshLayout.LayoutParams, which this cast
        // relies on.
        SmartRefreshLayout.LayoutParams lp = (SmartRefreshLayout.LayoutParams) emotionLayout.getLayoutParams();
        int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
        int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
        emotionLayout.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indexOfChild(emotionLayout) < 0) {
            return;
        }
        // Placed from the top-left corner over the full measured size, so it covers the whole
        // layout.
        emotionLayout.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setRefresh(RefreshListener listener) {
        setEnableRefresh(true);
        setOnRefreshListener(listener);
    }

    public void setLoadMore(LoadMoreListener listener) {
        setEnableLoadMore(true);
        setOnLoadMoreListener(listener);
    }

    private boolean isNight;

    public void setNight(boolean isNight) {
        this.isNight = isNight;
    }

    /**
     * Refresh finishes after 100 ms and load more at once; the no-more-data flag is set 120 ms
     * later, after that refresh delay has passed.
     */
    public void onFinish(final boolean isAll) {
        finishRefresh(100);
        finishLoadMore();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setNoMoreData(isAll);
            }
        }, 120);
    }

    public void setLoadingAuto(boolean isAutoLoading) {
        this.isAutoLoading = isAutoLoading;
    }

    public void setErrorAuto(boolean isAutoError) {
        this.isAutoError = isAutoError;
    }

    /////////////////////////////////
    /// 关联 presentation
    /////////////////////////////////

    protected LifecycleObserver lifecycleObserver = new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            unsubscribe();
        }
    };

    protected Observer<Boolean> subscribingObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean loading) {
            // Only a true value acts; a false value does not hide the overlay, which
            // emotionCharacter clears on success or failure instead.
            if (!isAutoLoading || !loading) {
                return;
            }
            switchLoading();
        }
    };

    protected com.telrobex.platform.architecture.Character emotionCharacter = new com.telrobex.platform.architecture.Character() {

        @Override
        public void onSuccess(Object result) {
            calmDown();
        }

        @Override
        public void onFail(Throwable throwable) {
            // The overlay is cleared first, so the error view, when drawn, replaces whatever state
            // was shown.
            calmDown();
            if (!isAutoError) {
                return;
            }
            switchError(throwable);
        }
    };

    /**
     * The owner's lifecycle observer is added even when plot is null; the loading observer and
     * emotionCharacter are registered on the plot only when it exists.
     */
    public void subscribe(LifecycleOwner owner, Plot plot) {
        this.relationPlot = plot;
        if (mExpression != null) {
            mExpression.onSubscribe(plot);
        }
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
        if (relationPlot == null) {
            return;
        }
        relationPlot.addSubscribing(owner, subscribingObserver);
        relationPlot.add(owner, emotionCharacter);
    }

    /**
     * Clears the expression's plot, then removes emotionCharacter from the plot and forgets it;
     * the lifecycle observer calls this on ON_DESTROY.
     */
    public void unsubscribe() {
        if (mExpression != null) {
            mExpression.onSubscribe(null);
        }
        if (relationPlot == null) {
            return;
        }
        relationPlot.remove(emotionCharacter);
        this.relationPlot = null;
    }

    /////////////////////////////////
    /// 状态显示
    /////////////////////////////////

    protected boolean isPrepared() {
        // The overlay must be the last child so it draws above content, header and footer; with
        // children [header, content, overlay, footer] its index 2 is below 3, so it is removed and
        // re-added at index 3.
        int profileIndex = indexOfChild(emotionLayout);
        if (profileIndex < 0 || profileIndex < (getChildCount() - 1)) {
            removeView(emotionLayout);
            addView(emotionLayout, getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // When no Expression is set it is looked up from the Router under the key
        // container_expressions; if none is found this returns false and every switch method
        // returns without drawing.
        if (mExpression == null) {
            mExpression = Router.getService(Expression.class, "container_expressions");
            if (mExpression == null) {
                return false;
            }
            // A newly found expression receives the already subscribed plot, just as setExpression
            // does.
            if (relationPlot != null) {
                mExpression.onSubscribe(relationPlot);
            }
        }
        return true;
    }

    /**
     * Draws each state into the given overlay; onSubscribe receives the current plot, or null on
     * unsubscribe.
     */
    public interface Expression {

        void onSubscribe(Plot plot);

        void onLoading(FrameLayout target, String message);

        void onLoading(FrameLayout target, String message, boolean isNight);

        void onEmpty(FrameLayout target, String message);

        void onEmpty(FrameLayout target, String message, int resId);

        void onEmpty(FrameLayout target, String message, int resId, boolean gone);

        void onError(FrameLayout target, Throwable throwable);
    }

    /**
     * The same instance is ignored; setting null makes the next isPrepared() look the service up
     * again.
     */
    public void setExpression(Expression expression) {
        if (mExpression == expression) {
            return;
        }
        mExpression = expression;
        if (mExpression != null && relationPlot != null) {
            mExpression.onSubscribe(relationPlot);
        }
    }

    /**
     * Removes only the drawn state views and leaves the overlay attached.
     */
    public void calmDown() {
        if (indexOfChild(emotionLayout) < 0) {
            return;
        }
        emotionLayout.removeAllViews();
    }

    /**
     * Detaches the overlay; the next switch method re-attaches it through isPrepared().
     */
    public void clear() {
        removeView(emotionLayout);
    }

    public void switchEmpty() {
        switchEmpty(null);
    }

    public void switchEmpty(String message) {
        if (!isPrepared()) {
            return;
        }
        mExpression.onEmpty(emotionLayout, message);
    }

    public void switchEmpty(String message, int drawableId) {
        if (!isPrepared()) {
            return;
        }
        mExpression.onEmpty(emotionLayout, message, drawableId);
    }

    public void switchEmpty(String message, int drawableId, boolean visible) {
        if (!isPrepared()) {
            return;
        }
        mExpression.onEmpty(emotionLayout, message, drawableId, visible);
    }

    public void switchError(Throwable throwable) {
        if (!isPrepared()) {
            return;
        }
        mExpression.onError(emotionLayout, throwable);
    }

    public void switchError() {
        switchError(null);
    }

    public void switchLoading(String message) {
        if (!isPrepared()) {
            return;
        }
        // The night flag from setNight is passed along with every loading request.
        mExpression.onLoading(emotionLayout, message, isNight);
    }

    public void switchLoading() {
        switchLoading(null);
    }
}
