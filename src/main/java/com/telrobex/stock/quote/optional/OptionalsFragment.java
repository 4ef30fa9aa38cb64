/*
 * Shows the user's stock watchlist in a RecyclerView and keeps its quotes current through an
 * OptionalPushCondition, which onCreate obtains and which every later callback uses. A full list
 * arrives through plotOptionals and replaces the adapter items, then a delayed runnable asks the
 * condition for quotes covering only the visible rows. Replies through plotStocksUpdate (a map
 * keyed by code) and plotStocksPush (a list) patch the visible OptionalItem data in place and
 * notify only the changed range. Scrolling cancels the pending poll and makes both reply handlers
 * drop updates, and polling resumes 300 ms after the list goes idle. Sort buttons send an
 * OptionalsOrder to the condition, and tapping the name header clears sorting.
 */
package com.telrobex.stock.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.L;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.stock.database.BelongService;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.widgets.SortButton;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OptionalsFragment extends BaseFragment
    {
    /**
     * 股票
     */
    protected OptionalPushCondition conditionOptional;

    /**
     * Single adapter: characterOptionals replaces its items wholesale, while both quote handlers
     * only notify row ranges on it.
     */
    protected RecyclerAdapter adapterOptional = new RecyclerAdapter();

    /**
     * 控件
     */
    protected ContainerLayout viewContainer;
    protected RecyclerView viewRecycler;
    protected TextView textName;

    protected SortButton sortPrice;
    protected SortButton sortVary;

    protected ImageView imageSearch;
    protected ImageView imageDdit;

    protected Observer<Boolean> observerEditable;

    /**
     * 是否在刷新
     */
    private boolean isRefresh;

    /**
     * True while the list is dragging or settling; both quote handlers return early while it is
     * set, so rows are not rewritten mid-scroll.
     */
    private boolean isScrolling;

    protected final Runnable runnableQuote = new Runnable()
        {
        @Override
        public void run()
            {
            // Skips the poll when this page is not current; a later list load or scroll-idle posts
            // the runnable again.
            if (!isOnCurrent())
                {
                return;
                }
            LinearLayoutManager layoutManager = (LinearLayoutManager) viewRecycler.getLayoutManager();
            // Requests quotes for the visible window only, e.g. rows 3 to 12, whose replies then
            // come back through the two stock plots.
            conditionOptional.updateOptionalsQuotes(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        };

    protected com.telrobex.platform.architecture.Character<List<RecyclerItem>> characterOptionals = new com.telrobex.platform.architecture.Character<List<RecyclerItem>>()
        {
        @Override
        public void onSuccess(List<RecyclerItem> list)
            {
            // Stops the pull-to-refresh indicator before the new items replace the old ones.
            viewContainer.finishRefresh();
            adapterOptional.setItems(list);
            //轮询获取行情
            executeQuotePolling(1000);
            }

        @Override
        public void onFail(Throwable e)
            {
            e.printStackTrace();
            super.onFail(e);
            viewContainer.finishRefresh();
            isRefresh = false;
            }
        };

    protected com.telrobex.platform.architecture.Character<Map<String, Stock>> characterStocksUpdate = new com.telrobex.platform.architecture.Character<Map<String, Stock>>()
        {
        @Override
        public void onSuccess(Map<String, Stock> stocks)
            {
            // An empty map, or a reply during scrolling, leaves the rows unchanged.
            if (!stocks.isEmpty() && !isScrolling)
                {
                LinearLayoutManager layoutManager = (LinearLayoutManager) viewRecycler.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Clamps to the last index of listPrimary so the loop never passes it, e.g. last
                // visible 15 with 12 entries gives 11.
                int lastPosition = Math.min(layoutManager.findLastVisibleItemPosition(), conditionOptional.listPrimary.size() - 1);

                isRefresh = false;
                // firstPosition is -1 when no row is laid out, and first can exceed last after
                // clamping; neither case touches the adapter.
                if (firstPosition < 0 || firstPosition > lastPosition)
                    {
                    return;
                    }

                //更新旧数据
                List<RecyclerItem> itemList = conditionOptional.plotOptionals.getValue();
                // Looks each visible row up by its exact code; rows whose code is absent from the
                // map keep their old data.
                for (int i = firstPosition; i <= lastPosition; i++)
                    {
                    if (itemList.get(i) instanceof OptionalItem)
                        {
                        OptionalItem item = (OptionalItem) itemList.get(i);
                        if (item.getData() != null)
                            {
                            Stock stock = stocks.get(item.getData().code);
                            if (stock != null)
                                {
                                item.setData(stock);
                                }
                            }
                        }
                    }
                // Refreshes the whole visible window, e.g. rows 2 to 9 gives 8 items starting at
                // 2.
                adapterOptional.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
                }
            }

        @Override
        public void onFail(Throwable e)
            {
            super.onFail(e);
            L.d("OptionalPushCondition %s", e.getMessage());
            isRefresh = false;
            }
        };

    protected com.telrobex.platform.architecture.Character<List<Stock>> characterStocksPush = new com.telrobex.platform.architecture.Character<List<Stock>>()
        {
        @Override
        public void onSuccess(List<Stock> stocks)
            {
            if (stocks == null || stocks.isEmpty())
                {
                return;
                }

            // Pushed quotes that arrive during scrolling are discarded rather than queued.
            if (isScrolling)
                {
                return;
                }

            LinearLayoutManager layoutManager = ((LinearLayoutManager) viewRecycler.getLayoutManager());
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = Math.min(layoutManager.findLastVisibleItemPosition(), conditionOptional.listPrimary.size() - 1);

            int minPosition = Integer.MAX_VALUE;
            int maxPosition = -1;
            List<RecyclerItem> itemList = conditionOptional.plotOptionals.getValue();
            if (itemList == null || itemList.isEmpty())
                {
                return;
                }

            if (firstPosition < 0 || lastPosition < 0 || firstPosition > lastPosition)
                {
                return;
                }

            // Copy of the pushed stocks; matched ones are removed so the outer loop can stop once
            // every pushed stock has been placed.
            List<Stock> mutable = new ArrayList<>();
            mutable.addAll(stocks);
            for (int i = firstPosition; i <= lastPosition; i++)
                {
                if (!(itemList.get(i) instanceof OptionalItem) || ((OptionalItem) itemList.get(i)).getData() == null)
                    {
                    continue;
                    }

                if (mutable.isEmpty())
                    {
                    break;
                    }

                // Iterates the original list, not the copy, so a stock already matched can still
                // update another visible row with the same code.
                for (int j = 0; j < stocks.size(); j++)
                    {
                    Stock stock = stocks.get(j);
                    if (((OptionalItem) itemList.get(i)).getData().code.equalsIgnoreCase(stock.code))
                        {
                        mutable.remove(stock);
                        ((OptionalItem) itemList.get(i)).setData(stock);
                        // Tracks the bounds of changed rows; matches at 4 and 7 notify 4 items
                        // from 4, including the unchanged rows 5 and 6.
                        minPosition = Math.min(minPosition, i);
                        maxPosition = Math.max(maxPosition, i);
                        }
                    }
                }
            // maxPosition stays -1 when nothing matched, so no notification is sent.
            if (maxPosition >= minPosition && minPosition >= 0 && maxPosition < itemList.size())
                {
                adapterOptional.notifyItemRangeChanged(minPosition, maxPosition - minPosition + 1);
                }
            }

        @Override
        public void onFail(Throwable e)
            {
            super.onFail(e);
            L.d("OptionalPushCondition %s", e.getMessage());
            isRefresh = false;
            }
        };

    /**
     * Factory that only sets the title before returning the fragment.
     */
    public static OptionalsFragment obtain(String title)
        {
        OptionalsFragment fragment = new OptionalsFragment();
        fragment.setTitle(title);
        return fragment;
        }

    @Override
    protected int layoutResource()
        {
        return R.layout.stock_quote_fragment_optionals;
        }

    @Override
    public void onCreate(View parent)
        {
        super.onCreate(parent);

        this.textName = parent.findViewById(R.id.text_name);
        this.sortPrice = parent.findViewById(R.id.sort_price);
        this.sortVary = parent.findViewById(R.id.sort_vary);
        this.viewContainer = parent.findViewById(R.id.view_container);
        this.viewRecycler = parent.findViewById(R.id.view_recycler);
        this.imageSearch = parent.findViewById(R.id.image_search);
        this.imageDdit = parent.findViewById(R.id.image_edit);

        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterOptional);
        // With no item animator, the frequent range-change notifications redraw rows without
        // change animations.
        viewRecycler.setItemAnimator(null);
        viewContainer.setRefresh(new ContainerLayout.RefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout layout)
                {
                // Pull-to-refresh reloads the whole list through myOptionals; the result comes
                // back in characterOptionals.
                isRefresh = true;
                conditionOptional.myOptionals();
                }
        });

        sortVary.setChangedListener(new SortButton.OnSortChangedListener()
        {
            @Override
            public void onSortChanged(SortButton view, int state)
                {
                // Resetting the other button keeps a single sort column active; the direction
                // follows isDown on the button that changed.
                sortPrice.reset();
                conditionOptional.updateOrder(sortVary.isDown() ? OptionalsOrder.VARY_DESC : OptionalsOrder.VARY_ASC);
                textName.setText(R.string.stock_sort_cancel);
                }
        });

        sortPrice.setChangedListener(new SortButton.OnSortChangedListener()
        {
            @Override
            public void onSortChanged(SortButton view, int state)
                {
                sortVary.reset();
                conditionOptional.updateOrder(sortPrice.isDown() ? OptionalsOrder.PRICE_DESC : OptionalsOrder.PRICE_ASC);
                textName.setText(R.string.stock_sort_cancel);
                }
        });

        textName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
                {
                sortVary.reset();
                sortPrice.reset();
                conditionOptional.updateOrder(OptionalsOrder.NONE);
                textName.setText(R.string.stock_name);
                // Reports the click to the analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        });


        viewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {
                // Any non-idle state cancels the pending poll, so no quote request is made for a
                // window that is still moving.
                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                    {
                    viewRecycler.removeCallbacks(runnableQuote);
                    isScrolling = true;
                    }
                else
                    {
                    isScrolling = false;
                    // Resumes polling 300 ms after scrolling stops, for the rows now visible.
                    executeQuotePolling(300);
                    }

                }
        });

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page through the router by its "/search" path.
                final DefaultUriRequest request = new DefaultUriRequest(v.getContext(), "/search");
                request.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageDdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
                {
                openEditor();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        });

        // The condition must be in place before the refresh, sort and scroll listeners above fire,
        // since they all dereference it.
        this.conditionOptional = Life.condition(this, OptionalPushCondition.class);
        conditionOptional.plotOptionals.add(this, characterOptionals);
        conditionOptional.plotStocksUpdate.add(this, characterStocksUpdate);
        conditionOptional.plotStocksPush.add(this, characterStocksPush);
        }

    @Override
    public void onReset(Bundle bundle, boolean hidden)
        {
        // A reset while hidden does nothing; otherwise the condition is told this page is current
        // again.
        if (hidden)
            {
            return;
            }
        conditionOptional.onCurrent();
        isRefresh = true;
        }

    /**
     * Remove-then-post keeps at most one poll pending: calling with 300 and then 1000 lets only
     * the 1000 ms run fire.
     */
    protected void executeQuotePolling(int delay)
        {
        //移除上一次轮询
        viewRecycler.removeCallbacks(runnableQuote);
        viewRecycler.postDelayed(runnableQuote, delay);
        }

    public void setEditableObserver(Observer<Boolean> observer)
        {
        this.observerEditable = observer;
        }

    @Override
    public void onCurrent()
        {
        isRefresh = true;
        conditionOptional.onCurrent();
        // The status bar overlay mode is the opposite of the night flag read from the
        // "service_belong" service.
        boolean night = Router.getService(BelongService.class, "service_belong").isNight();
        Statusbar.overlayMode(activity, !night);
        }

    @Override
    public void onBackward()
        {
        // Leaving the page notifies the condition, cancels its work and restores overlay mode to
        // true.
        conditionOptional.onBackward();
        conditionOptional.cancel();
        Statusbar.overlayMode(activity, true);
        }

    public boolean isEditable()
        {
        // Editing is allowed only when the condition holds at least one stock.
        return !conditionOptional.isEmpty();
        }

    public void openEditor()
        {
        // The editor opens only while this page is current and the condition returns a non-empty
        // stock list, which travels as the "list" extra cast to Serializable.
        if (!isOnCurrent())
            {
            return;
            }

        if (conditionOptional != null)
            {
            List<Stock> list = conditionOptional.getOptionalStocks();
            if (list != null && !list.isEmpty())
                {
                Intent edit = new Intent(getActivity(), OptionalsActivity.class);
                edit.putExtra("list", (Serializable) list);
                startActivity(edit);
                }
            }
        }
    }
