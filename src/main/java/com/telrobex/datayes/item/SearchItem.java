/*
 * Binds one Stock search result into a list row that shows its name and code. Tapping the row
 * opens FinancialActivity for that stock with its code, name, symbol and a fixed origin label as
 * extras, then reports the click to the analytics helper. The item supplies the layout, view type
 * and holder, and the holder fills the views in onData.
 */
package com.telrobex.datayes.item;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrobex.datayes.R;
import com.telrobex.datayes.financial.FinancialActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchItem extends RecyclerItem<Stock> {

    public SearchItem(Stock stock) {
        super(stock);
    }

    @Override
    public int getLayout() {
        return R.layout.datayes_financial_item_search;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new SearchHolder(view);
    }

    @Override
    public int getType() {
        // A fixed view type of 1, which the adapter can use to tell this row apart from other item
        // kinds.
        return 1;
    }


    private static class SearchHolder extends RecyclerHolder<SearchItem> {

        private TextView textName;
        private TextView textCode;

        public SearchHolder(View view) {
            super(view);
            this.textName = view.findViewById(R.id.text_name);
            this.textCode = view.findViewById(R.id.text_code);
        }

        @Override
        public void onData(int position, SearchItem item) {
            // The stock is final so the anonymous listener can capture it. The listener is
            // replaced on every bind, so a recycled row opens the stock it currently shows.
            final Stock data = item.getData();
            textName.setText(data.name);
            textCode.setText(data.code);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), FinancialActivity.class);
                    intent.putExtra("code", data.code);
                    intent.putExtra("name", data.name);
                    intent.putExtra("symbol", data.getSymbol());
                    // The "from" extra tells the financial screen which entry point opened it.
                    intent.putExtra("from", "搜索");
                    getContext().startActivity(intent);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }


}
