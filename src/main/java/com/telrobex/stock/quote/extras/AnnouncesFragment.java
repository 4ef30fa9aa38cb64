/*
 * Shows the current stock's announcements as a vertical list. onCreate wires a RecyclerView to an
 * adapter and obtains an AnnounceCondition through Life.condition. It then registers
 * characterAnnounces on that condition's plotAnnounces and adds a StockTimePushCondition as its
 * stock source. Each successful result replaces the adapter's items. onReset and onCurrent both
 * ask the condition to reload, and onBackward is passed straight through.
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
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.charts.StockTimePushCondition;

import java.util.List;

public class AnnouncesFragment extends BaseFragment {

    /**
     * Only the title is set here; nothing about the stock is passed in.
     */
    public static AnnouncesFragment obtain(String name) {
        AnnouncesFragment fragment = new AnnouncesFragment();
        fragment.setTitle(name);
        return fragment;
    }

    private RecyclerView viewRecycler;
    private RecyclerAdapter adapterAnnounce = new RecyclerAdapter();

    private AnnounceCondition conditionAnnounce;
    /**
     * Success replaces the whole item list in the adapter. Failure only prints the stack trace, so
     * the list shown last stays on screen.
     */
    private Character<List<AnnounceItem>> characterAnnounces = new Character<List<AnnounceItem>>() {
        @Override
        public void onSuccess(List<AnnounceItem> announceItems) {
            adapterAnnounce.setItems(announceItems);
        }

        @Override
        public void onFail(Throwable e) {
            e.printStackTrace();
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_fragment_announces;
    }

    @Override
    public void onCreate(View view) {
        viewRecycler = (RecyclerView) view.findViewById(R.id.view_recycler);

        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterAnnounce);

        // The condition must exist before the plot registration and stock source on the next
        // lines, and before the lifecycle callbacks below, which all use it.
        conditionAnnounce = Life.condition(activity, AnnounceCondition.class);
        conditionAnnounce.plotAnnounces.add(this, characterAnnounces);
        conditionAnnounce.addStockSource(this, Life.condition(activity, StockTimePushCondition.class));
    }

    @Override
    public void onReset(Bundle state, boolean force) {
        conditionAnnounce.onCurrent();
    }

    @Override
    public void onCurrent() {
        conditionAnnounce.onCurrent();
    }

    @Override
    public void onBackward() {
        conditionAnnounce.onBackward();
    }
}
