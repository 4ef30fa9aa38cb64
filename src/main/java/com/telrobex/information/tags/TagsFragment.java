/*
 * Shows a scrolling list of information articles for a set of tags, with pull-to-load-more, an
 * optional pull-to-refresh and a timed reload. The fragment hands its tags to a TagsCondition,
 * whose plotPaging result is observed by characterInformation; each delivered page is copied into
 * informationLocal and drawn by adapterInformation. Each article row may carry a horizontal strip
 * of related stocks, drawn by StockAdapter. setTags and setAutoUpdatingDelay must be called before
 * onCreate runs, because that is when the tags and the delay are read. onCurrent schedules a
 * reload and onBackward cancels it.
 */
package com.telrobex.information.tags;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.widget.StockTextView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TagsFragment extends BaseFragment {

    protected ContainerLayout viewContainer;
    protected RecyclerView viewRecycler;
    protected View viewLoading;

    /**
     * Backing list for adapterInformation; every successful delivery clears it and refills it, so
     * it always mirrors the latest page object rather than growing.
     */
    protected final List<Information> informationLocal = new ArrayList<>();

    protected TagsCondition conditionInformation;

    /**
     * Passed as-is to the condition's key in onCreate; it stays null if setTags was never called.
     */
    protected String[] tags;

    /**
     * Milliseconds before the reload posted by onCurrent. A negative value makes the reload run at
     * once and also turns on manual pull-to-refresh; for example -1 gives a delay of 0 and refresh
     * enabled.
     */
    protected int timeUpdatingDelay = 300;

    public void setAutoUpdatingDelay(int delay) {
        this.timeUpdatingDelay = delay;
    }

    /**
     * Has effect only once the fragment is prepared and the container exists; otherwise the call
     * is silently dropped.
     */
    private void setManualUpdatingEnable(boolean enabled) {
        if (isPrepared() && viewContainer != null) {
            viewContainer.setEnableRefresh(enabled);
        }
    }

    public void setTags(String... values) {
        this.tags = values;
    }

    @Override
    protected int layoutResource() {
        return R.layout.information_fragment_articles;
    }

    @Override
    protected void onCreate(View contentView) {
        super.onCreate(contentView);

        // The condition object is obtained through Life tied to this fragment, and the subclass
        // may choose its class through getConditionClass.
        conditionInformation = Life.condition(this, getConditionClass());
        conditionInformation.setKey(tags);
        conditionInformation.setQuote(true);

        viewLoading = contentView.findViewById(R.id.view_articles_loading);

        viewRecycler = contentView.findViewById(R.id.viewRecycler);
        viewRecycler.setAdapter(adapterInformation);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));

        viewContainer = contentView.findViewById(R.id.viewContainer);
        viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                conditionInformation.informationPaging();
            }
        });
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                conditionInformation.informationUpdating();
            }
        });

        // The loading view is shown only when no page has been delivered yet, so returning to a
        // fragment that already has data does not flash it.
        viewLoading.setVisibility(conditionInformation.plotPaging.getValue() == null ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is enabled only for a negative delay; with the default of 300 the list
        // is refreshed only by the timed reload.
        setManualUpdatingEnable(this.timeUpdatingDelay < 0);
        // Registered last so the views it touches already exist when a result is delivered.
        conditionInformation.plotPaging.add(this, characterInformation);
    }

    /**
     * Override to supply a subclass of TagsCondition; the returned class is what Life.condition
     * instantiates for this fragment.
     */
    protected Class<? extends TagsCondition> getConditionClass() {
        return TagsCondition.class;
    }

    private com.telrobex.platform.architecture.Character<IPaging<Information>> characterInformation = new com.telrobex.platform.architecture.Character<IPaging<Information>>() {

        @Override
        public void onSuccess(@NonNull IPaging<Information> data) {
            // Every outcome must end both the refresh and the load-more animations, since either
            // gesture may have started the request.
            viewContainer.setNoMoreData(data.isAll());
            viewContainer.finishRefresh();
            viewContainer.finishLoadMore();
            viewLoading.setVisibility(View.GONE);

            // The whole list is replaced by data.list; on an empty page it stays empty and the
            // container switches to its empty state.
            informationLocal.clear();

            if (!data.isEmpty()) {
                informationLocal.addAll(data.list);
            } else {
                viewContainer.switchEmpty();
            }

            adapterInformation.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            viewContainer.finishRefresh();
            viewContainer.finishLoadMore();
            viewLoading.setVisibility(View.GONE);
        }
    };

    /**
     * Cancels any pending reload and any running request first, so repeated calls never stack two
     * scheduled reloads.
     */
    protected void startUpdating(int delay) {
        stopUpdating();
        // Math.max clamps negative delays to 0, which posts the reload for the next message-loop
        // turn.
        viewRecycler.postDelayed(runnableUpdating, Math.max(0, delay));
    }

    protected void stopUpdating() {
        // Stopping the condition as well as the posted runnable means a request already in flight
        // is dropped when the page leaves view.
        conditionInformation.stopRequesting();
        viewRecycler.removeCallbacks(runnableUpdating);
    }

    private final Runnable runnableUpdating = new Runnable() {
        @Override
        public void run() {
            conditionInformation.informationUpdating();
        }
    };

    @Override
    public void onCurrent() {
        super.onCurrent();
        startUpdating(timeUpdatingDelay);
    }

    @Override
    public void onBackward() {
        super.onBackward();
        stopUpdating();
    }

    private final RecyclerView.Adapter adapterInformation = new RecyclerView.Adapter() {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createInformationHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindInformationHolder(holder, getInformation(position), position);
        }

        protected Information getInformation(int position) {
            // Out-of-range positions yield null instead of throwing; the holders treat null as an
            // empty row.
            return position < informationLocal.size() && position >= 0 ? informationLocal.get(position) : null;
        }

        @Override
        public int getItemViewType(int position) {
            Information information = getInformation(position);

            // Rows whose type is exactly "video" get view type 1, all others 0; the value reaches
            // createInformationHolder, which subclasses may override to use it.
            if (information != null && TextUtils.equals(information.type, "video")) {
                return 1;
            }

            return 0;
        }

        @Override
        public int getItemCount() {
            return informationLocal.size();
        }
    };

    /**
     * Always builds an ArticleViewHolder here, whatever the viewType; bindInformationHolder relies
     * on that for its cast.
     */
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(parent);
    }

    protected void bindInformationHolder(@NonNull RecyclerView.ViewHolder holder, Information information, int position) {
        ((ArticleViewHolder)holder).bindArticle(information);
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private ImagerView imgCover;

        public VideoViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.information_item_video, parent, false));
            textTitle = itemView.findViewById(R.id.textTitle);
            imgCover = itemView.findViewById(R.id.imgCover);
        }

        public void bindVideo(final Information information) {
            // A null item clears the title and hides the cover but keeps the row's space.
            if (information == null) {
                textTitle.setText(null);
                imgCover.setVisibility(View.INVISIBLE);
                return;
            }

            textTitle.setText(information.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), information.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            imgCover.round(imgCover.getResources().getDimensionPixelOffset(R.dimen.corner_medium))
                    .load(information.cover);
        }
    }

    private static class ArticleViewHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private TextView textContent;
        private RecyclerView recyclerStock;
        private TextView textTime;
        private ImagerView imgCover;
        /**
         * Each article row owns its own stock adapter, so a recycled row just receives new stocks
         * through update.
         */
        private StockAdapter stockAdapter = new StockAdapter();

        public ArticleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.information_item_article, parent, false));
            textTitle = itemView.findViewById(R.id.textTitle);
            textContent = itemView.findViewById(R.id.textContent);
            recyclerStock = itemView.findViewById(R.id.recycler_stock);
            textTime = itemView.findViewById(R.id.textTime);
            imgCover = itemView.findViewById(R.id.imgCover);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            // Horizontal so related stocks sit side by side under the article.
            manager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerStock.setLayoutManager(manager);
            recyclerStock.setAdapter(stockAdapter);
        }

        public void bindArticle(final Information information) {

            // A null item blanks the text and removes the cover from layout.
            if (information == null) {
                textTitle.setText(null);
                textContent.setText(null);
                textTime.setText(null);
                imgCover.setVisibility(View.GONE);
                return;
            }

            // Visibility is set in both branches because holders are reused; a row that once had
            // stocks would otherwise keep showing them.
            if (information.stock == null || information.stock.size() == 0) {
                recyclerStock.setVisibility(View.GONE);
            } else {
                recyclerStock.setVisibility(View.VISIBLE);
                stockAdapter.update(information.stock);
            }

            textTitle.setText(information.title);
            textContent.setText(information.desc);
            textTime.setText(information.time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), information.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Same reuse reason: the cover is explicitly hidden when the new item has none, with
            // rounded corners applied only when loading.
            if (!TextUtils.isEmpty(information.cover)) {
                imgCover.setVisibility(View.VISIBLE);
                imgCover.round(imgCover.getResources().getDimensionPixelOffset(R.dimen.corner_medium))
                        .load(information.cover);
            } else {
                imgCover.setVisibility(View.GONE);
            }
        }
    }

    private static class StockViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutStock;
        private TextView textName;
        private StockTextView textChange;

        public StockViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.information_item_information_stock, parent, false));
            layoutStock = itemView.findViewById(R.id.layout_stock);
            textName = itemView.findViewById(R.id.textName);
            textChange = itemView.findViewById(R.id.textChange);
        }
    }

    /**
     * Draws one chip per stock with its name, percent change and a background colour chosen from
     * the change state; tapping a chip opens the stock page by symbol.
     */
    public static class StockAdapter extends RecyclerView.Adapter<StockViewHolder> {

        /**
         * 标准色
         */
        private int[] backgroundColors = {
                R.color.strategyStockNoneBackground,
                R.color.strategyStockRiseBackground,
                R.color.strategyStockFallBackground,
                R.color.strategyStockNoneBackground,
        };

        /**
         * Owned copy of the caller's list, so later changes to that list do not reach the adapter
         * until update is called again.
         */
        private final List<Stock> stocks = new ArrayList<>();

        /**
         * A null or empty list leaves the adapter empty; the redraw is requested in every case.
         */
        public void update(List<Stock> list) {
            stocks.clear();
            if (list != null && !list.isEmpty()) {
                stocks.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StockViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            final Stock stock = stocks.get(position);
            holder.textChange.setText(stock.getPercentVary());
            holder.textName.setText(stock.name);
            // mutate gives this row its own drawable state, so recolouring one chip does not
            // change others sharing the same background resource.
            GradientDrawable drawBackground = (GradientDrawable) holder.layoutStock.getBackground().mutate();
            // getState is used as an index into backgroundColors, so it must be 0 to 3; for
            // example state 1 picks the rise background and state 2 the fall background.
            drawBackground.setColor(SDKCompat.getColor(holder.itemView.getContext()
                    , backgroundColors[holder.textChange.getState()]));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the "/stock" route with the stock symbol as the "symbol" extra.
                    new DefaultUriRequest(v.getContext(), "/stock")
                            .putExtra("symbol", stock.getSymbol())
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stocks.size();
        }
    }
}
