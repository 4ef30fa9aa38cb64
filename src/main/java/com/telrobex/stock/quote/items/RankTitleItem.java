/*
 * Header row for a ranking block. Tapping its title flips the item's expanded flag. Its "more"
 * button opens the ranks page, passing the item's rankType and rankSort as the "type" and "sort"
 * extras. Both clicks are reported to the Sensors Analytics SDK.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RankTitleItem extends RecyclerItem<String> {

    public static final int TYPE = 104;

    /**
     * Both values are passed unchanged to the ranks page and are not interpreted here.
     */
    private int rankType;
    private int rankSort;

    public RankTitleItem(int rankType, int rankSort, String data) {
        super(data);
        this.rankType = rankType;
        this.rankSort = rankSort;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_market_item_rank_title;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new RankTitleHolder(view);
    }

    @Override
    public int getType() {
        return RankTitleItem.TYPE;
    }

    private static class RankTitleHolder extends RecyclerHolder<RankTitleItem> {
        private TextView textTitle;
        private View btnMore;

        public RankTitleHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            btnMore = itemView.findViewById(R.id.btn_more);
        }

        @Override
        public void onBind(int position, final RankTitleItem rankTitleItem) {
            // The selected state mirrors isExpanded at bind time, which lets the layout style an
            // expanded title differently.
            textTitle.setSelected(rankTitleItem.isExpanded());
            textTitle.setText(rankTitleItem.getData());
            textTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only flips the flag on the item; textTitle's selected state is set from it
                    // at the next bind.
                    rankTitleItem.setExpanded(!rankTitleItem.isExpanded());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: an item built with rankType 2 and rankSort 1 starts
                    // "/stock/quote/ranks" with type=2 and sort=1.
                    new DefaultUriRequest(getContext(), "/stock/quote/ranks")
                            .putExtra("type", rankTitleItem.rankType)
                            .putExtra("sort", rankTitleItem.rankSort)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
