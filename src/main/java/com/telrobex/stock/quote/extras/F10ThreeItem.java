/*
 * Renders one three-column table row whose data is a JSON array of cell texts, used for type 2
 * sections built by F10Condition.getF10Item. The first row of such a section is the subtitle,
 * shown with the label background and selected state. Unlike the four-column row, styling here is
 * applied before any data is read, so a row that fails to parse still keeps its styling.
 */
package com.telrobex.stock.quote.extras;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;

public class F10ThreeItem extends RecyclerItem<JsonElement> {

    /**
     * Set by F10Condition for the first entry of a section only.
     */
    private boolean isSubTitle;

    public F10ThreeItem(JsonElement data, boolean isSubTitle) {
        super(data);
        this.isSubTitle = isSubTitle;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_f10_item_three;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ThreeHolder(view);
    }

    private static class ThreeHolder extends RecyclerHolder<F10ThreeItem> {

        private TextView textOne;
        private TextView textTwo;
        private TextView textThree;

        public ThreeHolder(View itemView) {
            super(itemView);
            this.textOne = (TextView) itemView.findViewById(R.id.text_one);
            this.textTwo = (TextView) itemView.findViewById(R.id.text_two);
            this.textThree = (TextView) itemView.findViewById(R.id.text_three);
        }

        @Override
        public void onBind(int position, F10ThreeItem item) {
            JsonElement data = item.getData();
            if (null == data) {
                return;
            }
            try {
                if (item.isSubTitle) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.layout_label));
                } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Rows at even positions are enabled and rows at odd positions are not.
                itemView.setEnabled(position % 2 == 0);
                itemView.setSelected(item.isSubTitle);
                textOne.setSelected(item.isSubTitle);
                textTwo.setSelected(item.isSubTitle);
                textThree.setSelected(item.isSubTitle);
                // Emptied first, so a short row shows no text of the item bound before.
                textOne.setText("");
                textTwo.setText("");
                textThree.setText("");
                // Cells fill in order and a failure stops the rest: an array of two texts fills
                // textOne and textTwo, then get(2) throws and textThree stays empty.
                textOne.setText(data.getAsJsonArray().get(0).getAsString());
                textTwo.setText(data.getAsJsonArray().get(1).getAsString());
                textThree.setText(data.getAsJsonArray().get(2).getAsString());
            } catch (Exception e) {
            }
        }
    }

}
