/*
 * Draws a five-day minute chart for one stock with an average label and a price label, fed by the
 * activity-scoped StockTimePushCondition. While the fragment is current it observes plotTime and
 * plotTimes. Each plotTime success asks the condition to rebuild the five-day set, which then
 * comes back through plotTimes. That second observer redraws the chart, marks day boundaries and
 * caches the latest label text. Highlighting a point shows that point's values, and cancelling the
 * highlight restores the cached text.
 */
package com.telrobex.stock.quote.charts;

import android.content.res.Resources;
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

public class StockTimesFragment extends ChartFragment {

    /**
     * updateRes is assigned directly because the fragment is built here rather than from
     * arguments.
     */
    public static StockTimesFragment obtain(String title, int updateRes) {
        StockTimesFragment fragment = new StockTimesFragment();
        fragment.setTitle(title);
        fragment.updateRes = updateRes;
        return fragment;
    }

    private TimeChartView viewTime;//分时视图
    private TextView tvAverage;//均价
    private TextView tvPrice;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");


    /**
     * Reused for every redraw; onCreate sets its capacity and moments list before any data
     * arrives.
     */
    private Extras extras = new Extras();
    /**
     * Close of the first entry in the set, used as the base for the change and percentage figures.
     */
    private float priceClose = 0F;

    private StockTimePushCondition conditionTime;//分时

    private com.telrobex.platform.architecture.Character<EntrySet> characterTime = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet value) {
            // Rebuilding is skipped unless this fragment is current and updates are allowed.
            if (!isOnCurrent() ) {
                return;
            }
            if (!isUpdateAble() ) {
                return;
            }
            conditionTime.updateTimes();
        }
    };

    //time
    private com.telrobex.platform.architecture.Character<EntrySet> characterTimes = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet entrySet) {
            // Day markers are rebuilt each time: one per 240 entries, at most five.
            extras.moments.clear();
            List<Entry> list = entrySet.getEntryList();

            //设置时间点
            for (int i = 0; i < 240 * 5; i += 240) {
                // Only positions inside the list get a marker; 700 entries give markers at 0, 240
                // and 480.
                if (list.size() > i)
                    extras.moments.add(new Extras.Moment(i, list.get(i).xLabel));
            }
            entrySet.extras = extras;

            // extras is attached even for an empty set, but the view and labels update only when
            // entries exist.
            if (list.isEmpty()) {
                return;
            }
            priceClose = entrySet.getEntryList().get(0).close;
            viewTime.update(entrySet);


            List<Entry> entries = entrySet.getEntryList();
            Entry entry = entries.get(entries.size() - 1);
            //刷新 item

            average = decimalFormat.format(entry.average);
            // The latest entry supplies the average and price labels, and both are cached for
            // onCancelHighlight.
            tvAverage.setText(average);
            // With a zero base, the price label and cached change are left as they were, which
            // avoids dividing by zero.
            if (priceClose == 0F) {
                return;
            }

            // With a base of 10 and a close of 10.5, change is 0.50 and percentage 5.00, shown as
            // "+0.50  +5.00%". A negative change carries its own minus sign.
            change = entry.close - priceClose;
            float percentage = change / priceClose * 100F;

            tvPrice.setTextColor(getResources().getColor(change > 0 ? R.color.stock_quote_rise : change == 0 ? R.color.stock_quote_normal : R.color.stock_quote_fall));

            price = String.format("最新:%s  %s%s  %s%s%%", decimalFormat.format(entry.close), change > 0 ? "+" : "", decimalFormat.format(change), change > 0 ? "+" : "", decimalFormat.format(percentage));
            tvPrice.setText(price);
        }
    };//分时
    /**
     * Cached label state, restored after a highlight.
     */
    private String average;
    private float change;
    private String price;


    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_chart_index_time;
    }

    @Override
    public void onCreate(View rootView) {
        /**
         * 5日分时
         */
        extras.count = 240 * 5;
        // Sized for five days of 240 points, matching the condition's five-day set.
        extras.moments = new ArrayList<>();
        viewTime = (TimeChartView) rootView.findViewById(R.id.view_time);
        tvAverage = (TextView) rootView.findViewById(R.id.tv_average);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        viewTime.callback(this);

        // Activity-scoped, so other fragments of the same activity share this condition.
        conditionTime = Life.condition(activity, StockTimePushCondition.class);
    }

    @Override
    public void onReset(Bundle savedInstanceState, boolean restored) {
        // Asks for a fresh five-day set when the fragment is reset.
        conditionTime.updateTimes();
    }

    @Override
    public void onCurrent() {
        // Observers are added only while current and removed in onBackward.
        conditionTime.plotTime.add(this, characterTime);
        conditionTime.plotTimes.add(this, characterTimes);

    }

    @Override
    public void onBackward() {
        conditionTime.plotTime.remove(characterTime);
        conditionTime.plotTimes.remove(characterTimes);
    }

    @Override
    public void onHighlight(Entry entry, int position, float x, float y) {
        if (entry == null) {
            return;
        }
        // Labels change only when a callback is set; the price label also needs a non-zero base.
        if (callback != null) {
            tvAverage.setText(decimalFormat.format(entry.average));

            if (priceClose == 0)
                return;
            float change = entry.close - priceClose;
            float percentage = change / priceClose * 100;


            tvPrice.setTextColor(getResources().getColor(change > 0 ? R.color.stock_quote_rise : change == 0 ? R.color.stock_quote_normal : R.color.stock_quote_fall));

            String price=String.format("数值:%s  %s%s  %s%s%%", decimalFormat.format(entry.close), change > 0 ? "+" : "", decimalFormat.format(change), change > 0 ? "+" : "", decimalFormat.format(percentage));
            tvPrice.setText(price);
        }
    }

    @Override
    public void onCancelHighlight() {
        super.onCancelHighlight();
        // Restores the colour and text cached from the last plotTimes update.
        tvPrice.setTextColor(getResources().getColor(change > 0 ? R.color.stock_quote_rise : change == 0 ? R.color.stock_quote_normal : R.color.stock_quote_fall));
        tvAverage.setText(average);
        tvPrice.setText(price);
    }
}
