/*
 * Shows an index's intraday time chart over up to five blocks of 240 entries, with the latest
 * average and a price line giving close, change and percent against the first entry's close. While
 * the fragment is current it registers two callbacks on an activity-scoped IndexTimePushCondition,
 * and it removes them when it leaves. One callback redraws from a full data set. The other only
 * asks the condition to reload that set, and only when updates are allowed. Touching the chart
 * swaps in the touched entry's values, and cancelling the touch restores the cached latest
 * strings.
 */
package com.telrobex.stock.quote.charts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.widgets.TimeChartView;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.Extras;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 指数分时界面
 */
public class IndexTimesFragment extends ChartFragment {

    private IndexTimePushCondition conditionTime;

    private TimeChartView viewTime;
    private TextView tvAverage;
    private TextView tvPrice;

    /**
     * Reused across updates: its moment markers are cleared and rebuilt on every data set before
     * being attached to it.
     */
    private Extras extras = new Extras();
    /**
     * Base for change and percent; while it is 0 (no data yet, or a zero first close) the change
     * text is left untouched.
     */
    private float priceClose = 0;
    /**
     * These cached latest values are what onCancelHighlight puts back after a touch ends.
     */
    private String average;
    private String price;
    private float change;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Factory that sets the title and the inherited updateRes field before the fragment is shown.
     */
    public static IndexTimesFragment obtain(String title, int update) {
        IndexTimesFragment fragment = new IndexTimesFragment();
        fragment.setTitle(title);
        fragment.updateRes = update;
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_chart_index_time;
    }

    @Override
    public void onCreate(View convertView) {
        super.onCreate(convertView);
        // 1200 slots, so a full five-block data set fills the chart width and a shorter one leaves
        // room on the right.
        extras.count = 240 * 5;
        extras.moments = new ArrayList<>();

        viewTime = convertView.findViewById(R.id.view_time);
        tvAverage = convertView.findViewById(R.id.tv_average);
        tvPrice = convertView.findViewById(R.id.tv_price);
        // The chart reports touches back here through onHighlight and onCancelHighlight.
        viewTime.callback(this);
        // Scoped to the activity, so every fragment of that activity shares one condition and its
        // data.
        conditionTime = Life.condition(activity, IndexTimePushCondition.class);
    }

    @Override
    public void onCurrent() {
        // Both callbacks stay registered only while current; onBackward removes them so a hidden
        // page neither redraws nor triggers reloads.
        conditionTime.plotTimes.add(this, characterTimes);
        conditionTime.plotTime.add(this, characterTime);
    }

    @Override
    public void onBackward() {
        conditionTime.plotTimes.remove(characterTimes);
        conditionTime.plotTime.remove(characterTime);
    }

    @Override
    public void onReset(Bundle bundle, boolean isIndex) {
        // A reset only requests a new data set; the redraw happens when it arrives in
        // characterTimes.
        conditionTime.updateTimes();
    }

    private com.telrobex.platform.architecture.Character<EntrySet> characterTime = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet result) {
            // A push from plotTime carries no drawing of its own; it just triggers a full reload,
            // which comes back through characterTimes.
            if (!isOnCurrent()) return;
            if (isUpdateAble()) {
                conditionTime.updateTimes();
            }
        }
    };

    private com.telrobex.platform.architecture.Character<EntrySet> characterTimes = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet result) {
            extras.moments.clear();
            List<Entry> entryList = result.getEntryList();
            // Places a marker at every 240th entry that exists: with 500 entries, markers go at 0,
            // 240 and 480 only.
            for (int i = 0; i < 240 * 5; i += 240) {
                if (entryList.size() > i) {
                    Extras.Moment moment = new Extras.Moment(i, entryList.get(i).xLabel);
                    extras.moments.add(moment);
                }
            }
            // Extras are attached before the empty check, but an empty set returns before the
            // chart or texts change.
            result.extras = extras;
            if (entryList.isEmpty()) {
                return;
            }
            // The first entry's close is the base for change and percent.
            priceClose = result.getEntryList().get(0).close;
            viewTime.update(result);
            List<Entry> listLast = result.getEntryList();
            Entry entryLast = listLast.get(listLast.size() - 1);
            average = decimalFormat.format(entryLast.average);
            tvAverage.setText(average);
            if (priceClose == 0) return;
            change = entryLast.close - priceClose;
            // Example: first close 3000, latest 3030 gives change 30 and percent 1.00, shown as
            // "最新:3030.00  +30.00  +1.00%". A fall gets no "+" because the formatter already
            // writes the minus sign.
            float percent = change / priceClose * 100;
            tvPrice.setTextColor(getResources().getColor(change > 0 ? R.color.stock_quote_rise
                    : change == 0 ? R.color.stock_quote_normal
                    : R.color.stock_quote_fall));

            price = String.format("最新:%s  %s%s  %s%s%%"
                    , decimalFormat.format(entryLast.close)
                    , (change > 0 ? "+" : "")
                    , decimalFormat.format(change)
                    , (change > 0 ? "+" : "")
                    , decimalFormat.format(percent));
            tvPrice.setText(price);
        }
    };

    @Override
    public void onHighlight(Entry entry, int index, float touchX, float touchY) {
        if (entry == null || callback == null) return;

        tvAverage.setText(decimalFormat.format(entry.average));
        // Same zero-base rule as the live update: the average still changes, but the price line
        // keeps its previous text and colour.
        if (priceClose == 0) return;

        float highlightChange = entry.close - priceClose;
        float percent = highlightChange / priceClose * 100;
        tvPrice.setTextColor(getResources().getColor(highlightChange > 0 ? R.color.stock_quote_rise
                : highlightChange == 0 ? R.color.stock_quote_normal
                : R.color.stock_quote_fall));

        String highlightPrice = String.format("数值:%s  %s%s  %s%s%%"
                , decimalFormat.format(entry.close)
                , (highlightChange > 0 ? "+" : "")
                , decimalFormat.format(highlightChange)
                , (highlightChange > 0 ? "+" : "")
                , decimalFormat.format(percent));
        tvPrice.setText(highlightPrice);
    }

    @Override
    public void onCancelHighlight() {
        super.onCancelHighlight();
        // Colour is recomputed from the cached latest change, because a highlight may have
        // recoloured the view.
        tvPrice.setTextColor(getResources().getColor(change > 0 ? R.color.stock_quote_rise
                : change == 0 ? R.color.stock_quote_normal
                : R.color.stock_quote_fall));
        tvAverage.setText(average);
        tvPrice.setText(price);
    }
}
