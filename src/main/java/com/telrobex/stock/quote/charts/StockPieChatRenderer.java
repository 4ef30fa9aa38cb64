package com.telrobex.stock.quote.charts;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Pie renderer of the capital-flow chart. The slices hold amounts (main/sub inflow and outflow),
 * while the labels beside them must read as each slice's share of the whole flow, so every value
 * goes through the data set's formatter as a percentage of the total.
 */
public class StockPieChatRenderer extends PieChartRenderer {

    public StockPieChatRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected String formatValue(PieDataSet dataSet, PieEntry entry) {
        float total = 0f;
        for (PieEntry one : dataSet.getEntries()) {
            total += Math.abs(one.getValue());
        }
        float percent = total == 0f ? 0f : Math.abs(entry.getValue()) * 100f / total;
        return dataSet.getValueFormatter() != null
                ? dataSet.getValueFormatter().getFormattedValue(percent)
                : String.valueOf(percent);
    }
}
