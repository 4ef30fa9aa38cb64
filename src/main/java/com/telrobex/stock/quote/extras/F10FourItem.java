/*
 * Renders one four-column table row from a JSON object whose "row" array holds the cell texts.
 * F10Condition and F10TabsItem create these with the subtitle flag set on a table's first or
 * header row, and the holder paints that row with the label colour and selected state instead of a
 * transparent background. A row that cannot be read keeps blank cells but still gets its styling
 * in the catch block.
 */
package com.telrobex.stock.quote.extras;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;

public class F10FourItem extends RecyclerItem<JsonElement> {

    /**
     * True only for a header row; drives the background colour and the selected state of the row
     * and its four texts.
     */
    private boolean isSubTitle;

    public F10FourItem(JsonElement data, boolean isSubTitle) {
        super(data);
        this.isSubTitle = isSubTitle;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_f10_item_four;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new FourHolder(view);
    }

    private static class FourHolder extends RecyclerHolder<F10FourItem> {

        private TextView textOne;
        private TextView textTwo;
        private TextView textThree;
        private TextView textFour;

        public FourHolder(View itemView) {
            super(itemView);
            this.textOne = (TextView) itemView.findViewById(R.id.text_one);
            this.textTwo = (TextView) itemView.findViewById(R.id.text_two);
            this.textThree = (TextView) itemView.findViewById(R.id.text_three);
            this.textFour = (TextView) itemView.findViewById(R.id.text_four);
        }

        @Override
        public void onBind(int position, F10FourItem item) {
            JsonElement e = item.getData();
            // With no data the bind returns at once and leaves every view as it was.
            if (null == e) return;
            try {
                // Enabled follows position parity: rows 0, 2 and 4 are enabled and 1, 3 and 5 are
                // not, whatever the data.
                itemView.setEnabled(position % 2 == 0);
                // Emptied first, so a missing or short row shows no text of the item bound before.
                textOne.setText("");
                textTwo.setText("");
                textThree.setText("");
                textFour.setText("");
                // A missing "row", a non-array value or fewer than four entries throws. The catch
                // below ends the bind and resets the background and selected state.
                JsonArray titles = e.getAsJsonObject().get("row").getAsJsonArray();
                // Background is set only once "row" has been read, so the catch has to repeat it;
                // a failure at titles.get(2) still leaves the first two cells filled.
                if (item.isSubTitle) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.layout_label));
                } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                textOne.setText(titles.get(0).getAsString());
                textTwo.setText(titles.get(1).getAsString());
                textThree.setText(titles.get(2).getAsString());
                textFour.setText(titles.get(3).getAsString());
                itemView.setSelected(item.isSubTitle);
                textOne.setSelected(item.isSubTitle);
                textTwo.setSelected(item.isSubTitle);
                textThree.setSelected(item.isSubTitle);
                textFour.setSelected(item.isSubTitle);
            } catch (Exception bind) {
                itemView.setBackgroundColor(getResources().getColor(
                        item.isSubTitle ? R.color.layout_label : R.color.transparent));
                itemView.setSelected(item.isSubTitle);
                textOne.setSelected(item.isSubTitle);
                textTwo.setSelected(item.isSubTitle);
                textThree.setSelected(item.isSubTitle);
                textFour.setSelected(item.isSubTitle);
            }
        }
    }

}
