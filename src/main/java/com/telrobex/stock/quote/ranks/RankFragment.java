/*
 * Shows a ranked stock list backed by a RankCondition. The two sort buttons and pull-to-refresh
 * restart the first page, and scrolling to the end appends the next page. Factories and setters
 * fill the rank and paging fields before onCreate, which copies them into the condition and
 * registers characterStocks on plotStocks. First pages replace the adapter items and later pages
 * are added; after each one, the no-more-data state follows RankCondition.isAll(). Subclasses
 * override getRecyclerItem to change the row and getChangedTitle to give the host a title through
 * Callback.
 */
package com.telrobex.stock.quote.ranks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockRanks;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.StockItem;
import com.telrobex.stock.quote.market.MarketFragment;
import com.telrobex.stock.quote.widgets.SortButton;
import com.telrobex.stock.repository.RankType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements RankType {

    public RankCondition conditionRank;

    /**
     * Set only when the host implements Callback; while it is null, title changes are not
     * reported.
     */
    private Callback callback;

    /**
     * Optional listener refreshed after every first-page result, whether it succeeds or fails.
     */
    private MarketFragment.Call call;

    private View viewSorts;
    protected SortButton sortPrice;
    protected SortButton sortVary;
    protected View viewDivider;
    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;

    /**
     * Hides the sort row and also stops the vary button from sending titles.
     */
    protected boolean isSortsHide;
    protected int rankSort = 1;
    protected int rankType = 15;
    protected int rankCategory = 252;
    protected int sizeLimit = 0;
    protected int sizePage = 20;
    /**
     * Only a value above 0 starts polling.
     */
    protected int timePolling = -1;

    private RecyclerAdapter adapterRank = new RecyclerAdapter();

    private boolean isRefreshAble = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof Callback)) {
            return;
        }

        this.callback = (Callback) context;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_fragment_rank;
    }

    @Override
    public void onCreate(View view) {

        viewSorts = view.findViewById(R.id.view_sorts);

        viewSorts.setVisibility(isSortsHide? View.GONE: View.VISIBLE);

        sortPrice = (SortButton) view.findViewById(R.id.sort_price);
        viewDivider = view.findViewById(R.id.view_divider);

        // The price button queries the fixed type 4 instead of rankType, and DOWN maps to sort 1.
        // The other button is reset so that only one button shows a direction.
        sortPrice.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton view, int sort) {

                sortVary.reset();

                conditionRank.switchType(false, (sort == SortButton.DOWN? 1: 0));

                conditionRank.updateInitial();
            }
        });

        sortVary = (SortButton) view.findViewById(R.id.sort_vary);

        // Returns the query to the configured rankType with the chosen direction and reloads the
        // first page.
        sortVary.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton view, int sort) {

                sortPrice.reset();

                conditionRank.switchType(true, (sort == SortButton.DOWN? 1: 0));

                conditionRank.updateInitial();

                if (callback == null) {
                    return;
                }

                if (!isSortsHide) {
                    callback.onTitleChanged(getChangedTitle(rankSort));
                }
            }
        });

        viewContainer = (ContainerLayout) view.findViewById(R.id.view_container);

        viewRecycler = (RecyclerView) view.findViewById(R.id.view_recycler);

        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));

        viewRecycler.setAdapter(adapterRank);

        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {

                conditionRank.updateInitial();
            }
        });

        viewContainer.setEnableRefresh(isRefreshAble);

        viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {

                tryLoadMore();
            }
        });

        // The listeners above read conditionRank only when they are called, so it can be assigned
        // after them.
        conditionRank = Life.condition(this, RankCondition.class);

        // Copies the factory and setter fields into the condition, so setLimit and setPolling
        // matter only when called before onCreate.
        conditionRank.updateCategory(rankCategory);
        conditionRank.updateType(rankType, rankSort);
        conditionRank.updateLimit(sizePage, sizeLimit);

        conditionRank.plotStocks.add(characterStocks);

        // Polling is set up only when setPolling gave a positive interval.
        if (timePolling > 0) {

            conditionRank.setDelayOnCurrent(timePolling);

            conditionRank.addPollingTask(conditionRank.plotStocks, this, timePolling);
        }

        // Makes the vary button show the direction of rankSort.
        if (isDown()) {

            sortVary.sortDown();

        } else {

            sortVary.sortUp();
        }
    }

    @Override
    public void onReset(Bundle arguments, boolean isForce) {

        // Does nothing when the fragment is already current, so a repeated reset does not run
        // onCurrent again.
        if (isOnCurrent()) {
            return;
        }

        onCurrent();
    }

    @Override
    public void onCurrent() {

        conditionRank.onCurrent();
    }

    @Override
    public void onBackward() {

        conditionRank.onBackward();
    }

    /**
     * Before onCreate the value is only stored, to be copied in later. Afterwards it goes to the
     * condition and the first page reloads. An unchanged category returns early without a reload.
     */
    public void setCategory(int category) {

        if (rankCategory == category) {
            return;
        }

        rankCategory = category;

        if (conditionRank == null) {
            return;
        }

        conditionRank.updateCategory(category);
        conditionRank.updateInitial();
    }

    protected boolean isDown() {

        return (rankSort == 1);
    }

    public void setRefreshAble(boolean refreshable) {

        this.isRefreshAble = refreshable;
    }

    public RankFragment setLimit(int pageSize, int limitSize) {

        this.sizePage = pageSize;
        this.sizeLimit = limitSize;

        return this;
    }

    public RankFragment setPolling(int polling) {

        this.timePolling = polling;

        return this;
    }

    private com.telrobex.platform.architecture.Character<StockRanks> characterStocks = new com.telrobex.platform.architecture.Character<StockRanks>() {
        @Override
        public void onSuccess(StockRanks ranks) {

            if (call != null) {
                call.refresh();
            }

            // Replaces all rows; a null or empty list leaves the adapter empty.
            List<RecyclerItem> items = new ArrayList<>();

            if (ranks.list != null && !ranks.list.isEmpty()) {
                for (Stock stock : ranks.list) {

                    items.add(getRecyclerItem(stock));
                }
            }

            adapterRank.setItems(items);

            // By now loadInitial's map step has already updated sizeLoad, so isAll() reflects this
            // page.
            viewContainer.setNoMoreData(conditionRank.isAll());

            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {

            viewContainer.finishRefresh();

            if (call != null) {
                call.refresh();
            }
        }
    };

    protected RecyclerItem getRecyclerItem(Stock stock) {

        return new StockItem(stock);
    }

    protected void tryLoadMore() {

        // Each call adds a new observer to plotMore before loadMore starts the request; this
        // observer appends rows instead of replacing them.
        conditionRank.plotMore.add(this, new com.telrobex.platform.architecture.Character<StockRanks>() {
            @Override
            public void onSuccess(StockRanks ranks) {

                List<RecyclerItem> items = new ArrayList<>();

                if (ranks.list != null && !ranks.list.isEmpty()) {
                    for (Stock stock : ranks.list) {

                        items.add(getRecyclerItem(stock));
                    }
                }

                adapterRank.addItems(items);

                viewContainer.setNoMoreData(conditionRank.isAll());

                viewContainer.finishLoadMore();
            }

            @Override
            public void onFail(Throwable e) {

                viewContainer.finishLoadMore();
            }
        });

        conditionRank.loadMore();
    }

    /**
     * Null by default; subclasses supply a title.
     */
    protected String getChangedTitle(int sort) {

        return null;
    }

    public void setCall(MarketFragment.Call call) {
        this.call = call;
    }

    public interface Callback {

        void onTitleChanged(String title);
    }
}
