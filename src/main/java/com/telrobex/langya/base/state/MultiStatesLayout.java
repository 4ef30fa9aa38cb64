/*
 * Passes each constructor straight to StatesLayout and adds no behavior of its own.
 */
package com.telrobex.langya.base.state;

import android.content.Context;
import android.util.AttributeSet;

import hello.base.common.states.StatesLayout;
import hello.base.common.states.loader.StateRepository;

/**
 * The app's loading/error/content layout for its screens (hello.base StatesLayout).
 */
public class MultiStatesLayout extends StatesLayout {

    public MultiStatesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStatesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Used when building the layout in code from a StateRepository instead of inflating it from
     * XML attributes.
     */
    public MultiStatesLayout(Context context, StateRepository stateRepository) {
        super(context, stateRepository);
    }
}
