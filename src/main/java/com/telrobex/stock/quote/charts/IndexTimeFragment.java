/*
 * Shows an index's intraday time chart with two text lines: the average, and the latest price with
 * its change against the previous close. While the page is current it observes plotTime of the
 * IndexTimePushCondition obtained for the activity. It redraws the chart with fixed axis extras
 * and formats the last entry. Touching the chart replaces the text with the highlighted entry's
 * values, and ending the highlight restores the last pushed text from the saved fields.
 */
package com.telrobex.stock.quote.charts;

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

public class IndexTimeFragment extends ChartFragment {

    /**
     * Factory that sets the title and the inherited updateRes value before the fragment is used.
     */
    public static IndexTimeFragment obtain(String title, int updateRes) {
        IndexTimeFragment fragment = new IndexTimeFragment();
        fragment.setTitle(title);
        fragment.updateRes = updateRes;
        return fragment;
    }

    /**
     * Axis setup attached in updateTimeChart to every entry set drawn here.
     */
    private final Extras extras = new Extras();

    private TimeChartView viewTime;

    private TextView tvAverage;
    private TextView tvPrice;

    private IndexTimePushCondition conditionTime;

    /**
     * Previous close from the latest pushed set. While it is 0 both text updaters stop before
     * computing a change, which avoids dividing by zero.
     */
    public float priceClosePre = 0f;

    /**
     * Change of the last pushed entry, kept so onCancelHighlight can restore the matching colour;
     * onHighlight uses its own local change and leaves this alone.
     */
    private float change;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Last pushed texts, put back when a highlight ends.
     */
    private String average;
    private String price;

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_chart_index_time;
    }

    @Override
    public void onCreate(View container) {
        super.onCreate(container);

        // 240 slots, with labels at slot 0, slot 120 and the last slot (239), plus unlabelled
        // ticks at 60 and 180.
        extras.count = 240;
        extras.moments = new ArrayList<>();
        extras.moments.add(new Extras.Moment(0, "9:30"));
        extras.moments.add(new Extras.Moment(60, null));
        extras.moments.add(new Extras.Moment(120, "13:00"));
        extras.moments.add(new Extras.Moment(180, null));
        extras.moments.add(new Extras.Moment(extras.count - 1, "15:00"));

        viewTime = container.findViewById(R.id.view_time);

        tvAverage = container.findViewById(R.id.tv_average);
        tvPrice = container.findViewById(R.id.tv_price);

        viewTime.callback(this);

        // Obtained through Life.condition with the activity rather than this fragment.
        conditionTime = Life.condition(activity, IndexTimePushCondition.class);
    }

    @Override
    public void onCurrent() {
        // Observes only while current; onBackward removes the same observer.
        conditionTime.plotTime.add(this, characterTime);
    }

    @Override
    public void onBackward() {
        conditionTime.plotTime.remove(characterTime);
    }

    private void updateTimeChart(EntrySet set) {
        // A null set still reaches viewTime.update; only a non-null set gets the extras.
        if (null != set) {
            set.extras = extras;
        }
        viewTime.update(set);
    }

    private com.telrobex.platform.architecture.Character<EntrySet> characterTime = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet data) {
            // Pushes arriving while the page is not current are ignored.
            if (!isOnCurrent()) return;

            updateTimeChart(data);
            // Stored before the empty check, so later highlights use this close even when the set
            // has no entries yet.
            priceClosePre = data.getPreClose();

            List<Entry> set = data.getEntryList();
            if (set.isEmpty()) return;
            Entry entry = set.get(set.size() - 1);

            average = decimalFormat.format(entry.average);
            tvAverage.setText(average);

            if (priceClosePre == 0.00f) {
                return;
            }

            change = entry.close - priceClosePre;
            float percentage = change / priceClosePre * 100f;

            tvPrice.setTextColor(getResources().getColor(change > 0.00f ? R.color.stock_quote_rise : change == 0.00f ? R.color.stock_quote_normal : R.color.stock_quote_fall));

            // Example: close 3050 with previous close 3000 gives change 50 and percentage 1.6667,
            // shown after the label as 3050.00  +50.00  +1.67%. A negative change gets its minus
            // sign from DecimalFormat, and a zero change shows 0.00 and +0.00%.
            price = String.format("最新:%s  %s%s  %s%s%%",
                    decimalFormat.format(entry.close),
                    change > 0.00f ? "+" : "",
                    decimalFormat.format(change),
                    change >= 0.00f ? "+" : "",
                    decimalFormat.format(percentage));
            tvPrice.setText(price);
        }
    };

    @Override
    public void onHighlight(Entry entry, int index, float x, float y) {
        // Ignored when there is no entry or no callback is set.
        if (null == entry || null == callback) return;

        tvAverage.setText(decimalFormat.format(entry.average));

        if (priceClosePre == 0.00f) {
            return;
        }

        // Same formula and format as the pushed text but with a different label, measured against
        // the last pushed previous close.
        float change = entry.close - priceClosePre;
        float percentage = change / priceClosePre * 100f;

        tvPrice.setTextColor(getResources().getColor(change > 0f ? R.color.stock_quote_rise : change == 0f ? R.color.stock_quote_normal : R.color.stock_quote_fall));

        String price = String.format("数值:%s  %s%s  %s%s%%",
                decimalFormat.format(entry.close),
                change > 0.00f ? "+" : "",
                decimalFormat.format(change),
                change >= 0.00f ? "+" : "",
                decimalFormat.format(percentage));
        tvPrice.setText(price);
    }

    @Override
    public void onCancelHighlight() {
        super.onCancelHighlight();

        // If no set with entries has arrived yet, average and price are still null and change is
        // 0, so the normal colour is used.
        tvPrice.setTextColor(getResources().getColor(change > 0.00f ? R.color.stock_quote_rise : change == 0.00f ? R.color.stock_quote_normal : R.color.stock_quote_fall));

        tvAverage.setText(average);
        tvPrice.setText(price);
    }
}
