/*
 * Section header row for F10 lists, built by F10Condition around one F10.Item, with the section's
 * table rows set as its children. The holder shows the item's name, hides the top divider view on
 * the first row, and shows a more link when the item reports more data. Clicking that link opens a
 * company or partner route chosen from the item's url, passing the stock id and the name as
 * extras.
 */
package com.telrobex.stock.quote.extras;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class F10Item extends RecyclerItem<F10.Item> {

    /**
     * Sent as the "stock" extra on click; PartnerActivity reads extras named "stock" and "title".
     */
    private String idStock;

    public F10Item(F10.Item item, String idStock) {
        super(item);
        this.idStock = idStock;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_f10_item_info;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new F10Holder(view);
    }

    public static class F10Holder extends RecyclerHolder<F10Item> {

        public TextView textTitle;
        public TextView textMore;
        public View viewTop;

        public F10Holder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            textMore = (TextView) itemView.findViewById(R.id.text_more);
            viewTop = itemView.findViewById(R.id.view_top);
        }

        @Override
        public void onData(int position, F10Item item) {
            F10.Item data = item.getData();
            textTitle.setText(data.name);
            viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            textMore.setVisibility(data.isMore() ? View.VISIBLE : View.GONE);
            // A new listener is set on every bind so it captures this bind's item and data, not
            // those of a row the holder showed before.
            textMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String target;
                    if (TextUtils.isEmpty(data.url)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else if (data.url.contains("comdetail")) {//公司概况
                        target = "/stock/quote/f10/company";
                    } else if (data.url.contains("holderdetail")) {
                        target = "/stock/quote/f10/partner";
                    } else {
                        target = null;
                    }
                    if (TextUtils.isEmpty(target)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    new DefaultUriRequest(getContext(), target)
                            .putExtra("stock", item.idStock)
                            .putExtra("title", data.name)
                            .start();
                    // Each path through onClick, whether it opens a screen or not, reports the
                    // click to the tracking helper once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
