/*
 * Section header row showing a title string and a "more" button. moduleType picks which list page
 * the button opens through a router request, and the click is reported to the Sensors Analytics
 * SDK.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ModuleTitleItem extends RecyclerItem<String> {

    public static final int TYPE = 101;

    /**
     * 0 routes to industries; any other value routes to concepts.
     */
    private int moduleType;

    public ModuleTitleItem(int moduleType, String data) {
        super(data);
        this.moduleType = moduleType;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_market_item_title;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ModuleTitleHolder(view);
    }

    @Override
    public int getType() {
        return ModuleTitleItem.TYPE;
    }

    private static class ModuleTitleHolder extends RecyclerHolder<ModuleTitleItem> {

        private TextView textTitle;
        private View btnMore;

        public ModuleTitleHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            // Clears any drawables the layout places around the title, once per holder rather than
            // on every bind.
            textTitle.setCompoundDrawables(null, null, null, null);
            btnMore = itemView.findViewById(R.id.btn_more);
        }

        @Override
        public void onBind(final int position, final ModuleTitleItem item) {
            textTitle.setText(item.getData());
            // setOnClickListener replaces the previous listener, so a recycled holder always
            // routes for the item bound last.
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: moduleType 0 opens "/stock/quote/industries", while 1 or any other
                    // number opens "/stock/quote/concepts".
                    String url = item.moduleType == 0 ? "/stock/quote/industries" : "/stock/quote/concepts";
                    new DefaultUriRequest(getContext(), url).start();
                    // Records the click for analytics after the route has started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
