/*
 * Supplies the empty-state row for a recycler list by taking the base empty-state holder and
 * restyling its text view with a fixed message, color, bold face and label size.
 */
package com.telrobex.datayes.item;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.telrobex.datayes.R;
import com.telrobex.platform.common.widgets.recycler.extensions.states.EmptyStateItem;
import com.telrobex.platform.common.widgets.recycler.extensions.states.StateItem;
import com.telrobex.platform.utils.SDKCompat;

public class EmptyItem extends EmptyStateItem {

    public EmptyItem() {
        super(null);
    }

    @Override
    public StateItem.StateHolder getStateHolder(View view) {
        // The base class builds the holder first, so each setting below overrides whatever it put
        // on the text view.
        StateItem.StateHolder stateHolder = super.getStateHolder(view);
        stateHolder.textState.setText(R.string.datayes_empty);
        stateHolder.textState.setTextColor(SDKCompat.getColor(view.getContext(), R.color.datayes_empty_text));
        stateHolder.textState.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The size is passed in raw pixels because getDimensionPixelSize has already converted the
        // dimension; passing it as sp would scale it a second time.
        stateHolder.textState.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(R.dimen.text_label));
        return stateHolder;
    }


}
