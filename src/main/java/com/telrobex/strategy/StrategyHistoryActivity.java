/*
 * Lists a strategy's stock history in pages, with pull-to-refresh and load-more. onCreate
 * registers characterStocksHistory with the StrategyCondition, reads the strategy id from the
 * intent extra "id", and asks for page 1 with 15 entries. The page field is shared: each request
 * sets it first, and the callback reads it to replace the list on page 1, append on later pages,
 * or step back after a failure.
 */
package com.telrobex.strategy;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.utils.Intents;
import com.telrobex.strategy.items.HistoryStocksItem;
import com.telrobex.strategy.model.Strategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StrategyHistoryActivity extends BaseActivity
        implements ContainerLayout.RefreshListener, ContainerLayout.LoadMoreListener {

    private Toolbar viewTool;
    private RecyclerView recyclerView;
    private ContainerLayout container;
    private StrategyCondition conditionStrategy;

    private String strategyId;
    private int page = 1;

    private final RecyclerAdapter recyclerAdapter = new RecyclerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init ui.
        setContentView(R.layout.strategy_activity_history);
        // initView must run first: it finds the container and recycler that the listener setup and
        // the callback below use.
        initView();

        // init data.
        container.setRefresh(this);
        container.setLoadMore(this);

        this.conditionStrategy = Life.condition(this, StrategyCondition.class);
        // Registered before the first request so that response has a receiver.
        this.conditionStrategy.plotStocksHistory.add(this, characterStocksHistory);

        this.strategyId = Intents.getString(getIntent(), "id");
        conditionStrategy.getStocksHistory(this.strategyId, page, 15);
    }

    private void initView() {
        // tool bar
        this.viewTool = findViewById(R.id.view_tool);
        setupActionBarWithTool(viewTool);

        // container
        this.container = findViewById(R.id.container);

        // recycler
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh starts again from a 15-entry first page, and onSuccess then replaces the whole
        // list because page is 1.
        page = 1;
        conditionStrategy.getStocksHistory(strategyId, page, 15);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // the first page holds 15 items, i.e. three pages of 5
        if (page == 1) page = 3;
        // Example: after page 1, the first load more moves page to 3 and asks for page 4 of size
        // 5, entries 16 to 20; the next one asks for page 5.
        conditionStrategy.getStocksHistory(strategyId, ++page, 5);
    }

    private final com.telrobex.platform.architecture.Character<List<Strategy.Selected>> characterStocksHistory = new com.telrobex.platform.architecture.Character<List<Strategy.Selected>>() {
        @Override
        public void onSuccess(List<Strategy.Selected> stocksHistory) {
            // Both are finished because the same callback answers refreshes and load-mores.
            container.finishRefresh();
            container.finishLoadMore();
            if (null != stocksHistory && stocksHistory.size() != 0) {
                List listRecyclerItem = new ArrayList<>();
                for (int i = 0; i < stocksHistory.size(); i++) {
                    listRecyclerItem.add(new HistoryStocksItem(stocksHistory.get(i), strategyId));
                }
                if (page == 1) {
                    recyclerAdapter.setItems(listRecyclerItem);
                } else {
                    recyclerAdapter.addItems(listRecyclerItem);
                }
            } else {
                // An empty first page shows the empty state; an empty later page tells the
                // container there is nothing more to load.
                if (page == 1) {
                    container.switchEmpty();
                } else {
                    container.setNoMoreData(true);
                }
            }
        }

        @Override
        public void onFail(Throwable t) {
            super.onFail(t);
            t.printStackTrace();
            // Example: a failed page 4 leaves page at 3 below, so the next load more, seeing page
            // is not 1, requests page 4 again; a failed page 1 keeps page at 1.
            container.finishRefresh();
            container.finishLoadMore();
            // A failed later page is requested again by the next load more.
            if (page > 1) page--;
        }
    };
}
