/*
 * Shows a list of selected stocks as two side-by-side RecyclerViews: a fixed column of names and
 * codes, and a horizontally scrollable column of price, rate, target and date cells. Both adapters
 * read the same selectedLocals list by position, so row i in each column always shows the same
 * entry. update replaces the list, stores the room id and status, then calls sort. sort picks a
 * comparator from the current type code, sorts the list in place, and notifies both adapters so
 * the columns stay in step. Each of the three SortButtons sets the type code and calls sort, and a
 * tap on a row with a stock opens StrategyStockActivity with the stock symbol and the room id.
 */
package com.telrobex.strategy.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.AppNavigator;
import com.telrobex.strategy.R;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.stock.StrategyStockActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StocksView extends ConstraintLayout {

    private ConstraintLayout constraintStock;
    /**
     * viewRecycler shows the detail cells and viewRecyclerName shows the name column; they are
     * filled from the same list, in the same order.
     */
    protected RecyclerView viewRecycler,viewRecyclerName;
    /**
     * Shared backing list for both adapters. It is final and is only cleared and refilled in
     * place, so the adapters always hold the same reference. It may hold null entries, which bind
     * as blank rows and sort last.
     */
    protected final List<Strategy.Selected> selectedLocals = new ArrayList<>();
    protected final StockAdapter stockAdapter = new StockAdapter();
    protected final StockNameAdapter stockNameAdapter = new StockNameAdapter();

    /**
     * Each button's listener writes the type code for its own key. The sort methods reset the
     * buttons that do not belong to their key, so only the active key shows a direction.
     */
    protected SortButton btnDate, btnRate,btnSectionMax;
    //当前排序类型 1,rate_down 2,rate_up 3,section_down 4,section_up 5,date_down 6,date_up 7,section_max_down 8,section_max_up
    private int type = 1;

    /**
     * Read by both view holders at bind time and put into the row click intent as "rid".
     */
    public String roomId;
    protected ObservableScrollView horizontalScrollView;
    protected View viewDivider;
    protected TextView tvSection;
    /**
     * Only the value "1" has an effect: it shows both the section header and the section cell in
     * every row.
     */
    private String recordStatus;

    /**
     * All three constructors call onCreated after super, so the layout is inflated and wired once,
     * whichever constructor the framework uses.
     */
    public StocksView(Context context) {
        super(context);
        onCreated(context);
    }

    public StocksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreated(context);
    }

    public StocksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    protected void onCreated(Context context) {

        // Inflates the layout into this view, so every findViewById below searches its own
        // children.
        inflate(context, R.layout.strategy_stocks, this);
        btnDate = findViewById(R.id.btnDate);
        btnRate = findViewById(R.id.btn_rate);
        // Marks the rate button as descending on start, which matches the default type code 1, so
        // the first update sorts the way the button shows.
        btnRate.down();
        btnSectionMax = findViewById(R.id.tv_section_max);
        btnSectionMax.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton sortButton, int status) {
                // A descending button gives the code for descending order and an ascending one
                // gives the code for ascending: here 7 or 8, for rate 1 or 2, for date 5 or 6.
                type = sortButton.isDown() ? 7 : 8;
                sort();
            }
        });
        btnRate.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton sortButton, int status) {
                type = sortButton.isDown() ? 1 : 2;
                sort();
            }
        });
        btnDate.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton sortButton, int status) {
                type = sortButton.isDown() ? 5 : 6;
                sort();
            }
        });


        viewRecycler = findViewById(R.id.viewRecycler);
        tvSection = findViewById(R.id.tv_section);
        viewDivider = findViewById(R.id.view_divider);
        horizontalScrollView = findViewById(R.id.horizontal);
        horizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The divider appears only after the scroll view has moved right of x = 0 and
                // there are rows. At x = 0, or with an empty list, it stays hidden.
                if (x == 0 || selectedLocals.isEmpty()) {
                    viewDivider.setVisibility(GONE);
                } else {
                    viewDivider.setVisibility(VISIBLE);
                }
            }
        });
        viewRecyclerName = findViewById(R.id.viewRecyclerName);
        // Nested scrolling is off for both lists. Both get vertical linear layouts, and both are
        // fed by one list, so their rows line up one to one.
        viewRecyclerName.setNestedScrollingEnabled(false);
        viewRecyclerName.setLayoutManager(new LinearLayoutManager(context));
        viewRecyclerName.setAdapter(stockNameAdapter);

        viewRecycler.setNestedScrollingEnabled(false);
        viewRecycler.setLayoutManager(new LinearLayoutManager(context));
        viewRecycler.setAdapter(stockAdapter);

    }

    /**
     * An empty list returns before any button is reset, so the buttons keep their state. Otherwise
     * the list is sorted in place by timestamp.
     */
    private void sortByDate(boolean reverse) {
        if (selectedLocals.isEmpty()) {
            return;
        }
        btnRate.reset();
        btnSectionMax.reset();
        // delta flips the sign of the result. With reverse = true, more is -1 and less is 1, so
        // for timestamps 200 and 100, compare(200, 100) returns -1 and 200 sorts first, giving
        // newest first.
        final int delta = reverse ? -1 : 1;
        final int more = 1 * delta;
        final int less = -1 * delta;
        Collections.sort(selectedLocals, new Comparator<Strategy.Selected>() {
            @Override
            public int compare(Strategy.Selected selected1, Strategy.Selected selected2) {
                int result = 0;
                // Null entries sort after all real entries, whatever the direction, so the
                // ordering stays consistent.
                if (selected1 == null || selected2 == null) {
                    return selected1 == selected2 ? 0 : selected1 == null ? 1 : -1;
                }
                if (selected1 != null && selected2 != null) {
                    if (selected1.timestamp > selected2.timestamp) {
                        result = more;
                    } else if (selected1.timestamp < selected2.timestamp) {
                        result = less;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Same pattern as sortByDate, keyed on maxPriceRate. It resets the rate and date buttons and
     * leaves the section-max button as the user set it.
     */
    private void sortBySectionMax(boolean reverse) {
        if (selectedLocals.isEmpty()) {
            return;
        }
        btnRate.reset();
        btnDate.reset();
        final int delta = reverse ? -1 : 1;
        final int more = 1 * delta;
        final int less = -1 * delta;
        Collections.sort(selectedLocals, new Comparator<Strategy.Selected>() {
            @Override
            public int compare(Strategy.Selected selected1, Strategy.Selected selected2) {
                int result = 0;
                if (selected1 == null || selected2 == null) {
                    return selected1 == selected2 ? 0 : selected1 == null ? 1 : -1;
                }
                if (selected1 != null && selected2 != null) {
                    if (selected1.maxPriceRate > selected2.maxPriceRate) {
                        result = more;
                    } else if (selected1.maxPriceRate < selected2.maxPriceRate) {
                        result = less;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Sorts by the value from getChangeValue, so the order follows whatever that method works out
     * for each entry, not a stored field.
     */
    private void sortByChange(boolean reverse) {
        if (selectedLocals.isEmpty()) {
            return;
        }
        btnDate.reset();
        btnSectionMax.reset();
        final int delta = reverse ? -1 : 1;
        final int more = 1 * delta;
        final int less = -1 * delta;
        Collections.sort(selectedLocals, new Comparator<Strategy.Selected>() {
            @Override
            public int compare(Strategy.Selected selected1, Strategy.Selected selected2) {
                int result = 0;
                if (selected1 == null || selected2 == null) {
                    return selected1 == selected2 ? 0 : selected1 == null ? 1 : -1;
                }
                if (selected1 != null && selected2 != null) {
                    // Plain > and < comparisons, so a NaN value compares as equal to any other
                    // value and keeps its place relative to it.
                    float rate1 = selected1.getChangeValue(),
                            rate2 = selected2.getChangeValue();
                    if (rate1 > rate2) {
                        result = more;
                    } else if (rate1 < rate2) {
                        result = less;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Sorts by grow. None of the three buttons stands for this key, so all three are reset and no
     * direction is shown.
     */
    private void sortBySection(boolean reverse) {
        if (selectedLocals.isEmpty()) {
            return;
        }
        btnDate.reset();
        btnRate.reset();
        btnSectionMax.reset();
        final int delta = reverse ? -1 : 1;
        final int more = 1 * delta;
        final int less = -1 * delta;
        Collections.sort(selectedLocals, new Comparator<Strategy.Selected>() {
            @Override
            public int compare(Strategy.Selected selected1, Strategy.Selected selected2) {
                int result = 0;
                if (selected1 == null || selected2 == null) {
                    return selected1 == selected2 ? 0 : selected1 == null ? 1 : -1;
                }
                if (selected1 != null && selected2 != null) {
                    float rate1 = selected1.grow,rate2 = selected2.grow;
                    if (rate1 > rate2) {
                        result = more;
                    } else if (rate1 < rate2) {
                        result = less;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Replaces the whole list on each call. A null or empty items leaves the list empty, but sort
     * still runs so both adapters are told the data changed.
     */
    public void update(List<Strategy.Selected> items, String status, String rId) {
        selectedLocals.clear();
        roomId = rId;
        recordStatus = status;
        if (items != null && items.isEmpty() == false) {
            // Copies the references into the view's own list, so later changes to the caller's
            // list are not seen until update runs again.
            selectedLocals.addAll(items);
        }
        sort();
        setVisibility(VISIBLE);
        // The section header follows the same "1" rule that each row applies to its section cell,
        // so the header and the cells appear and hide together.
        tvSection.setVisibility("1".equals(recordStatus) ? VISIBLE : GONE);
    }

    /**
     * Dispatches on the type code. A code with no case leaves the order as it is but still
     * refreshes both adapters.
     */
    private void sort() {
        switch (type) {
            case 1: {
                sortByChange(true);
            }
            break;
            case 2: {
                sortByChange(false);
            }
            break;
            case 5: {
                sortByDate(true);
            }
            break;
            case 6: {
                sortByDate(false);
            }
            break;
            case 7: {
                sortBySectionMax(true);
            }
            break;
            case 8: {
                sortBySectionMax(false);
            }
            break;
            case 3: {
                sortBySection(true);
            }
            break;
            case 4: {
                sortBySection(false);
            }
        }
        // Both adapters get a full refresh at the same moment, so the name column and the detail
        // column show the same order.
        stockAdapter.notifyDataSetChanged();
        stockNameAdapter.notifyDataSetChanged();

    }

    /**
     * Binds one detail row. It is static, so the status and room id it needs come in as arguments,
     * not from the outer view.
     */
    private static class SelectedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns its own formatter, which turns the timestamp into year/month/day text.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

        private TextView tvPosition;
        /**
         * Two fixed decimals, for example 12.5 becomes "12.50" and -3 becomes "-3.00".
         */
        private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        private TextView textRate, textDate,tvTargetMax,tvTargetMin, textDetail, textPrice, textSection, tvSectionMax, tvTimeStatus;

        public SelectedViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.strategy_item_stock, viewGroup, false));
            textRate = itemView.findViewById(R.id.textRate);
            textDate = itemView.findViewById(R.id.textDate);
            tvTargetMax = itemView.findViewById(R.id.tv_target_max);
            tvTargetMin = itemView.findViewById(R.id.tv_target_min);
            textDetail = itemView.findViewById(R.id.textDetail);
            textPrice = itemView.findViewById(R.id.textPrice);
            textSection = itemView.findViewById(R.id.textSection);
            tvSectionMax = itemView.findViewById(R.id.tv_section_max);
            tvTimeStatus = itemView.findViewById(R.id.textTimeStatus);
            tvPosition = itemView.findViewById(R.id.tv_position);
        }

        public void bindSelected(final Strategy.Selected selected, String status, final String roomId) {

            // A null entry clears only the date, detail and target texts and drops both click
            // listeners. The other cells keep what the recycled holder showed before.
            if (selected == null) {
                textDate.setText(null);
                textDetail.setText(null);
                tvTargetMin.setText(null);
                tvTargetMax.setText(null);
                itemView.setOnClickListener(null);
                textDetail.setOnClickListener(null);
                return;
            }
            textDate.setText(simpleDateFormat.format(selected.getTimestamp()));
            if (TextUtils.isEmpty(selected.target)) {
                tvTargetMax.setText("--");
            } else {
                tvTargetMax.setText(selected.target);
            }

            if (TextUtils.isEmpty(selected.defense)) {
                tvTargetMin.setText("--");
            } else {
                tvTargetMin.setText(selected.defense);
            }

            // Adds "+" only for positive values, because DecimalFormat already writes the minus
            // sign. For example 12.5 gives "+12.50%", -3 gives "-3.00%" and 0 gives "0.00%". The
            // colour follows the same sign: rise, fall or main text.
            tvSectionMax.setText(String.format("%s%s%%", selected.maxPriceRate > 0 ? "+" : "", decimalFormat.format(selected.maxPriceRate)));
            tvSectionMax.setTextColor(selected.maxPriceRate > 0 ? itemView.getResources().getColor(R.color.stock_quote_rise) : selected.maxPriceRate < 0 ? itemView.getResources().getColor(R.color.stock_quote_fall) : itemView.getResources().getColor(R.color.text_main));
            if (selected.stock != null) {
                textPrice.setText(selected.stock.priceCurrent());
            } else {
                textPrice.setText("--");
            }
            // No down price shows "--". An up price longer than five characters moves to a second
            // line, so "10.50" and "123.456" show as "10.50~" then "123.456". A null up price
            // shows "10.50~--".
            if (TextUtils.isEmpty(selected.downPrice))
                textSection.setText("--");
            else
                if (selected.upPrice != null && selected.upPrice.length() > 5)
                    textSection.setText(selected.downPrice + "~\n" + selected.upPrice);
                else
                    textSection.setText(selected.downPrice + "~" + (selected.upPrice == null ? "--" : selected.upPrice));
            if (selected.stock != null) {
                textRate.setText(selected.stock.getPercentVary());
                // The colour comes from the sign of value_vary, not from the text that
                // getPercentVary returns.
                textRate.setTextColor(selected.stock.value_vary > 0 ? itemView.getResources().getColor(R.color.stock_quote_rise) : selected.stock.value_vary < 0 ? itemView.getResources().getColor(R.color.stock_quote_fall) : itemView.getResources().getColor(R.color.text_main));
            } else {
                textRate.setText("--");
                textRate.setTextColor(itemView.getResources().getColor(R.color.text_main));
            }
            // The section cell is shown only when status is "1", the same rule update uses for the
            // header.
            textSection.setVisibility("1".equals(status) ? VISIBLE : GONE);
            String timeStatus = selected.timeStatus;
            // An empty value shows "--". The values "1" and "0" each set their own label text.
            if (TextUtils.isEmpty(timeStatus)) {
                tvTimeStatus.setText("--");
            } else {
                if (timeStatus.equals("1")) {
                    tvTimeStatus.setText("波段");
                } else if (timeStatus.equals("0")) {
                    tvTimeStatus.setText("短击");
                }
            }
            if (TextUtils.isEmpty(selected.position)){
                tvPosition.setText("--");
            } else {
                tvPosition.setText(selected.position);
            }
            // A new listener is made at each bind and captures this row's entry. Without a stock,
            // the tap is only recorded by the tracking helper. With a stock, StrategyStockActivity
            // opens with the symbol as "stock" and the room id as "rid".
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.stock == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    v.getContext().startActivity(new Intent(v.getContext(), StrategyStockActivity.class).putExtra("stock", selected.stock.getSymbol()).putExtra("rid", roomId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A row with a link gets a clickable check label that opens the link through
            // AppNavigator. Without a link, the cell shows "--" and its old listener is removed so
            // a recycled holder cannot open a stale link.
            if (!TextUtils.isEmpty(selected.link)) {
                textDetail.setText(R.string.strategyStockCheck);
                textDetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.to(v.getContext(), selected.link);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                textDetail.setText("--");
                textDetail.setOnClickListener(null);
            }
        }
    }

    /**
     * Binds one row of the fixed name column: name, code and one of two tags picked by timeStatus.
     */
    private static class StockNameViewHolder extends RecyclerView.ViewHolder{
        private TextView textName, textCode, tvShort, tvLong;
        public StockNameViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.strategy_item_stock_name, viewGroup, false));
            textName = itemView.findViewById(R.id.textName);
            textCode = itemView.findViewById(R.id.textCode);
            tvShort = itemView.findViewById(R.id.tv_short);
            tvLong = itemView.findViewById(R.id.tv_long);

        }

        public void bindSelected(final Strategy.Selected selected, final String roomId) {
            // A null entry clears the name, code and click listener. The tag visibility is left as
            // it was.
            if (selected == null) {
                textName.setText(null);
                textCode.setText(null);
                itemView.setOnClickListener(null);
                return;
            }
            textName.setText(selected.getName());
            textCode.setText(selected.getCode());
            String timeStatus = selected.timeStatus;
            // Empty timeStatus hides both tags, "1" shows only the long tag and "0" shows only the
            // short one.
            if (TextUtils.isEmpty(timeStatus)) {
                tvShort.setVisibility(GONE);
                tvLong.setVisibility(GONE);
            }else {
                if (timeStatus.equals("1")) {
                    tvShort.setVisibility(GONE);
                    tvLong.setVisibility(VISIBLE);
                } else if (timeStatus.equals("0")) {
                    tvShort.setVisibility(VISIBLE);
                    tvLong.setVisibility(GONE);
                }
            }
            // Same click behaviour as the detail row, so a tap in either column opens the same
            // stock screen.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.stock == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    v.getContext().startActivity(new Intent(v.getContext(), StrategyStockActivity.class).putExtra("stock", selected.stock.getSymbol()).putExtra("rid", roomId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * An inner class, not static, so it reads selectedLocals and roomId from the enclosing view at
     * each bind.
     */
    private class StockNameAdapter extends RecyclerView.Adapter<StockNameViewHolder> {

        @Override
        public StockNameViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new StockNameViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(StockNameViewHolder stockViewHolder, int i) {
            // Position i maps directly into the shared list, which keeps this column in step with
            // StockAdapter.
            stockViewHolder.bindSelected(selectedLocals.get(i),roomId);
        }

        @Override
        public int getItemCount() {
            return selectedLocals.size();
        }
    }

    /**
     * Serves the detail column from the same list and positions as StockNameAdapter.
     */
    private class StockAdapter extends RecyclerView.Adapter<SelectedViewHolder> {

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new SelectedViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder stockViewHolder, int i) {
            // recordStatus and roomId are read at bind time, so rows show the values from the
            // latest update after the refresh in sort.
            stockViewHolder.bindSelected(selectedLocals.get(i), recordStatus,roomId);
        }

        @Override
        public int getItemCount() {
            return selectedLocals.size();
        }
    }
}
