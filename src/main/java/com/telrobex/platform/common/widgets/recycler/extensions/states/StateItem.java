/*
 * Base recycler item for a list-state row, inflated from platform_layout_state with an image and a
 * text view. getViewHolder routes through getStateHolder so subclasses can adjust the holder's
 * views when it is created. Binding calls back into the item through onViewHolderBindData, which
 * does nothing here.
 */
package com.telrobex.platform.common.widgets.recycler.extensions.states;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.platform.R;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * Item showing a list state (image and text)
 */
public class StateItem extends RecyclerItem<String> {

    public StateItem(String data) {
        super(data);
    }

    @Override
    public int getType() {
        // Default type; both subclasses override it with their own constant.
        return RecyclerStatesExtension.TYPE_EMPTY;
    }

    @Override
    public int getLayout() {
        return R.layout.platform_layout_state;
    }

    @Override
    protected RecyclerHolder getViewHolder(View each) {
        return getStateHolder(each);
    }

    public StateHolder getStateHolder(View each) {
        return new StateHolder(each);
    }

    /**
     * Called from StateHolder.onBind with the bound view type; empty here, so binding leaves the
     * views as getStateHolder set them.
     */
    public void onViewHolderBindData(int viewType, StateHolder holder) {

    }

    public static class StateHolder extends RecyclerHolder<StateItem> {

        public ImageView imgState;
        public TextView textState;

        public StateHolder(View each) {
            super(each);
            imgState = each.findViewById(R.id.img_state);
            textState = each.findViewById(R.id.text_state);
        }

        @Override
        public void onBind(int viewType, StateItem item) {
            item.onViewHolderBindData(viewType, this);
        }
    }
}
