/*
 * Shows one stock's record within a strategy: a header with price figures and price ranges, a
 * K-line chart with follow and unfollow marks, and a legend holding the newest entry's MA or BOLL
 * values. onCreate parses the symbol, subscribes the StrategyStock observer, asks
 * StrategyStockCondition for chart data, and then subscribes characterK. The strategy record and
 * the chart data arrive through separate observers. The chart's follow marks are set only if the
 * record is already stored in strategyStock by the time chart data arrives. Scrolling to the
 * chart's left edge asks for more history, which comes back through characterK.
 */
package com.telrobex.strategy.stock;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.widgets.KChartView;
import com.telrobex.stock.widget.StockTextView;
import com.telrobex.strategy.chart.StrategyKChartView;
import com.telrobex.strategy.model.StrategyStock;
import com.telrobex.strategy.widget.StocksHistoryPPW;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StrategyStockHistoryActivity extends BaseActivity implements KChartView.Callback {

    private String symbol;
    private Stock stock = new Stock();
    private String link;
    /**
     * False until the first chart update has run, so the automatic scroll toward the unfollow date
     * happens only once and later refreshes keep the user's position.
     */
    private boolean isFlag;
    /**
     * Read from the "time" extra, which is 0 when absent, and passed with rid to the chart
     * request.
     */
    private long historyTime;

    private Toolbar viewTool;
    private TextView tvCode;
    private TextView tvName;
    private TextView tvType;
    private TextView tvStatus;
    private StockTextView textPriceCurrent;
    private StockTextView textVaryPercent;
    private StockTextView textVaryCurrent;
    private View viewDiv;
    private TextView tvSectionHeightRate;
    private TextView tvTime;
    private TextView tvAddPrice;
    private TextView tvDeletedPrice;
    private TextView tvRange;
    private StrategyKChartView chartView;
    private TextView tvContent;
    private TextView tvTip;
    private ImageView imgRate;
    private TextView tvBtn;
    private TextView tvStockBtn;
    private StrategyStockCondition strategyStockCondition;
    private ProgressBar progressLoading;
    private String rid;
    private TextView tvSectionMaxBtn;
    /**
     * Null until the strategy observer succeeds; the range and max-growth click handlers do
     * nothing but track the click while it is null.
     */
    private StrategyStock strategyStock;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Follow dates are matched to entry x labels by string equality, so this pattern must produce
     * text in the same form as those labels.
     */
    private final SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat simpleFormatter2 = new SimpleDateFormat("yyyy/MM/dd");
    private LinearLayout lineAverage;
    private TextView tvAverage5;
    private TextView tvAverage10;
    private TextView tvAverage20;
    private LinearLayout lineBoll;
    private TextView tvUp;
    private TextView tvMid;
    private TextView tvLow;

    private LinearLayout layoutContent;
    private Entry newEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telrobex.strategy.R.layout.strategy_activity_stock_history);
        initView();
        setupActionBarWithTool(viewTool);
        chartView.callback(this);
        symbol = Intents.getString(getIntent(), "stock");
        rid = Intents.getString(getIntent(), "rid");
        historyTime = getIntent().getLongExtra("time", 0);
        strategyStockCondition = Life.condition(this, StrategyStockCondition.class);
        strategyStockCondition.plotStrategy.add(this, StrategyStock);
        // The symbol must contain a dot, or split[1] throws. A part of six characters after the
        // dot is taken as the code and the part before it as the type, so "AB.123456" gives type
        // "AB" and code "123456", while "123456.AB" gives code "123456" and type "AB".
        String[] split = symbol.split("\\.");
        if (split[1].length() == 6) {
            stock.type = split[0];
            stock.code = split[1];
        } else {
            stock.code = split[0];
            stock.type = split[1];
        }
        // The chart request and the strategy request complete independently, so characterK may run
        // before or after the StrategyStock observer.
        strategyStockCondition.stockKChart(rid, stock, historyTime);
        strategyStockCondition.plotK.add(this, characterK);
    }


    private void initView() {
        viewTool = findViewById(com.telrobex.strategy.R.id.view_tool);
        tvName = findViewById(com.telrobex.strategy.R.id.tv_name);
        tvType = findViewById(com.telrobex.strategy.R.id.tv_type);
        tvStatus = findViewById(com.telrobex.strategy.R.id.tv_status);
        textPriceCurrent = findViewById(com.telrobex.strategy.R.id.text_price_current);
        textVaryPercent = findViewById(com.telrobex.strategy.R.id.text_vary_percent);
        textVaryCurrent = findViewById(com.telrobex.strategy.R.id.text_vary_current);
        viewDiv = findViewById(com.telrobex.strategy.R.id.view_div);
        tvSectionHeightRate = findViewById(com.telrobex.strategy.R.id.tv_section_height_rate);
        tvTime = findViewById(com.telrobex.strategy.R.id.tv_time);
        tvAddPrice = findViewById(com.telrobex.strategy.R.id.tv_add_price);
        tvDeletedPrice = findViewById(com.telrobex.strategy.R.id.tv_deleted_price);
        tvRange = findViewById(com.telrobex.strategy.R.id.tv_range);
        chartView = findViewById(com.telrobex.strategy.R.id.chart_view);
        tvContent = findViewById(com.telrobex.strategy.R.id.tv_content);
        tvTip = findViewById(com.telrobex.strategy.R.id.tv_tip);
        tvCode = findViewById(com.telrobex.strategy.R.id.tv_code);
        progressLoading = findViewById(R.id.progress_loading);
        imgRate = findViewById(com.telrobex.strategy.R.id.img_rate);
        tvBtn = findViewById(com.telrobex.strategy.R.id.tv_btn);
        tvStockBtn = findViewById(com.telrobex.strategy.R.id.tv_stock_btn);
        tvSectionMaxBtn = findViewById(com.telrobex.strategy.R.id.tv_section_max_btn);
        layoutContent = findViewById(com.telrobex.strategy.R.id.layout_content);
        tvSectionMaxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategyStock == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The int argument picks which explanation the popup shows; here it is given the
                // strategy's maxGrowToast text.
                new StocksHistoryPPW(StrategyStockHistoryActivity.this, 4, strategyStock.maxGrowToast).showAsDropDown(tvSectionMaxBtn);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategyStock == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                new StocksHistoryPPW(StrategyStockHistoryActivity.this, 1, strategyStock.rangeToast).showAsDropDown(tvRange);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // link comes from the strategy record's deepLink, so the button does nothing until
                // that record has loaded.
                if (!TextUtils.isEmpty(link)) {
                    AppNavigator.to(StrategyStockHistoryActivity.this, link);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvStockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the raw symbol string, not the parsed stock.
                Quotes.navigateQuote(StrategyStockHistoryActivity.this, symbol);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        lineAverage = findViewById(R.id.line_average);
        tvAverage5 = findViewById(R.id.tv_average5);
        tvAverage10 = findViewById(R.id.tv_average10);
        tvAverage20 = findViewById(R.id.tv_average20);
        lineBoll = findViewById(R.id.line_boll);
        tvUp = findViewById(R.id.tv_up);
        tvMid = findViewById(R.id.tv_mid);
        tvLow = findViewById(R.id.tv_low);
    }


    /**
     * Fills the header from the strategy record and keeps the record in strategyStock for the
     * click handlers and for the follow marks in characterK.
     */
    private com.telrobex.platform.architecture.Character<StrategyStock> StrategyStock = new com.telrobex.platform.architecture.Character<StrategyStock>() {
        @Override
        public void onSuccess(StrategyStock value) {
            strategyStock = value;
            Stock stock = value.stock;
            link = value.deepLink;
            // The rise icon is shown for a positive change and the fall icon for a negative one,
            // and the icon is hidden when the change is exactly 0.
            imgRate.setImageResource(stock.value_vary > 0 ? R.drawable.stock_quote_rise_icon : R.drawable.stock_quote_fall_icon);
            imgRate.setVisibility(stock.value_vary == 0 ? View.GONE : View.VISIBLE);
            textVaryPercent.setAdjust(false);
            textPriceCurrent.setAdjust(false);
            textVaryCurrent.setAdjust(false);
            textVaryPercent.setSuspended(stock.isSuspended());
            textPriceCurrent.setText(stock.priceCurrent());
            textVaryCurrent.setText(stock.getValueVary());
            textVaryPercent.setText(stock.varyPercent());
            // Runs after textVaryPercent gets its text, so the price takes whatever color that
            // view shows at this point.
            textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
            tvName.setText(stock.name);
            tvCode.setText(stock.code);
            tvStatus.setText(stock.getStatusText());
            tvType.setText(Quotes.market(getActivity(), stock));
            // The bought range is left untouched when downPrice is empty, while the sold range
            // below is always written.
            if (!TextUtils.isEmpty(value.downPrice)) {
                tvAddPrice.setText(String.format("%s-%s", value.downPrice, value.upPrice));
            }
            tvDeletedPrice.setText(String.format("%s-%s", value.dropDownPrice, value.dropUpPrice));
            // A positive rate gets an explicit plus sign and DecimalFormat supplies the minus, so
            // 3.456 shows "+3.46%", -2 shows "-2.00%" and 0 shows "0.00%" in the main text color.
            tvSectionHeightRate.setText(String.format("%s%s%%", value.maxPriceRate > 0 ? "+" : "", decimalFormat.format(value.maxPriceRate)));
            tvSectionHeightRate.setTextColor(value.maxPriceRate > 0 ? getResources().getColor(com.telrobex.strategy.R.color.stock_quote_rise) : value.maxPriceRate < 0 ? getResources().getColor(com.telrobex.strategy.R.color.stock_quote_fall) : getResources().getColor(com.telrobex.strategy.R.color.text_main));
            tvTime.setText("关注期间:" + simpleFormatter2.format(value.getCreatedTime()) + " - " + simpleFormatter2.format(value.getDeleteAt()));
            if (!TextUtils.isEmpty(value.abstractX)) {
                layoutContent.setVisibility(View.VISIBLE);
                tvContent.setText(value.abstractX);
            } else {
                layoutContent.setVisibility(View.GONE);
            }
            tvTip.setText(value.disclaimer);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            e.printStackTrace();
        }
    };
    /**
     * Puts chart data on screen: hides the loading spinner, marks the follow and unfollow days,
     * scrolls once toward the unfollow day, and fills the legend from the newest entry.
     */
    private com.telrobex.platform.architecture.Character<EntrySet> characterK = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet value) {
            progressLoading.setVisibility(View.GONE);
            if (strategyStock != null) {
                String format = simpleFormatter.format(strategyStock.getCreatedTime());
                String format1 = simpleFormatter.format(strategyStock.getDeleteAt());
                // A timestamp of 0 gives the mark "0" instead of a date; other dates are moved
                // forward to a day that has an entry, so the mark can land on the chart.
                value.setFollowTime(strategyStock.createdAt == 0 ? "0" : upDataFollow(value.getEntryList(), format));
                value.setUnFollowTime(strategyStock.deletedAt == 0 ? "0" : upDataFollow(value.getEntryList(), format1));
            }
            chartView.update(value);
            if (!isFlag) {
                // Stays 0 if no label equals the unfollow time. When several labels match, the
                // loop keeps the last one.
                int unFollowindex = 0;
                for (int i = 0; i < value.getEntryList().size(); i++) {
                    if (value.getEntryList().get(i).getXLabel().equals(value.getUnFollowTime())) {
                        unFollowindex = i;
                    }
                }
                int showItems = chartView.getRender().getCurrentVisibleCount();
                // Scrolls only when more entries follow the unfollow day than fit on screen. For
                // example, a max offset of 1000 with 200 entries and the unfollow day at index 50
                // gives 1000 / 200 * 50 = 250, so the scroll is 1000 - 250 - 150 = 600, which
                // leaves a 150 px margin.
                if (value.getEntryList().size() - unFollowindex > showItems) {
                    float aFloat = (chartView.getRender().getMaxScrollOffset() / value.getEntryList().size()) * unFollowindex;
                    chartView.scroll(chartView.getRender().getMaxScrollOffset() - aFloat - 150F);
                }
                isFlag = true;
            }
            // With no entries there is no newest entry, so the legend keeps its previous text.
            if (value.getEntryList().isEmpty()) return;
            // The legend always shows the newest entry, not a highlighted one.
            newEntry = value.getEntryList().get(value.getEntryList().size() - 1);
            tvAverage5.setText(String.format("MA5:%s", decimalFormat.format(newEntry.ma5)));
            tvAverage10.setText(String.format("10:%s", decimalFormat.format(newEntry.ma10)));
            tvAverage20.setText(String.format("20:%s", decimalFormat.format(newEntry.ma20)));
            tvUp.setText(String.format("UP:%s", decimalFormat.format(newEntry.up)));
            tvMid.setText(String.format("MID:%s", decimalFormat.format(newEntry.mb)));
            tvLow.setText(String.format("LOW:%s", decimalFormat.format(newEntry.dn)));
        }

    };

    // Moves the date forward day by day until it matches an entry label, giving up after about 20 days.
    private String upDataFollow(List<Entry> list, String date) {
        // First pass: if the date already equals an entry label, it is returned unchanged.
        boolean isBreak = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getXLabel().equals(date)) {
                isBreak = true;
                break;
            }
        }
        if (isBreak) {
            return date;
        }
        int index = 0;
        // Each loop adds one day and searches the list from its end. The limit is checked after
        // the search, so at most 22 days are added, and if none match, the date 22 days later is
        // returned even though no entry has it.
        while (!isBreak) {
            try {
                Date parse = simpleFormatter.parse(date);
                Calendar ca = Calendar.getInstance();
                ca.setTime(parse);
                ca.add(Calendar.DATE, 1);
                Date time = ca.getTime();
                date = simpleFormatter.format(time);
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (date.equals(list.get(i).getXLabel())) {
                        isBreak = true;
                        break;
                    }
                }
                if (index > 20) {
                    isBreak = true;
                }
                index++;
            } catch (ParseException e) {
                e.printStackTrace();
                isBreak = true;
            }
        }
        return date;
    }

    /**
     * Highlight and tap callbacks are left empty, so touching the chart never changes the legend,
     * which keeps showing the newest entry.
     */
    @Override
    public void onHighlight(Entry e, int index, float x, float y) {

    }

    @Override
    public void onCancelHighlight() {

    }

    @Override
    public void onIndexMainChanged(int entryIndex) {
        // Index 0 shows the moving-average lines and their legend; any other index switches to
        // Bollinger bands and their UP/MID/LOW legend.
        if (entryIndex == 0) {
            chartView.showMA(true);
            lineAverage.setVisibility(View.VISIBLE);
            lineBoll.setVisibility(View.GONE);
        } else {
            chartView.showBOLL(true);
            lineAverage.setVisibility(View.GONE);
            lineBoll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIndexSubChanged(int entryIndex) {

    }

    @Override
    public void onSingleTap(MotionEvent event, float x, float y) {

    }

    @Override
    public void onDoubleTap(MotionEvent event, float x, float y) {

    }

    @Override
    public void onLeftRefresh() {
        // The spinner is hidden again only by a successful chart update in characterK; the request
        // reuses the stock parsed in onCreate.
        progressLoading.setVisibility(View.VISIBLE);
        strategyStockCondition.stockKQuotesHistory(stock);
    }

    @Override
    public void onRightRefresh() {

    }
}
