package com.telrobex.stock.quote.charts;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.quote.R;

/**
 * A stock's K-line page (day, week, month and minute bars): IndexKFragment's page, with the bars
 * paged through StockKCondition for the given symbol and the landscape state of the stock screen's
 * StockTimePushCondition.
 */
public class StockKFragment extends IndexKFragment {

    private StockKCondition conditionK;

    /**
     * updateRes throttles isUpdateAble. typeUnit becomes the K type passed to StockKCondition.
     * symbol is the id used for every load here.
     */
    public static StockKFragment obtain(String title, int typeUnit, int updateRes, int typeWeight, String symbol) {
        StockKFragment fragment = new StockKFragment();
        fragment.setTitle(title);
        fragment.updateRes = updateRes;
        fragment.typeUnit = typeUnit;
        fragment.typeWeight = typeWeight;
        fragment.symbol = symbol;
        return fragment;
    }

    @Override
    protected void bindConditions() {
        Life.condition(activity, StockTimePushCondition.class).liveLandscape.observe(this, observerLandscape);
        conditionK = Life.condition(this, StockKCondition.class);
        conditionK.setTypeK(typeUnit, typeWeight);
    }

    @Override
    protected void weightMode(int checkedId) {
        if (checkedId == R.id.radio_weight_before) {
            conditionK.weightBeforeMode();
        } else if (checkedId == R.id.radio_weight_after) {
            conditionK.weightAfterMode();
        } else {
            conditionK.weightNoneMode();
        }
    }

    @Override
    protected void clearQuotes() {
        conditionK.clearQuotes();
    }

    @Override
    protected void loadCurrent() {
        conditionK.stockKQuotesCurrent(symbol);
    }

    @Override
    protected void loadHistory() {
        conditionK.stockKQuotesHistory(symbol);
    }

    @Override
    protected Plot<EntrySet> plotK() {
        return conditionK.plotK;
    }
}
