/*
 * Edit screen for the watch list, filled from the stock list passed in the intent extra "list" as
 * OptionalEditItem rows. Rows can be dragged to reorder, moved to the top or selected for
 * deletion. mapSelected, keyed by stock code, is the selection; rows read it back through
 * isItemSelected. Deleting sends the selected stocks through conditionOptional and removes their
 * rows once the request succeeds. The menu action sends the current row order and closes the
 * screen on success.
 */
package com.telrobex.stock.quote.optional;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.StockBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionalsActivity extends StockBaseActivity implements OptionalEditItem.Callback {

    /**
     * Keyed by code, so selecting a row stores or removes exactly one entry for that stock.
     */
    private final Map<String, OptionalEditItem> mapSelected = new HashMap<>();
    private RecyclerAdapter adapterOptional = new RecyclerAdapter();

    private OptionalCondition conditionOptional;

    private ItemTouchHelper itemTouchHelper;
    private CheckBox checkAll;
    private TextView btnDel;
    private Toolbar viewTool;
    private RecyclerView viewRecycler;
    private ConstraintLayout viewConstraint;
    private ContainerLayout viewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_quote_activity_optionals);
        btnDel = findViewById(R.id.btn_del);
        viewTool = (Toolbar) findViewById(R.id.view_tool);
        viewRecycler = (RecyclerView) findViewById(R.id.view_recycler);
        viewConstraint = (ConstraintLayout) findViewById(R.id.view_constraint);
        viewContainer = (ContainerLayout) findViewById(R.id.view_container);
        checkAll = findViewById(R.id.check_all);
        setupActionBarWithTool(viewTool);

        // A missing or empty extra leaves the screen with no rows.
        List<Stock> stocks = (List<Stock>) getIntent().getSerializableExtra("list");

        List<RecyclerItem> items = new ArrayList<>();

        if (stocks != null && !stocks.isEmpty()) {
            for (Stock stock : stocks) {

                OptionalEditItem item = new OptionalEditItem(stock);
                item.setCallback(OptionalsActivity.this);
                items.add(item);
            }
        }

        adapterOptional.setItems(items);

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterOptional);

        // The drag callback works on the adapter's item list, which onOptionsItemSelected later
        // reads to send the order.
        ItemDragCallback callback = new ItemDragCallback(adapterOptional.getItems());
        callback.setCallback(new ItemDragCallback.Callback() {
            @Override
            public void onDragging(boolean dragging) {
                // Over-scroll dragging of the container is turned off while a row is being dragged
                // and back on afterwards.
                viewContainer.setEnableOverScrollDrag(!dragging);
            }
        });
        this.itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(viewRecycler);
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all rebuilds the selection: cleared first, then every row added when
                // checked, so unchecking empties it.
                mapSelected.clear();

                if (isChecked) {
                    for (int i = 0, k = adapterOptional.getItemCount(); i < k; i++) {
                        // The cast holds because onCreate adds only OptionalEditItem rows.
                        OptionalEditItem item = (OptionalEditItem) adapterOptional.getItem(i);
                        mapSelected.put(item.getData().code, item);
                    }
                }

                // All rows are redrawn so each picks up its new selected state.
                adapterOptional.notifyDataSetChanged();
                updateDelNumber(mapSelected.size());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delOptionals();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        conditionOptional = Life.condition(this, OptionalCondition.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stock_quote_optional_edit, menu);
        MenuItem completeItem = menu.findItem(R.id.menu_complete);
        SpannableString spannableString = new SpannableString(completeItem.getTitle());
        // The completion item's title is coloured over its full length.
        spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.stock_text_main)), 0 , spannableString.length(), 0);
        completeItem.setTitle(spannableString);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        List<RecyclerItem> items = adapterOptional.getItems();
        // With no rows left there is nothing to send, so any menu item simply closes the screen.
        if (items.isEmpty()) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        syncOptionals(items);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    private void syncOptionals(List<RecyclerItem> items) {
        final StringBuilder codes = new StringBuilder();
        for (RecyclerItem recyclerItem : items) {
            Stock stock = (Stock) recyclerItem.getData();
            if (stock != null) {
                // Each row adds a comma and the value of Quotes.isIndex for its code; rows without
                // data are skipped.
                codes.append(",").append(Quotes.isIndex(stock.code));
            }
        }

        com.telrobex.platform.architecture.Character<String> character = new com.telrobex.platform.architecture.Character<String>() {
            @Override
            public void onSuccess(String msg) {
                // The server message is shown and the screen closes only after a successful sync.
                Notifier.explain(OptionalsActivity.this.getActivity(), msg);
                OptionalsActivity.this.finish();
            }
        };

        // substring(1) drops the leading comma. Example: two rows give ",A,B", which is sent as
        // "A,B".
        conditionOptional
                .syncOptionals(codes.substring(1))
                .add(this, character);
    }

    private void delOptionals() {

        // With nothing selected no request is made.
        if (mapSelected.isEmpty()) {
            return;
        }

        // selects is a copy of mapSelected.values() taken now, so onSuccess removes the rows
        // that were sent, whatever the selection is later.
        final Collection<OptionalEditItem> selects = new ArrayList<>(mapSelected.values());

        List<Stock> checks = new ArrayList<>();

        for (OptionalEditItem item : selects) {
            checks.add(item.getData());
        }

        com.telrobex.platform.architecture.Character<OptionalResult> character = new com.telrobex.platform.architecture.Character<OptionalResult>() {
            @Override
            public void onSuccess(OptionalResult result) {

                StringBuilder codes = new StringBuilder();
                StringBuilder indexes = new StringBuilder();
                for (OptionalEditItem item : selects) {
                    // Each row is removed by its position at that moment, so earlier removals in
                    // this loop do not shift the lookup.
                    adapterOptional.removeItem(adapterOptional.getPosition(item));
                    codes.append(",").append(item.getData().name);
                    indexes.append(",").append(Quotes.isIndex(item.getData().code));
                }
                // The selection is emptied and the delete button reset once the rows are gone.
                mapSelected.clear();
                updateDelNumber(mapSelected.size());

                Notifier.explain(OptionalsActivity.this.getActivity(), result.message);
            }
        };

        conditionOptional
                .delOptionals(checks, false)
                .add(this, character);
    }

    @Override
    public void onItemStartDrag(OptionalEditItem.EditHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onItemMakeTop(OptionalEditItem item) {

        // A row already at the top is left alone; otherwise it is taken out and reinserted at
        // position 0.
        int index = adapterOptional.getPosition(item);

        if (index == 0) {
            return;
        }

        RecyclerItem removed = adapterOptional.removeItem(index);
        adapterOptional.addItem(0, removed);

        // Posting runs the scroll after the current frame, once the adapter change has been
        // applied.
        viewRecycler.post(new Runnable() {
            @Override
            public void run() {
                viewRecycler.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onItemSelected(OptionalEditItem item) {

        Stock stock = item.getData();

        // Each tap toggles the row's selection.
        if (mapSelected.containsKey(stock.code)) {
            mapSelected.remove(stock.code);
        } else {
            mapSelected.put(stock.code, item);
        }

        // Only the tapped row is redrawn.
        adapterOptional.notifyItemChanged(adapterOptional.getPosition(item));
        updateDelNumber(mapSelected.size());
    }

    protected void updateDelNumber(int number) {
        // Any non-zero count enables the button and shows the count after the label, for example 3
        // gives the label followed by "(3)"; zero disables it and shows the plain label.
        if (number != 0) {
            btnDel.setEnabled(true);
            btnDel.setText(String.format("%s(%s)", getResources().getString(R.string.stock_optional_delete), number));
        } else {
            btnDel.setEnabled(false);
            btnDel.setText(R.string.stock_optional_delete);
        }
    }

    @Override
    public boolean isItemSelected(OptionalEditItem item) {
        Stock stock = item.getData();
        // A row without stock data is never reported as selected.
        return stock == null ? false : mapSelected.containsKey(stock.code);
    }
}
