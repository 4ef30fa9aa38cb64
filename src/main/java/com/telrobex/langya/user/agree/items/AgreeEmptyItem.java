/*
 * Supplies the placeholder row shown when the agreement list has nothing in it: it inflates the
 * empty-state layout, and its holder binds no data.
 */
package com.telrobex.langya.user.agree.items;

import android.view.View;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * 同意协议列表为空（空布局）
 */
public class AgreeEmptyItem extends RecyclerItem<Object> {

    public AgreeEmptyItem(Object data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View root) {
        // The anonymous subclass overrides nothing, so the row shows the layout exactly as it was
        // inflated.
        return new RecyclerHolder<RecyclerItem>(root){};
    }

    @Override
    public int getLayout() {
        return R.layout.user_item_agree_empty;
    }
    
}
