/*
 * Shows one selected-stock entry as a list row with its name, code and join time. The item
 * supplies the row layout and builds the holder. The holder looks up its text views once, and each
 * bind refills them from the item's data. A click on the row opens the "/vipteam/stockcase" route
 * with the entry's id.
 */
package com.telrobex.strategy.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.strategy.R;
import com.telrobex.strategy.model.Strategy;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class HistoryStocksItem extends RecyclerItem<Strategy.Selected> {

    private String roomId;

    /**
     * The entry is handed to the base item, which returns it through getData() when the row is
     * bound.
     */
    public HistoryStocksItem(Strategy.Selected data, String roomId) {
        super(data);
        this.roomId = roomId;
    }

    @Override
    public int getLayout() {
        return R.layout.strategy_item_history_stocks;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new HistoryStocksHolder(itemView);
    }

    private static class HistoryStocksHolder extends RecyclerHolder<HistoryStocksItem> {

        private TextView tvName;
        private TextView tvCode;
        private TextView tvTime;
        private TextView tvRateMax;
        private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        /**
         * Each holder has its own formatter, so bound rows never share one SimpleDateFormat. The
         * pattern gives year/month/day and 24-hour hour:minute in the device's default time zone.
         */
        private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        public HistoryStocksHolder(View itemView) {
            super(itemView);
            // The views are found once per holder and then reused on every bind of a recycled row.
            tvName = itemView.findViewById(R.id.tv_name);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRateMax = itemView.findViewById(R.id.tv_rate_max);
        }

        @Override
        public void onBind(int position, HistoryStocksItem item) {
            super.onBind(position, item);

            Strategy.Selected data = item.getData();

            // With no data or no stock, every text field shows "--". Binding stops early and any
            // click listener from an earlier bind is cleared on this path.
            if (data == null || data.stock == null) {
                itemView.setOnClickListener(null);
                tvName.setText("--");
                tvCode.setText("--");
                tvTime.setText("--");
                return;
            }

            tvName.setText(data.stock.name);
            tvCode.setText(data.stock.code);
            // getCreatedAt() turns seconds into milliseconds, and DateFormat.format accepts that
            // Number as epoch millis. For example, createdAt 60 becomes 60000, one minute after
            // the epoch. A createdAt of 0 shows the epoch itself.
            tvTime.setText(simpleDateFormat.format(data.getCreatedAt()));
            // A new listener replaces any earlier one, so a recycled row always opens the entry it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route request carries the entry id as the "id" extra. The click is then
                    // reported to the analytics auto-tracker.
                    new DefaultUriRequest(getContext(), "/vipteam/stockcase")
                            .putExtra("id", data.id)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
