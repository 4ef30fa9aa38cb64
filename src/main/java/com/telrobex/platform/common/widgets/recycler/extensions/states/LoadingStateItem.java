/*
 * List item for the loading state: it takes the base holder, resizes the state image to a square
 * sized by the size_loading dimension and sets the loading text.
 */
package com.telrobex.platform.common.widgets.recycler.extensions.states;

import android.view.View;
import android.view.ViewGroup;

import com.telrobex.platform.R;

public class LoadingStateItem extends StateItem {

    public LoadingStateItem(String data) {
        super(data);
    }

    @Override
    public int getType() {
        return RecyclerStatesExtension.TYPE_LOADING;
    }

    @Override
    public StateHolder getStateHolder(View each) {
        StateHolder stateHolder = super.getStateHolder(each);
        ViewGroup.LayoutParams params = stateHolder.imgState.getLayoutParams();
        params.height = each.getResources().getDimensionPixelOffset(R.dimen.size_loading);
        // Width copies the height to keep the image square; setLayoutParams is then called so the
        // edited params are applied to the view.
        params.width = params.height;
        stateHolder.imgState.setLayoutParams(params);
        stateHolder.textState.setText(R.string.platform_loading);
        return stateHolder;
    }
}
