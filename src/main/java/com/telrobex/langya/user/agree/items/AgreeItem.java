/*
 * Shows one purchased product as a list row with its name and payment time, and opens the
 * agreement web screen when the row is tapped. The item wraps a Protocols record. AgreeHolder
 * reads that record in onData and sets a click handler that serialises the record's protocol list
 * to JSON and passes it as the "content" extra. Rows with no protocols stay clickable but only
 * report the click to analytics.
 */
package com.telrobex.langya.user.agree.items;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrobex.langya.R;
import com.telrobex.langya.user.agree.AgreeWebActivity;
import com.telrobex.langya.user.model.Protocols;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AgreeItem extends RecyclerItem<Protocols> {

    public AgreeItem(Protocols data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View root) {
        return new AgreeHolder(root);
    }

    @Override
    public int getLayout() {
        return R.layout.user_item_agree;
    }

    /**
     * Looks up both text views once per holder, so each later bind only sets text and the
     * listener.
     */
    private static class AgreeHolder extends RecyclerHolder<AgreeItem>{

        private TextView tvName;
        private TextView tvTime;

        public AgreeHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void onData(int position, AgreeItem item) {

            final Protocols data = item.getData();

            tvName.setText(data.productName);

            tvTime.setText(data.paymentTime);

            // The listener is replaced on every bind, so a recycled holder acts on the data of the
            // item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A null or empty list starts nothing, but the click is still tracked before
                    // returning, so analytics counts the tap either way.
                    if(data.protocolList == null || data.protocolList.isEmpty()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    //转成JsonArray
                    String content = new Gson().toJson(data.protocolList);

                    // Gson turns the list into a JSON array string, e.g. two entries become
                    // [{...},{...}]. AgreeWebActivity receives it under the key "content", so a
                    // change to the key or the format must be matched there.
                    view.getContext().startActivity(new Intent(view.getContext(), AgreeWebActivity.class).putExtra("content",content));

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }

}
