/*
 * Shows the stocks of one industry, sortable by change or price, by feeding IndustryCondition's
 * plots into a recycler adapter. onCreate reads the "id" and "title" extras and sets the industry
 * before sortVary.sortDown is called as its last step. The two sort buttons exclude each other,
 * and pull-to-refresh reloads with the current order. A full result replaces the adapter's rows,
 * while push indices redraw single rows. onStart and onStop forward to the condition's onCurrent
 * and onBackward, and onDestroy cancels push.
 */
package com.telrobex.stock.quote.module;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.Intents;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.StockBaseActivity;
import com.telrobex.stock.quote.widgets.SortButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class IndustryStocksActivity extends StockBaseActivity {

    private TextView textTitle;
    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;
    private SortButton sortVary;
    private SortButton sortPrice;

    private RecyclerAdapter adapterStocks = new RecyclerAdapter();

    private IndustryCondition conditionIndustry;

    private Character<Integer> characterPushIndex = new Character<Integer>() {
        @Override
        public void onSuccess(Integer integer) {
            // Drops the -1 posted for unmatched pushes and any index beyond the current list.
            if (integer >= 0 && integer < adapterStocks.getItems().size()) {
                adapterStocks.notifyItemChanged(integer);
            }
        }

        @Override
        public void onFail(Throwable t) {
            super.onFail(t);
        }
    };

    private Character<List<RecyclerItem>> characterStocks = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> stocks) {
            // Replaces every row and ends the refresh indicator.
            adapterStocks.setItems(stocks);
            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable t) {
            // Clears the list on failure and still ends refresh, so the indicator does not stay
            // open.
            adapterStocks.setItems(null);
            viewContainer.finishRefresh();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_quote_activity_industry_stocks);
        setupActionBarWithTool((Toolbar) findViewById(R.id.view_tool));
        textTitle = findViewById(R.id.text_title);
        viewContainer = findViewById(R.id.view_container);
        viewRecycler = findViewById(R.id.view_recycler);
        sortVary = findViewById(R.id.sort_vary);
        sortPrice = findViewById(R.id.sort_price);

        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                conditionIndustry.updateStocks();
            }
        });

        viewRecycler.setLayoutManager(new LinearLayoutManager(IndustryStocksActivity.this));
        viewRecycler.setAdapter(adapterStocks);
        // Without an item animator, per-row push updates redraw without RecyclerView's default
        // change animation.
        viewRecycler.setItemAnimator(null);

        sortPrice.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton view, int sort) {
                // Resets the other button so only one shows a direction; price is rank type 4 and
                // isDown selects descending.
                sortVary.reset();
                conditionIndustry.switchStockOrder(4, view.isDown());
            }
        });
        sortVary.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton view, int sort) {
                // Change is rank type 15; resetting the price button keeps the two exclusive.
                sortPrice.reset();
                conditionIndustry.switchStockOrder(15, view.isDown());
            }
        });

        conditionIndustry = Life.condition(this, IndustryCondition.class);

        String id = Intents.getString(getIntent(), "id");
        String name = Intents.getString(getIntent(), "title");
        // Must come before sortVary.sortDown below, since the stock request reads idIndustry when
        // it is built.
        conditionIndustry.setIndustry(id);
        textTitle.setText(name);
        conditionIndustry.setDelayOnCurrent(3000);
        // Both observers are registered with this activity as owner; push indices arrive
        // separately from full lists.
        conditionIndustry.plotStocks.add(this, characterStocks);
        conditionIndustry.plotPush.add(this, characterPushIndex);

        Collector.track("Industry", Property.obtain().add("trade_id", id).add("trade_name", name).get());
        sortVary.sortDown();
    }

    @Override
    protected void onReset(Bundle savedInstanceState, boolean saved) {
        // Restores the default order, change descending, by resetting the button and sorting down
        // again.
        sortVary.reset();
        sortVary.sortDown();
    }

    @Override
    protected void onStart() {
        super.onStart();
        conditionIndustry.onCurrent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        conditionIndustry.onBackward();
    }

    @Override
    protected void onDestroy() {
        // Push is cancelled before the base teardown runs.
        conditionIndustry.cancelPush();
        super.onDestroy();
    }
}
