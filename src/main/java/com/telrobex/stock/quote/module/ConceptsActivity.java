/*
 * Screen showing the concept ranking. It shares ConceptCondition with the stock screen but uses
 * only plotConcepts, registered as a polling task with 3000 and rendered by characterConcepts.
 * Pull to refresh and the single sort button both request a fresh ranking. The condition is made
 * current in onStart and moved to the background in onStop.
 */
package com.telrobex.stock.quote.module;

import android.os.Bundle;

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

public class ConceptsActivity extends StockBaseActivity {

    private ConceptCondition conditionConcept;
    private RecyclerAdapter adapterConcept = new RecyclerAdapter();
    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;
    private SortButton sortVary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_quote_activity_concepts);
        setupActionBarWithTool((Toolbar) findViewById(R.id.view_tool));

        viewContainer = findViewById(R.id.view_container);
        viewRecycler = findViewById(R.id.view_recycler);
        sortVary = findViewById(R.id.sort_vary);

        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                conditionConcept.updateConcepts();
            }
        });

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterConcept);

        // The button's down state sets descending order, and the ranking reloads.
        sortVary.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton button, int index) {
                conditionConcept.switchConceptsOrder(button.isDown());
            }
        });

        conditionConcept = Life.condition(this, ConceptCondition.class);
        conditionConcept.setDelayOnCurrent(3000);
        // Ties polling of plotConcepts to this screen, with 3000 as the interval argument.
        conditionConcept.addPollingTask(conditionConcept.plotConcepts, this, 3000);
        conditionConcept.plotConcepts.add(this, characterConcepts);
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
        conditionConcept.onCurrent();
    }

    @Override
    protected void onStop() {

        super.onStop();
        conditionConcept.onBackward();
    }

    private com.telrobex.platform.architecture.Character<List<RecyclerItem>> characterConcepts = new com.telrobex.platform.architecture.Character<List<RecyclerItem>>() {

        @Override
        public void onSuccess(List<RecyclerItem> dataBag) {
            // Success replaces all rows and ends any pull-to-refresh in progress.
            adapterConcept.setItems(dataBag);
            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {
            // A failed load clears the list and still ends the refresh indicator.
            adapterConcept.setItems(null);
            viewContainer.finishRefresh();
        }
    };
}
