/*
 * Shows the one-day time chart, with either a five-level book or a recent-trades list beside it,
 * fed by plotTime and plotFive of StockTimePushCondition. Observers are attached in onCurrent and
 * removed in onBackward, and each observer ignores data while the page is not current. A chart
 * result sets the header from the last point's average and its change against the previous close.
 * It stores those strings so onCancelHighlight can restore them after touch highlighting
 * overwrites them. priceClosePre, saved from each chart result, is also used to colour prices in
 * the list rows.
 */
package com.telrobex.stock.quote.charts;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.FiveLevels;
import com.telrobex.stock.model.TimeDeal;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.StockActivity;
import com.telrobex.stock.quote.widgets.TimeChartView;
import com.telrobex.stock.widget.StockTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.Extras;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时图
 */
public class StockTimeFragment extends ChartFragment implements TabLayout.OnTabSelectedListener {
    //五档还是交易
    private TabLayout tabDeal;

    //横屏操作
    private ImageButton btnFull, btnHide;

    //交易列表
    private RecyclerView listDeal;
    /**
     * The panel holding the book or trades list, hidden and shown by btnHide.
     */
    private View viewDeal;
    private TimeChartView viewTime;

    //顶部
    private TextView tvAverage, tvPrice;

    /**
     * Shared by both tabs; its whole item list is replaced on every update.
     */
    private RecyclerAdapter adapterLevels = new RecyclerAdapter();
    private StockTimePushCondition conditionTime;

    /**
     * Sets the title and updateRes on a fresh instance before it is attached.
     */
    public static StockTimeFragment obtain(String title, int update) {
        StockTimeFragment stockTimeFragment = new StockTimeFragment();

        stockTimeFragment.setTitle(title);
        stockTimeFragment.updateRes = update;

        return stockTimeFragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_chart_stock_time;
    }

    /**
     * Attached to every entry set passed to updateTimeChart, so the chart always gets the same
     * 240-slot axis.
     */
    private final Extras extras = new Extras();

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);

        // The axis has 240 slots, with moments at 0, 60, 120, 180 and 239. Only 0, 120 and 239
        // carry labels. Using count - 1 keeps the last moment inside the range 0..239.
        extras.count = 240;
        extras.moments = new ArrayList<>();
        extras.moments.add(new Extras.Moment(0, "9:30"));
        extras.moments.add(new Extras.Moment(60, null));
        extras.moments.add(new Extras.Moment(120, "13:00"));
        extras.moments.add(new Extras.Moment(180, null));
        extras.moments.add(new Extras.Moment(extras.count - 1, "15:00"));

        // Must be loaded before any book rows are built, since buildLabel prefixes them.
        labelBuy = getResources().getString(R.string.stock_time_deal_buy);
        labelSell = getResources().getString(R.string.stock_time_deal_sell);

        tabDeal = contentView.findViewById(R.id.tab_deal);
        listDeal = contentView.findViewById(R.id.list_deal);
        viewDeal = contentView.findViewById(R.id.layout_deal);
        viewTime = contentView.findViewById(R.id.view_time);

        tvAverage = contentView.findViewById(R.id.tv_average);
        tvPrice = contentView.findViewById(R.id.tv_price);

        btnHide = contentView.findViewById(R.id.btn_hide);
        btnFull = contentView.findViewById(R.id.btn_full);

        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selected state and hides the deal panel while the button is
                // selected.
                btnHide.setSelected(!btnHide.isSelected());
                viewDeal.setVisibility(btnHide.isSelected() ? View.GONE : View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        btnFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to full screen happens only when the host is a StockActivity in
                // portrait. Every return path still calls trackViewOnClick, so each click is
                // recorded once.
                if (!(activity instanceof StockActivity)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                StockActivity stockActivity = (StockActivity) StockTimeFragment.this.activity;

                if (!stockActivity.isPortrait()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                stockActivity.orientateLandscape();

                // Both buttons are hidden after switching; onCurrent shows them again only when
                // the callback reports portrait.
                btnFull.setVisibility(View.GONE);
                btnHide.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        listDeal.setLayoutManager(new LinearLayoutManager(activity));
        listDeal.setAdapter(adapterLevels);

        // Registers this fragment with the chart view, which drives onHighlight and
        // onCancelHighlight.
        viewTime.callback(this);

        // Tab order matters: updateFiveLevelsOrTransactions treats position 0 as the book and any
        // other position as the trades list.
        tabDeal.addTab(tabDeal.newTab().setText(R.string.stock_time_deal_five));
        tabDeal.addTab(tabDeal.newTab().setText(R.string.stock_time_deal_detail));
        tabDeal.addOnTabSelectedListener(this);

        // Obtained with the host activity as owner; onCurrent and onBackward attach to and detach
        // from its plots.
        conditionTime = Life.condition(activity, StockTimePushCondition.class);
    }

    @Override
    public void onCurrent() {
        // Observers are bound to this fragment each time the page becomes current.
        conditionTime.plotTime.add(this, characterTime);
        conditionTime.plotFive.add(this, characterFive);

        if (callback != null) {
            btnFull.setVisibility(callback.isPortrait() ? View.VISIBLE : View.GONE);
            btnHide.setVisibility(callback.isPortrait() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackward() {
        // Removing the observers stops chart and book updates while the page is not current.
        conditionTime.plotTime.remove(characterTime);
        conditionTime.plotFive.remove(characterFive);
    }

    /**
     * 分时图信息
     */
    public void updateTimeChart(EntrySet entrySet) {
        if (entrySet == null) {
            return;
        }

        // Attaches the fixed axis extras before the set reaches the view.
        entrySet.extras = extras;
        viewTime.update(entrySet);
    }

    private com.telrobex.platform.architecture.Character<EntrySet> characterTime =
            new com.telrobex.platform.architecture.Character<EntrySet>() {
                @Override
                public void onSuccess(EntrySet entrySet) {
                    //绑定状态以及可更新
                    if (!isOnCurrent() || !isUpdateAble()) {
                        return;
                    }

                    updateTimeChart(entrySet);

                    // Stored before the empty check, so onHighlight and newly built DealItems use
                    // the newest close even when there are no points.
                    priceClosePre = entrySet.getPreClose();

                    List<Entry> entries = entrySet.getEntryList();

                    if (entries == null || entries.isEmpty()) {
                        return;
                    }

                    // The last entry is the most recent minute.
                    Entry entry = entries.get(entries.size() - 1);

                    // Kept in a field so onCancelHighlight can restore it.
                    average = decimalFormat.format(entry.average);
                    tvAverage.setText(average);

                    // A zero close would divide by zero. In that case the price text and colour
                    // keep their previous values.
                    if (priceClosePre == 0) {
                        return;
                    }

                    // Example: close 10.50 against a previous close of 10.00 gives change 0.50 and
                    // percent 5.00, shown as "最新:10.50  +0.50  +5.00%". A zero change shows "0.00"
                    // but "+0.00%", because the percent sign test uses >=. Negative values take
                    // their minus sign from the format.
                    change = entry.close - priceClosePre;
                    float percent = change / priceClosePre * 100;

                    tvPrice.setTextColor(getResources().getColor(
                            change > 0 ? R.color.stock_quote_rise :
                                    change == 0 ? R.color.stock_quote_normal : R.color.stock_quote_fall));

                    price = String.format("最新:%s  %s%s  %s%s%%",
                            decimalFormat.format(entry.close),
                            change > 0 ? "+" : "",
                            decimalFormat.format(change),
                            change >= 0 ? "+" : "",
                            decimalFormat.format(percent));

                    tvPrice.setText(price);
                }
            };

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Redraws the list from the latest plotFive value, so switching tabs shows data without
        // waiting for the next update.
        updateFiveLevelsOrTransactions(conditionTime.plotFive.getValue());

        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private com.telrobex.platform.architecture.Character<FiveLevels> characterFive =
            new com.telrobex.platform.architecture.Character<FiveLevels>() {
                @Override
                public void onSuccess(FiveLevels fiveLevels) {
                    // Checks only isOnCurrent, unlike characterTime, which also requires
                    // isUpdateAble.
                    if (!isOnCurrent()) {
                        return;
                    }

                    updateFiveLevelsOrTransactions(fiveLevels);
                }
            };

    public void updateFiveLevelsOrTransactions(FiveLevels fiveLevels) {
        if (fiveLevels == null) {
            return;
        }

        List<RecyclerItem> items = new ArrayList<>();

        // The book has 11 rows: sell levels 5 down to 1, an item with no data as the divider row,
        // then buy levels 1 to 5.
        if (tabDeal.getSelectedTabPosition() == 0) {
            items.add(new DealItem(new TimeDeal(buildLabel(labelSell, 5), fiveLevels.ask5p, fiveLevels.ask5v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelSell, 4), fiveLevels.ask4p, fiveLevels.ask4v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelSell, 3), fiveLevels.ask3p, fiveLevels.ask3v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelSell, 2), fiveLevels.ask2p, fiveLevels.ask2v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelSell, 1), fiveLevels.ask1p, fiveLevels.ask1v)));
            items.add(new DealItem(null));
            items.add(new DealItem(new TimeDeal(buildLabel(labelBuy, 1), fiveLevels.bid1p, fiveLevels.bid1v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelBuy, 2), fiveLevels.bid2p, fiveLevels.bid2v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelBuy, 3), fiveLevels.bid3p, fiveLevels.bid3v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelBuy, 4), fiveLevels.bid4p, fiveLevels.bid4v)));
            items.add(new DealItem(new TimeDeal(buildLabel(labelBuy, 5), fiveLevels.bid5p, fiveLevels.bid5v)));

            adapterLevels.setItems(items);
        } else {
            // Shows at most 11 trades to match the book's row count. A null or empty list leaves
            // the adapter empty.
            if (fiveLevels.transaction != null && !fiveLevels.transaction.isEmpty()) {
                int size = fiveLevels.transaction.size();
                for (int i = 0; i < Math.min(11, size); i++) {
                    FiveLevels.Transaction transaction = fiveLevels.transaction.get(i);
                    items.add(new DealItem(new TimeDeal(
                            transaction.time, transaction.price, transaction.vol)));
                }
            }

            adapterLevels.setItems(items);
        }
    }

    @Override
    public void onHighlight(Entry e, int index, float x, float y) {
        // Shows the touched point with a "数值" prefix. Unlike characterTime, it stores nothing, so
        // onCancelHighlight can bring back the latest values.
        if (e == null || callback == null) {
            return;
        }

        tvAverage.setText(decimalFormat.format(e.average));

        if (priceClosePre == 0) {
            return;
        }

        float change = e.close - priceClosePre;
        float percent = change / priceClosePre * 100;

        tvPrice.setTextColor(getResources().getColor(
                change > 0 ? R.color.stock_quote_rise :
                        change == 0 ? R.color.stock_quote_normal : R.color.stock_quote_fall));

        String price = String.format("数值:%s  %s%s  %s%s%%",
                decimalFormat.format(e.close),
                change > 0 ? "+" : "",
                decimalFormat.format(change),
                change >= 0 ? "+" : "",
                decimalFormat.format(percent));

        tvPrice.setText(price);
    }

    @Override
    public void onCancelHighlight() {
        // Restores the stored strings and the colour from the stored change. Before the first
        // chart result, average and price are still null.
        super.onCancelHighlight();

        tvPrice.setTextColor(getResources().getColor(
                change > 0 ? R.color.stock_quote_rise :
                        change == 0 ? R.color.stock_quote_normal : R.color.stock_quote_fall));
        tvAverage.setText(average);
        tvPrice.setText(price);
    }

    private String buildLabel(String label, int number) {
        // For example, the sell label with 5 becomes that label followed by "5".
        return String.format("%s%s", label, number);
    }

    /**
     * Each row captures priceClosePre when it is built, so it keeps the close that was current at
     * that time.
     */
    private class DealItem extends RecyclerItem<TimeDeal> {
        float closePrice = 0;

        public DealItem(TimeDeal data) {
            super(data);
            closePrice = priceClosePre;
        }

        @Override
        public int getLayout() {
            return R.layout.stock_quote_chart_item_five;
        }

        @Override
        protected RecyclerHolder getViewHolder(View itemView) {
            return new Holder(itemView);
        }
    }

    public static class Holder extends RecyclerHolder<DealItem> {
        public Holder(View itemView) {
            super(itemView);

            textOne = itemView.findViewById(R.id.text_one);
            textTwo = itemView.findViewById(R.id.text_two);
            textThree = itemView.findViewById(R.id.text_three);
            vieDiv = itemView.findViewById(R.id.view_div);

            textTwo.setAdjust(true);
            textThree.setAdjust(true);
        }

        private TextView textOne;
        private StockTextView textTwo;
        private StockTextView textThree;

        private View vieDiv;

        private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

        @Override
        public void onData(int position, DealItem item) {
            TimeDeal deal = item.getData();

            textOne.setVisibility(View.VISIBLE);
            textTwo.setVisibility(View.VISIBLE);
            textThree.setVisibility(View.VISIBLE);
            vieDiv.setVisibility(View.GONE);

            textOne.setText(deal.one);
            // Formats the price to two decimals; a price that formats as 0.00 is shown as "--".
            String text = decimalFormat.format(new BigDecimal(deal.two));
            textTwo.setText(text.equals("0.00") ? "--" : text);
            textThree.setText(deal.three);

            try {
                // The price is left uncoloured when there is no previous close or the price is
                // zero. Otherwise it is coloured as rising above the close, normal when equal and
                // falling below it.
                if (item.closePrice == 0) {
                    return;
                }

                float parse = Float.parseFloat(deal.two);

                if (parse == 0) {
                    return;
                }

                if (parse > item.closePrice) {
                    textTwo.setTextColor(getResources().getColor(R.color.stock_sdk_rise));
                } else if (parse == item.closePrice) {
                    textTwo.setTextColor(getResources().getColor(R.color.stock_normal));
                } else {
                    textTwo.setTextColor(getResources().getColor(R.color.stock_sdk_fall));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClear() {
            // Used for the divider row. INVISIBLE keeps the text space in the layout while the
            // divider line is shown.
            textOne.setVisibility(View.INVISIBLE);
            textTwo.setVisibility(View.INVISIBLE);
            textThree.setVisibility(View.INVISIBLE);
            vieDiv.setVisibility(View.VISIBLE);
        }
    }

    private String average;
    private float change;
    private String price;

    private String labelBuy, labelSell;

    /**
     * Written by characterTime and read by onHighlight and by each DealItem when it is built.
     */
    public float priceClosePre = 0;

    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
}
