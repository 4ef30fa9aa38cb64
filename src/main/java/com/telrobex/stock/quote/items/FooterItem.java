/*
 * Footer row for the recycler list. It inflates a fixed layout and reports view type 11111, and
 * its holder binds nothing, so the row's look comes entirely from the layout.
 */
package com.telrobex.stock.quote.items;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;

public class FooterItem extends RecyclerItem {

    public FooterItem() {
        // Passes null data, since the footer shows nothing item-specific.
        super(null);
    }

    public FooterItem(Object data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_optional_item_footer;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new FooterHolder(view);
    }

    @Override
    public int getType() {
        // Differs from the other row types in this package: 0, 101, 104 and 1201.
        return 11111;
    }

    private static class FooterHolder extends RecyclerHolder<FooterItem> {

        public FooterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position, FooterItem item) {

        }
    }
}
