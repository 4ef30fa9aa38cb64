/*
 * Screen listing the stocks of one concept, whose id and title arrive as intent extras. It hands
 * the id to a ConceptCondition. It shows the rows from plotStocks and redraws single rows at the
 * positions posted on plotPush. Two sort buttons exclude each other; each picks a rank field and
 * direction and reloads the list. The condition is told when the screen becomes current or goes to
 * the background, and pushes stop on destroy.
 */
package com.telrobex.stock.quote.module;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class ConceptStocksActivity extends StockBaseActivity {

    private ConceptCondition conditionConcept;
    private RecyclerAdapter adapterStocks = new RecyclerAdapter();
    private TextView textTitle;
    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;
    private SortButton sortVary;
    private SortButton sortPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_quote_activity_concept_stocks);
        setupActionBarWithTool((Toolbar) findViewById(R.id.view_tool));

        textTitle = findViewById(R.id.text_title);
        viewContainer = findViewById(R.id.view_container);
        viewRecycler = findViewById(R.id.view_recycler);
        sortVary = findViewById(R.id.sort_vary);
        sortPrice = findViewById(R.id.sort_price);

        // Pull to refresh reloads the stocks; characterStocks ends the refresh on success and on
        // failure alike.
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                conditionConcept.updateStocks();
            }
        });

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterStocks);
        // With no item animator, a push's notifyItemChanged redraws its row without a change
        // animation.
        viewRecycler.setItemAnimator(null);

        // Price sort resets the change button and uses rankType 4; the button's down state means
        // descending.
        sortPrice.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton button, int index) {
                sortVary.reset();
                conditionConcept.switchStockOrder(4, button.isDown());
            }
        });

        // Change sort resets the price button and uses rankType 15.
        sortVary.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton button, int index) {
                sortPrice.reset();
                conditionConcept.switchStockOrder(15, button.isDown());
            }
        });

        conditionConcept = Life.condition(this, ConceptCondition.class);
        String id = Intents.getString(getIntent(), "id");
        String title = Intents.getString(getIntent(), "title");
        // Must come before any stock load, since conceptStocks requests stocks for the stored id.
        conditionConcept.setConcept(id);
        textTitle.setText(title);
        conditionConcept.setDelayOnCurrent(3000);
        conditionConcept.plotStocks.add(this, characterStocks);
        conditionConcept.plotPush.add(this, characterPush);
        // Records the visit with the concept's id and title.
        Collector.track("Concept", Property.obtain()
                .add("trade_id", id)
                .add("trade_name", title)
                .get());
        // The change button in its down state is the starting order.
        sortVary.sortDown();
    }

    @Override
    protected void onReset(Bundle savedInstanceState, boolean isExtra) {
        // A reset goes back to the default change sort.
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

    @Override
    protected void onDestroy() {
        // Stops the real-time pushes that each stock load opens.
        conditionConcept.cancelPush();
        super.onDestroy();
    }

    private com.telrobex.platform.architecture.Character<Integer> characterPush = new com.telrobex.platform.architecture.Character<Integer>() {
        @Override
        public void onSuccess(Integer dataBag) {
            // Positions outside the current rows are dropped; e.g. with 20 rows, 5 redraws row 5,
            // while -1 or 20 does nothing.
            if (dataBag >= 0 && dataBag < adapterStocks.getItems().size()) {
                adapterStocks.notifyItemChanged(dataBag);
            }
        }
    };

    private com.telrobex.platform.architecture.Character<List<RecyclerItem>> characterStocks = new com.telrobex.platform.architecture.Character<List<RecyclerItem>>() {

        @Override
        public void onSuccess(List<RecyclerItem> dataBag) {
            adapterStocks.setItems(dataBag);
            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {
            // A failed load clears the list instead of leaving old rows shown.
            adapterStocks.setItems(null);
            viewContainer.finishRefresh();
        }
    };
}
