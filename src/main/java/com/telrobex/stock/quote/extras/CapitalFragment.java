/*
 * Shows a Capital result as four formatted amounts, a four-slice pie chart and a bar chart of
 * per-day values. onCreate looks up the views and obtains a CapitalCondition. It registers
 * characterCapital on plotCapital, with a StockTimePushCondition as the stock source, and
 * configures the PieChart. Each successful result fills the text views and rebuilds the pie
 * through setPieChartData. When capital.list is present, each day also becomes a Meta for
 * Capital5DaysView.
 */
package com.telrobex.stock.quote.extras;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.stock.common.NumberUtils;
import com.telrobex.stock.model.Capital;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.charts.StockPieChatRenderer;
import com.telrobex.stock.quote.charts.StockTimePushCondition;
import com.telrobex.stock.quote.extras.Capital5DaysView.Meta;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CapitalFragment extends BaseFragment {

    public static CapitalFragment obtain(String name) {
        CapitalFragment fragment = new CapitalFragment();
        fragment.setTitle(name);
        return fragment;
    }

    private TextView
            textMainIn,
            textMainOut,
            textSubIn,
            textSubOut;
    private PieChart pieChart;
    private Capital5DaysView viewCapital;

    private CapitalCondition conditionCapital;
    private Character<Capital> characterCapital = new Character<Capital>() {
        // Amounts are multiplied by 10000 before NumberUtils.amountConversionNew formats them. The
        // text and the pie are updated before the null check on capital.list, so a result without
        // days still refreshes them but leaves the previous bars in place.
        @Override
        public void onSuccess(Capital capital) {
            //主力流入
            textMainIn.setText(NumberUtils.amountConversionNew(capital.str_main_in * 10000.0));
            //主力流出
            textMainOut.setText(NumberUtils.amountConversionNew(capital.str_main_out * 10000.0));
            //散户流入
            textSubIn.setText(NumberUtils.amountConversionNew(capital.str_sub_in * 10000.0));
            //散户流出
            textSubOut.setText(NumberUtils.amountConversionNew(capital.str_sub_out * 10000.0));

            //饼状
            setPieChartData(capital);

            if (capital.list == null) {
                return;
            }
            List<Meta> list = new ArrayList<>();
            for (Capital.Day day : capital.list) {
                Meta meta = new Meta();
                meta.value = day.value;
                // Positive values get an explicit plus sign: 1.5 becomes "+1.5", while -2 shows as
                // "-2.0" and 0 as "0.0".
                meta.valueLabel = meta.value <= 0 ? String.valueOf(meta.value) : String.format("+%s", meta.value);
                String label = day.label;
                // Labels longer than five characters keep only the part from index 5, so a
                // ten-character label is cut to its last five. A null label would throw here.
                if (label.length() > 5) {
                    label = label.substring(5);
                }
                meta.label = label;
                list.add(meta);
            }
            // update copies the list into the view and recomputes its value range before
            // redrawing.
            viewCapital.update(list);
        }

        @Override
        public void onFail(Throwable e) {
            e.printStackTrace();
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_fragment_capital;
    }

    @Override
    public void onCreate(final View view) {
        textMainIn = (TextView) view.findViewById(R.id.text_main_in);
        textMainOut = (TextView) view.findViewById(R.id.text_main_out);
        textSubIn = (TextView) view.findViewById(R.id.text_sub_in);
        textSubOut = (TextView) view.findViewById(R.id.text_sub_out);
        viewCapital = (Capital5DaysView) view.findViewById(R.id.view_capital);
        pieChart = (PieChart) view.findViewById(R.id.pie_chart);

        //监听加入
        conditionCapital = Life.condition(activity, CapitalCondition.class);
        conditionCapital.plotCapital.add(this, characterCapital);
        conditionCapital.addStockSource(this, Life.condition(activity, StockTimePushCondition.class));

        // The pie uses a StockPieChatRenderer with no description, legend or centre text, a
        // see-through hole of radius 60 and a hidden transparent ring. The extra side offsets
        // leave room for value labels drawn outside the slices. Rotation is off, while tap
        // highlighting stays on.
        pieChart.setRenderer(new StockPieChatRenderer(pieChart,pieChart.getAnimator(),pieChart.getViewPortHandler()));
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        pieChart.setHoleRadius(60f);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setTransparentCircleRadius(0);//圆环的半径，设置0不显示
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setTransparentCircleColor(Color.TRANSPARENT);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawCenterText(false);
        pieChart.setExtraOffsets(26, 10, 26, 10);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
    }

    /**
     * Both a reset and becoming current make the condition reload its data.
     */
    @Override
    public void onReset(Bundle state, boolean force) {
        conditionCapital.onCurrent();
    }

    @Override
    public void onCurrent() {
        conditionCapital.onCurrent();
    }

    @Override
    public void onBackward() {
        conditionCapital.onBackward();
    }

    /**
     * Slice order is main_in, sub_in, sub_out, main_out. It must stay aligned with the colour list
     * below, which is matched to the slices by index.
     */
    private void setPieChartData(Capital data) {
        List<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(data.main_in));
        entries.add(new PieEntry(data.sub_in));
        entries.add(new PieEntry(data.sub_out));
        entries.add(new PieEntry(data.main_out));

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(0xffcf412c);
        colors.add(0xffeb5753);
        colors.add(0xff459554);
        colors.add(0xff39815c);

        PieDataSet dataSet = new PieDataSet(entries, "Label");
        dataSet.setColors(colors);
        dataSet.setValueTextSize(15f);
        // PercentFormatter prints each slice value with the given two-decimal pattern followed by
        // a percent sign.
        dataSet.setValueFormatter(new PercentFormatter(new DecimalFormat("0.00")));
        dataSet.setValueTextColor(getResources().getColor(R.color.night_text_main));
        // The two line parts set the lengths of the leader line running from each slice to its
        // outside label.
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.6f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //设置选中
        dataSet.setSliceSpace(1f);
        dataSet.setHighlightEnabled(true);

        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);

        pieChart.invalidate(); // refresh
    }


}
