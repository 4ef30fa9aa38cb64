/*
 * Supplies the placeholder row for a list of message items. It inflates its own layout and reports
 * a fixed type value, 10086. Its holder binds nothing beyond the base class, so the data handed to
 * the constructor is never shown.
 */
package com.telrobex.langya.user.messages.items;

import android.view.View;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

public class MessageEmptyItem extends RecyclerItem {

    public MessageEmptyItem(Object data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new RecyclerHolder(view){
            @Override
            public void onBind(int position, RecyclerItem item) {
                super.onBind(position, item);
            }
        };
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_item_empty;
    }

    @Override
    public int getType() {
        return 10086;
    }
}
