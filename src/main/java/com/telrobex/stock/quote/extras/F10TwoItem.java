/*
 * Renders a two-column name and value row for type 1 F10 sections, reading the "name" and "val"
 * fields of one JSON object.
 */
package com.telrobex.stock.quote.extras;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;

public class F10TwoItem extends RecyclerItem<JsonElement> {

    public F10TwoItem(JsonElement data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_f10_item_two;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new TwoHolder(view);
    }

    private static class TwoHolder extends RecyclerHolder<F10TwoItem> {

        private TextView textOne;
        private TextView textTwo;

        public TwoHolder(View itemView) {
            super(itemView);
            this.textOne = (TextView) itemView.findViewById(R.id.text_one);
            this.textTwo = (TextView) itemView.findViewById(R.id.text_two);
        }

        @Override
        public void onBind(int position, F10TwoItem item) {
            // With no data the bind returns before touching any view.
            JsonElement e = item.getData();
            if (null == e) {
                return;
            }
            try {
                // Enabled state alternates by position: 0 is enabled, 1 is not, 2 is enabled.
                itemView.setEnabled(position % 2 == 0);
                // Emptied first, so a missing field shows no text of the item bound before.
                textOne.setText("");
                textTwo.setText("");
                // A value that is not a JSON object throws here and leaves both texts empty; an
                // object with only "name" shows the name and an empty value.
                JsonObject object = e.getAsJsonObject();
                // A missing field throws. The catch ends the bind.
                textOne.setText(object.get("name").getAsString());
                textTwo.setText(object.get("val").getAsString());
            } catch (Exception bind) {
            }
        }
    }

}
