/*
 * Binds one market index row: name, price, change and percent, a small line chart, and a click
 * that opens the index page. IndexItem carries the Index and the isHideConstituent flag.
 * IndexHolder reads both in onData and forwards the flag and symbol as route extras. Chart, price
 * and background colors follow the rise, fall or neutral state of the change text.
 */
package com.telrobex.stock.quote.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Index;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.view.DrawLineChart;
import com.telrobex.stock.widget.StockTextView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class IndexItem extends RecyclerItem<Index> {

    /**
     * Sent as the isHideConstituent extra when the row opens the index page; set through the
     * chainable setHideConstituent.
     */
    public boolean isHideConstituent;

    public IndexItem(Index data) {
        super(data);
    }

    public IndexItem setHideConstituent(boolean hideConstituent) {
        isHideConstituent = hideConstituent;
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_market_item_index;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new IndexHolder(itemView);
    }

    private static class IndexHolder extends RecyclerHolder<IndexItem> {

        private TextView textName;
        private TextView textPrice;
        private StockTextView textVary;
        private View layoutIndex;
        private DrawLineChart drawLine;

        public IndexHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textPrice = (TextView) itemView.findViewById(R.id.text_price);
            textVary = (StockTextView) itemView.findViewById(R.id.text_vary);
            layoutIndex = itemView.findViewById(R.id.layout_index);
            drawLine = (DrawLineChart) itemView.findViewById(R.id.draw_line);
        }

        @Override
        public void onData(int i, IndexItem item) {

            Index index = item.getData();

            // A new listener is set on each bind, capturing this bind's index and item. With an
            // empty symbol the click is only tracked and no page opens.
            layoutIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(index.symbol)){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }else{
                        new DefaultUriRequest(getContext(), "/stock/index")
                                .putExtra("isHideConstituent",item.isHideConstituent)
                                .putExtra("symbol", index.symbol)
                                .start();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                }
            });
            textName.setText(index.name);
            textPrice.setText(index.priceCurrent());
            // Two spaces separate the absolute change from the percent.
            textVary.setText(String.format("%s  %s", index.getValueVary(), index.percentVary()));

            drawLine.setTime(true);
            // INVISIBLE rather than GONE keeps the chart's space, so rows without line data keep
            // the same layout.
            if (index.stockLineShader != null) {
                drawLine.setMaxVlaue(index.stockLineShader.maxValue);
                drawLine.setMinValue(index.stockLineShader.minValue);
                drawLine.setValue(index.stockLineShader.value);
                drawLine.setVisibility(View.VISIBLE);
            } else {
                drawLine.setVisibility(View.INVISIBLE);
            }
            // Runs after textVary.setText, so the price copies whatever color the change text
            // holds at this point.
            textPrice.setTextColor(textVary.getCurrentTextColor());
            // Every branch below overwrites these defaults; the neutral branch uses transparent
            // shader colors.
            int background = R.drawable.stock_quote_market_index_rise_background;
            int textColor = R.color.stock_quote_rise;
            int shaderStartColor = R.color.stock_quote_market_index_shader_rise_start_color;
            int shaderEndColor = R.color.stock_quote_market_index_shader_rise_end_color;
            // state 1: rise, 2: fall
            if (textVary.getState() == StockTextView.RISE) {
                background = R.drawable.stock_quote_market_index_rise_background;
                textColor = R.color.stock_quote_rise;
                shaderStartColor = R.color.stock_quote_market_index_shader_rise_start_color;
                shaderEndColor = R.color.stock_quote_market_index_shader_rise_end_color;
            } else if (textVary.getState() == StockTextView.FALL) {
                background = R.drawable.stock_quote_market_index_fall_background;
                textColor = R.color.stock_quote_fall;
                shaderStartColor = R.color.stock_quote_market_index_shader_fall_start_color;
                shaderEndColor = R.color.stock_quote_market_index_shader_fall_end_color;
            } else {
                background = R.drawable.stock_quote_market_index_normal_background;
                textColor = R.color.stock_quote_normal;
                shaderStartColor = R.color.transparent;
                shaderEndColor = R.color.transparent;
            }
            // Colors are resolved from the holder's resources on each bind.
            drawLine.setBrokenLineColor(getResources().getColor(textColor));
            drawLine.setShaderColor(getResources().getColor(shaderStartColor), getResources().getColor(shaderEndColor));
            layoutIndex.setBackgroundResource(background);
        }
    }
}
