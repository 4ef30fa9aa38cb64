/*
 * Binds one Announce to a list row that shows its title and date, and opens its link when the row
 * is tapped. The item supplies the layout and creates an AnnounceHolder. The holder's onData fills
 * the two text views and installs a click listener that routes to a PDF page or a web page,
 * depending on how the link ends.
 */
package com.telrobex.stock.quote.extras;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Announce;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AnnounceItem extends RecyclerItem<Announce> {

    public AnnounceItem(Announce announce) {
        super(announce);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_announce_item_announce;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new AnnounceHolder(itemView);
    }

    private static class AnnounceHolder extends RecyclerHolder<AnnounceItem> {

        private TextView
                textTitle,
                textDate;

        public AnnounceHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            textDate = (TextView) itemView.findViewById(R.id.text_date);
        }

        @Override
        public void onData(int position, AnnounceItem item) {
            final Announce data = item.getData();
            textTitle.setText(data.title);
            textDate.setText(data.anncDate);
            // A new listener is set on every bind and captures the announce bound at that moment,
            // so a recycled row opens the link of its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    String url = data.link_url;
                    String router = "/h5";
                    // Only a non-empty URL ending in exactly .pdf or .PDF selects /h5/pdf. A null
                    // or empty URL, or one ending in another casing such as .Pdf, stays on /h5.
                    if (!TextUtils.isEmpty(url) && (url.endsWith(".pdf") || url.endsWith(".PDF")))
                        router = "/h5/pdf";
                    new DefaultUriRequest(view.getContext(), router)
                            .putExtra("url", url)
                            .putExtra("title", data.title)
                            .start();
                    // The click is reported to the analytics helper after the navigation request
                    // has been started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
