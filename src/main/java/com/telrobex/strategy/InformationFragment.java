/*
 * TagsFragment subclass that switches the inherited conditionInformation to quote mode and renders
 * each Information item with one holder type. The holder shows the title, description and time,
 * fills a horizontal stock strip through its own StockAdapter, and opens the item's link on click.
 */
package com.telrobex.strategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.model.Information;
import com.telrobex.information.tags.TagsFragment;
import com.telrobex.platform.common.AppNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InformationFragment extends TagsFragment {

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // Runs after super.onCreate has returned, so it acts on the condition the base class set
        // up.
        conditionInformation.setQuote(true);
    }

    @Override
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int positionStart) {
        // positionStart is not used; every row gets the same holder type.
        return new InformationViewHolder(parent);
    }

    @Override
    protected void bindInformationHolder(RecyclerView.ViewHolder holder, Information information, int position) {
        ((InformationViewHolder) holder).onBindInformation(information);
    }

    private static class InformationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder keeps one adapter for its lifetime; later binds replace its data through
         * update instead of creating a new adapter.
         */
        private StockAdapter adapterStock = new StockAdapter();

        private TextView textTitle;
        private TextView textContent;
        private TextView textTime;
        private RecyclerView recyclerStock;

        public InformationViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.strategy_item_information, parent, false));
            textTitle = itemView.findViewById(R.id.textTitle);
            textContent = itemView.findViewById(R.id.textContent);
            textTime = itemView.findViewById(R.id.textTime);
            recyclerStock = itemView.findViewById(R.id.recyclerStock);
            // Lays the stocks out horizontally in a single row inside the item.
            recyclerStock.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerStock.setAdapter(adapterStock);
        }

        public void onBindInformation(final Information information) {
            // A null item blanks the three text fields and returns before the click listener and
            // stock strip are touched.
            if (information == null) {
                textTitle.setText(null);
                textContent.setText(null);
                textTime.setText(null);
                return;
            }
            textTitle.setText(information.title);
            textContent.setText(information.desc);
            textTime.setText(information.time);
            // The listener is rebuilt on every bind so it captures the currently bound item's
            // link. It also reports the click to Sensors analytics.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), information.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            adapterStock.update(information.stock);
        }
    }
}
