/*
 * Lists F10 sections for the stock shown by the quote screen. onCreate wires the recycler to
 * adapterF10, takes the activity's F10Condition, gives it StockTimePushCondition as its stock
 * source and registers characterF10 on plotF10s; onReset and onCurrent then start stockF10s, and
 * each result replaces the adapter's items.
 */
package com.telrobex.stock.quote.extras;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.charts.QuoteCondition;
import com.telrobex.stock.quote.charts.StockTimePushCondition;

import java.util.List;

public class F10Fragment extends BaseFragment {

    private RecyclerView viewRecycler;
    private RecyclerAdapter adapterF10 = new RecyclerAdapter();
    private F10Condition conditionF10;
    /**
     * Receives every list from plotF10s; on failure the stack trace is printed and the rows
     * already shown stay.
     */
    private Character<List<RecyclerItem>> characterF10 = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> data) {
            adapterF10.setItems(data);
        }

        @Override
        public void onFail(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Factory that only sets the title; the fragment takes no stock argument, as the stock comes
     * from the source wired in onCreate.
     */
    public static F10Fragment obtain(String title) {
        F10Fragment fragment = new F10Fragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_fragment_announces;
    }

    @Override
    public void onCreate(View root) {
        viewRecycler = (RecyclerView) root.findViewById(R.id.view_recycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterF10);
        conditionF10 = Life.condition(activity, F10Condition.class);
        conditionF10.addStockSource(this, (QuoteCondition) Life.condition(activity, StockTimePushCondition.class));
        conditionF10.plotF10s.add(this, characterF10);
    }

    @Override
    public void onReset(Bundle bundle, boolean firstTime) {
        conditionF10.stockF10s();
    }

    @Override
    public void onCurrent() {
        // The condition is told it is current before rows are requested; updateStock reloads by
        // itself only while isCurrent() is true.
        conditionF10.onCurrent();
        conditionF10.stockF10s();
    }

    @Override
    public void onBackward() {
        conditionF10.onBackward();
    }
}
