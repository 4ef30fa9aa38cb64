/*
 * A row for the watchlist edit screen that shows a stock's name and code with a checkbox, a
 * make-top button and a drag handle. Every user action is passed to a Callback set by the owner,
 * and no action is taken when none is set. The checked state is not stored in the item: it is
 * asked from the callback on each bind, so the owner keeps the selection and rebinding shows it.
 */
package com.telrobex.stock.quote.optional;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OptionalEditItem extends RecyclerItem<Stock> {

    /**
     * Shared by every action on this row; it must be set before binding for the checkbox to
     * reflect the selection.
     */
    private Callback callback;

    public OptionalEditItem(Stock stock) {
        super(stock);
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_optional_item_edit;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new EditHolder(itemView);
    }


    public interface Callback {
        void onItemSelected(OptionalEditItem item);

        void onItemMakeTop(OptionalEditItem item);

        void onItemStartDrag(EditHolder holder);

        /**
         * Asked on each bind to decide the checkbox state.
         */
        boolean isItemSelected(OptionalEditItem item);
    }


    public static class EditHolder extends RecyclerHolder<OptionalEditItem> {

        public CheckBox checkItem;
        public TextView textName, textCode;
        public ImageButton btnTop;
        public ImageButton btnDrag;

        /**
         * Views are looked up once per holder and reused for every item bound to it.
         */
        public EditHolder(View itemView) {
            super(itemView);
            checkItem = (CheckBox) itemView.findViewById(R.id.check_item);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textCode = (TextView) itemView.findViewById(R.id.text_code);
            btnTop = (ImageButton) itemView.findViewById(R.id.btn_top);
            btnDrag = (ImageButton) itemView.findViewById(R.id.btn_drag);
        }

        @Override
        public void onBind(int position, final OptionalEditItem item) {
            final Stock stock = item.getData();
            // A row without a stock keeps whatever the recycled views last showed and gets no new
            // listeners.
            if (stock == null) {
                return;
            }
            boolean selected = false;
            // Without a callback the row always shows as unchecked.
            if (item.callback != null) {
                selected = item.callback.isItemSelected(item);
            }
            checkItem.setChecked(selected);
            textName.setText(stock.name);
            textCode.setText(stock.code);
            // Listeners are replaced on each bind so that a recycled holder acts on its current
            // item.
            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.callback == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    item.callback.onItemMakeTop(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The handle passes the holder itself so the owner can start a drag on that exact row.
            btnDrag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (item.callback != null) {
                        item.callback.onItemStartDrag(EditHolder.this);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            // A tap anywhere on the row toggles the selection through the callback instead of the
            // checkbox handling it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.callback == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    item.callback.onItemSelected(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
