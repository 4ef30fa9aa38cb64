/*
 * Tab title item styled like TabItem but with its own layout, and a tap opens a
 * StockTabPopupWindow instead of reporting a position. The selected flag drives the title color
 * and divider visibility at bind time. The TabItem.CallBack set here is handed to the popup rather
 * than called by this item.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.view.StockTabPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TabSelectItem extends RecyclerItem<String> {

    private boolean isSelect;
    /**
     * Shares TabItem's callback interface; never called directly here, only forwarded.
     */
    private TabItem.CallBack callBack;

    public TabSelectItem(String s, boolean isSelect){
        super(s);
        this.isSelect = isSelect;
    }

    public TabSelectItem setCallBack(TabItem.CallBack callBack){
        this.callBack = callBack;
        return this;
    }

    /**
     * Takes effect on the next bind.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_tab_item_select;
    }

    @Override
    protected RecyclerHolder<TabSelectItem> getViewHolder(View view) {
        return new TabHolder(view);
    }


    private static class TabHolder extends RecyclerHolder<TabSelectItem>{

        TextView tvName;
        View div;
        public TabHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            div = view.findViewById(R.id.view_div);
        }


        @Override
        public void onBind(int position, TabSelectItem item) {
            super.onBind(position, item);
            tvName.setText(item.getData());
            tvName.setTextColor(item.isSelect
                    ? getResources().getColor(R.color.stock_rise)
                    : getResources().getColor(R.color.stock_text_hint));
            // The divider is shown only for the selected tab; GONE also frees its space.
            div.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new popup window, anchored below the tapped view by
                    // showAsDropDown.
                    StockTabPopupWindow window = new StockTabPopupWindow(view.getContext());
                    window.setCallBack(item.callBack);
                    window.showAsDropDown(view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
