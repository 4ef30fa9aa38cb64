/*
 * Screen showing the industry ranking from an IndustryCondition. The condition's plotIndustries is
 * registered as a polling task with 3000 and rendered by characterIndustries. Pull to refresh
 * reloads the industries, and the single sort button switches between ascending and descending
 * order. The condition is made current in onStart and moved to the background in onStop.
 */
package com.telrobex.stock.quote.module;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.StockBaseActivity;
import com.telrobex.stock.quote.widgets.SortButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class IndustriesActivity extends StockBaseActivity {

    private IndustryCondition conditionIndustry;
    private RecyclerAdapter adapterIndustry = new RecyclerAdapter();
    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;
    private SortButton sortVary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_quote_activity_industries);
        setupActionBarWithTool((Toolbar) findViewById(R.id.view_tool));

        viewContainer = findViewById(R.id.view_container);
        viewRecycler = findViewById(R.id.view_recycler);
        sortVary = findViewById(R.id.sort_vary);

        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                conditionIndustry.updateIndustries();
            }
        });

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterIndustry);

        sortVary.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton button, int index) {
                // The button's down state sets descending order for the industry list.
                conditionIndustry.switchIndustriesOrder(button.isDown());
            }
        });

        conditionIndustry = Life.condition(this, IndustryCondition.class);
        conditionIndustry.setDelayOnCurrent(3000);
        // Ties polling of plotIndustries to this screen, with 3000 as the interval argument.
        conditionIndustry.addPollingTask(conditionIndustry.plotIndustries, this, 3000);
        conditionIndustry.plotIndustries.add(this, characterIndustries);
        // The button starts in its down state, which is the default order.
        sortVary.sortDown();
    }

    @Override
    protected void onReset(Bundle savedInstanceState, boolean isExtra) {
        // A reset goes back to the default descending sort.
        sortVary.reset();
        sortVary.sortDown();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Logs the start time in milliseconds under the tag "tag".
        Log.e("tag","start"+System.currentTimeMillis());
        conditionIndustry.onCurrent();
    }

    @Override
    protected void onStop() {

        super.onStop();
        conditionIndustry.onBackward();
    }

    private com.telrobex.platform.architecture.Character<List<RecyclerItem>> characterIndustries = new com.telrobex.platform.architecture.Character<List<RecyclerItem>>() {

        @Override
        public void onSuccess(List<RecyclerItem> dataBag) {
            // Success replaces all rows and ends any pull-to-refresh in progress.
            adapterIndustry.setItems(dataBag);
            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {
            // A failed load clears the list and still ends the refresh indicator.
            adapterIndustry.setItems(null);
            viewContainer.finishRefresh();
        }
    };
}
