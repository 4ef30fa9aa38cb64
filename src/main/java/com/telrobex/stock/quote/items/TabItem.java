/*
 * List item for one tab title with a selected flag. When selected, its holder paints the title in
 * the rise color and shows the divider; otherwise it uses the hint color and hides the divider. A
 * tap reports the bound position to the optional callback.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TabItem extends RecyclerItem<String> {

    private boolean isSelect;
    private CallBack callBack;

    public TabItem(String s, boolean isSelect){
        super(s);
        this.isSelect = isSelect;
    }

    /**
     * Returns this so the callback can be chained onto the constructor.
     */
    public TabItem setCallBack(CallBack callBack){
        this.callBack = callBack;
        return this;
    }

    /**
     * Only changes the flag; colors and divider follow on the next bind.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_tab_item;
    }

    @Override
    protected RecyclerHolder<TabItem> getViewHolder(View view) {
        return new TabHolder(view);
    }


    private static class TabHolder extends RecyclerHolder<TabItem>{

        TextView tvName;
        View div;
        public TabHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            div = view.findViewById(R.id.view_div);
        }


        @Override
        public void onBind(int position, TabItem item) {
            super.onBind(position, item);
            tvName.setText(item.getData());
            tvName.setTextColor(item.isSelect
                    ? getResources().getColor(R.color.stock_rise)
                    : getResources().getColor(R.color.stock_text_hint));
            div.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
            // position is the value passed to this bind, captured by the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is optional and only its one-argument onClick is used; without
                    // one the tap is still tracked.
                    if (null != item.callBack){
                        item.callBack.onClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface CallBack{
        void onClick(int position);
        void onClick(int position, String value);
    }
}
