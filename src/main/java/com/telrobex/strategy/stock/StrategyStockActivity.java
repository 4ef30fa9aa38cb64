/*
 * Shows one stock picked by a strategy: a quote header, the entry price band, target and defense
 * prices, the selection time, an abstract, a disclaimer and a K-line chart. onCreate reads the
 * "stock" symbol and "rid" from the intent and splits the symbol into code and market type. It
 * then registers two callbacks on a lifecycle-bound StrategyStockCondition and asks that condition
 * for chart data. strategyStockCallback fills the header and stores strategyStock, target and
 * defense; characterK copies those values into each EntrySet it receives, so they only reach the
 * chart once the strategy data has arrived.
 */
package com.telrobex.strategy.stock;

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

/**
 * Acts as the chart's callback, but only left-edge refresh and main-index switching do anything;
 * the other gesture hooks are empty.
 */
public class StrategyStockActivity extends BaseActivity implements KChartView.Callback {

    private Toolbar viewTool;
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
    private TextView tvTargetPrice;
    private TextView tvDeletedPrice;
    private StrategyKChartView chartView;
    private TextView tvContent;
    private TextView tvTip;
    private TextView tvCode;
    private ProgressBar progressLoading;
    private ImageView imgRate;
    private TextView tvBtn;
    private TextView tvStockBtn;
    private TextView tvRange;
    private TextView tvSectionMaxBtn;
    private LinearLayout layoutContent;

    private LinearLayout lineAverage;
    private TextView tvAverage5;
    private TextView tvAverage10;
    private TextView tvAverage20;
    private LinearLayout lineBoll;
    private TextView tvUp;
    private TextView tvMid;
    private TextView tvLow;

    private StrategyStockCondition strategyStockCondition;

    /**
     * Two-decimal formatter for rates and indicator labels, e.g. 3.456 becomes "3.46".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Builds "yyyy-MM-dd" strings that must equal the chart entries' x labels for the selection
     * date to be found on the chart.
     */
    private final SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only to display the selection time, down to the minute.
     */
    private final SimpleDateFormat simpleFormatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Intent value of the form "part.part"; onCreate splits it at the dot.
     */
    private String symbol;
    /**
     * Passed with the parsed stock to stockKChart to identify the strategy record.
     */
    private String rid;

    private StrategyStock strategyStock;
    /**
     * Built from symbol and used for every chart request; the header instead shows
     * strategyStock.stock from the server.
     */
    private Stock stock = new Stock();
    /**
     * Deep link from the strategy data; it stays null until strategyStockCallback runs, so tvBtn
     * does nothing before then.
     */
    private String link;

    private Entry newEntry;

    // 目标与防守价
    private float target;
    /**
     * Both stay 0 until the strategy data carries them, and chart data that arrives earlier gets 0
     * as its target and defense.
     */
    private float defense;

    /**
     * Set after the first chart update so the automatic scroll to the selection date runs once,
     * and later updates such as left refresh keep the user's position.
     */
    private boolean isFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView, whose findViewById calls need this layout inflated.
        setContentView(com.telrobex.strategy.R.layout.strategy_activity_stock);

        initView();

        setupActionBarWithTool(this.viewTool);

        chartView.callback(this);

        // symbol must be non-null and contain a dot: a null value makes split throw, and a symbol
        // without a dot yields one element, so reading code[1] throws.
        this.symbol = Intents.getString(getIntent(), "stock");
        this.rid = Intents.getString(getIntent(), "rid");

        strategyStockCondition = Life.condition(this, StrategyStockCondition.class);
        strategyStockCondition.plotStrategy.add(this, strategyStockCallback);

        // The six-character part is taken as the code and the other as the type, e.g. "sh.600000"
        // gives type "sh", code "600000", and "600000.sh" gives the same.
        String[] code = symbol.split("\\.");
        if (code[1].length() == 6) {
            stock.type = code[0];
            stock.code = code[1];
        } else {
            stock.code = code[0];
            stock.type = code[1];
        }

        strategyStockCondition.stockKChart(rid, stock);
        strategyStockCondition.plotK.add(this, characterK);
    }

    private void initView() {
        viewTool = (Toolbar) findViewById(com.telrobex.strategy.R.id.view_tool);
        tvName = (TextView) findViewById(com.telrobex.strategy.R.id.tv_name);
        tvType = (TextView) findViewById(com.telrobex.strategy.R.id.tv_type);
        tvStatus = (TextView) findViewById(com.telrobex.strategy.R.id.tv_status);
        textPriceCurrent = (StockTextView) findViewById(com.telrobex.strategy.R.id.text_price_current);
        textVaryPercent = (StockTextView) findViewById(com.telrobex.strategy.R.id.text_vary_percent);
        textVaryCurrent = (StockTextView) findViewById(com.telrobex.strategy.R.id.text_vary_current);
        viewDiv = findViewById(com.telrobex.strategy.R.id.view_div);
        tvSectionHeightRate = (TextView) findViewById(com.telrobex.strategy.R.id.tv_section_height_rate);
        tvTime = (TextView) findViewById(com.telrobex.strategy.R.id.tv_time);
        tvAddPrice = (TextView) findViewById(com.telrobex.strategy.R.id.tv_add_price);
        tvTargetPrice = (TextView) findViewById(com.telrobex.strategy.R.id.tv_target_price);
        tvDeletedPrice = (TextView) findViewById(com.telrobex.strategy.R.id.tv_deleted_price);
        chartView = (StrategyKChartView) findViewById(com.telrobex.strategy.R.id.chart_view);
        tvContent = (TextView) findViewById(com.telrobex.strategy.R.id.tv_content);
        tvTip = (TextView) findViewById(com.telrobex.strategy.R.id.tv_tip);
        tvCode = (TextView) findViewById(com.telrobex.strategy.R.id.tv_code);
        // This id, and the MA and BOLL ids below, come from the quote module's R class rather than
        // the strategy module's.
        progressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        imgRate = (ImageView) findViewById(com.telrobex.strategy.R.id.img_rate);
        tvBtn = (TextView) findViewById(com.telrobex.strategy.R.id.tv_btn);
        tvStockBtn = (TextView) findViewById(com.telrobex.strategy.R.id.tv_stock_btn);
        tvRange = (TextView) findViewById(com.telrobex.strategy.R.id.tv_range);
        tvSectionMaxBtn = (TextView) findViewById(com.telrobex.strategy.R.id.tv_section_max_btn);
        layoutContent = findViewById(com.telrobex.strategy.R.id.layout_content);

        // Both popup buttons bail out while strategyStock is still null, since their text comes
        // from it; the click is tracked in either branch.
        tvSectionMaxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strategyStock == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                new StocksHistoryPPW(StrategyStockActivity.this, 2, strategyStock.maxGrowToast)
                        .showAsDropDown(tvSectionMaxBtn);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategyStock == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                new StocksHistoryPPW(StrategyStockActivity.this, 3, strategyStock.rangeToast)
                        .showAsDropDown(tvRange);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(link)) {
                    AppNavigator.to(StrategyStockActivity.this, link);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvStockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quote page for the raw intent symbol, not the split code.
                Quotes.navigateQuote(StrategyStockActivity.this, symbol);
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
     * Receives the strategy record, keeps it for the popups, the link and characterK, and fills
     * every header and detail view from it.
     */
    private com.telrobex.platform.architecture.Character<StrategyStock> strategyStockCallback = new com.telrobex.platform.architecture.Character<StrategyStock>() {
        @Override
        public void onSuccess(StrategyStock strategyStock) {
            StrategyStockActivity.this.strategyStock = strategyStock;
            Stock stock = strategyStock.stock;
            StrategyStockActivity.this.link = strategyStock.deepLink;
            // Rise icon for a positive change, fall icon otherwise; when the change is exactly 0
            // the icon is hidden.
            imgRate.setImageResource(stock.value_vary > 0 ? R.drawable.stock_quote_rise_icon : R.drawable.stock_quote_fall_icon);
            imgRate.setVisibility(stock.value_vary == 0 ? View.GONE : View.VISIBLE);
            textVaryPercent.setAdjust(false);
            textPriceCurrent.setAdjust(false);
            textVaryCurrent.setAdjust(false);
            textVaryPercent.setSuspended(stock.isSuspended());

            textPriceCurrent.setText(stock.priceCurrent());
            textVaryCurrent.setText(stock.getValueVary());
            textVaryPercent.setText(stock.varyPercent());
            // Takes whatever colour textVaryPercent holds at this point, so it belongs after that
            // view's text is set.
            textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
            tvName.setText(stock.name);
            tvCode.setText(stock.code);
            tvStatus.setText(stock.getStatusText());
            tvType.setText(Quotes.market(getActivity(), stock));
            // The band "down～up" is shown only when downPrice is non-empty; upPrice is not
            // checked.
            if (!TextUtils.isEmpty(strategyStock.downPrice)) {
                tvAddPrice.setText(String.format("%s～%s", strategyStock.downPrice, strategyStock.upPrice));
            }
            // The "+" is added only for positive rates, and "%%" prints a literal percent sign:
            // 12.5 gives "+12.50%", -3 gives "-3.00%", 0 gives "0.00%" in the main text colour.
            tvSectionHeightRate.setText(String.format("%s%s%%", strategyStock.maxPriceRate > 0 ? "+" : "", decimalFormat.format(strategyStock.maxPriceRate)));
            tvSectionHeightRate.setTextColor(getResources().getColor(strategyStock.maxPriceRate > 0 ? com.telrobex.strategy.R.color.stock_quote_rise :
                    (strategyStock.maxPriceRate < 0 ? com.telrobex.strategy.R.color.stock_quote_fall : com.telrobex.strategy.R.color.text_main)));
            // The empty check only guards empty text; non-numeric text makes parseFloat throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(strategyStock.target)) {
                target = Float.parseFloat(strategyStock.target);
                tvTargetPrice.setText(strategyStock.target);
            }
            if (!TextUtils.isEmpty(strategyStock.defense)) {
                defense = Float.parseFloat(strategyStock.defense);
                tvDeletedPrice.setText(strategyStock.defense);
            }
            tvTime.setText("入选时间:" + simpleFormatter2.format(strategyStock.getCreatedAt()));
            // The abstract section is hidden entirely when there is no abstract, rather than shown
            // blank.
            if (!TextUtils.isEmpty(strategyStock.abstractX)) {
                layoutContent.setVisibility(View.VISIBLE);
                tvContent.setText(strategyStock.abstractX);
            } else {
                layoutContent.setVisibility(View.GONE);
            }
            tvTip.setText(strategyStock.disclaimer);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);

            e.printStackTrace();
        }
    };

    /**
     * Receives each K-line data set, adds the strategy's target, defense and follow date, pushes
     * it into the chart and updates the indicator labels.
     */
    private com.telrobex.platform.architecture.Character<EntrySet> characterK = new com.telrobex.platform.architecture.Character<EntrySet>(){
        @Override
        public void onSuccess(EntrySet entrySet) {
            // Hides the spinner that onLeftRefresh shows.
            progressLoading.setVisibility(View.GONE);
            entrySet.setTargetMax(target);
            entrySet.setTargetMin(defense);
            if (strategyStock != null) {
                String time = simpleFormatter.format(strategyStock.getCreatedTime());
                // A createdTime of 0 passes "0" as the follow time; otherwise the selection date
                // is snapped forward to a date that has a bar.
                entrySet.setFollowTime(strategyStock.createdTime == 0 ? "0" : upDataFollow(entrySet.getEntryList(), time));
                entrySet.setUnFollowTime("0");
            }
            chartView.update(entrySet);
            if (!isFlag) {
                int position = 0;
                // Keeps the last index whose label equals the follow time; if none matches,
                // position stays 0.
                for (int i = 0; i < entrySet.getEntryList().size(); i++) {
                    Entry e = entrySet.getEntryList().get(i);
                    if (e.getXLabel().equals(entrySet.getFollowTime())) {
                        position = i;
                    }
                }
                int preloadSize = chartView.getRender().getCurrentVisibleCount();
                // Scrolls only if more bars follow the selection than fit on screen. Example: 200
                // entries, max offset 4000, position 150 and 40 visible: 50 > 40, weight is 20,
                // distance 3000, so it scrolls to 4000 - 3000 - 150 = 850.
                if (entrySet.getEntryList().size() - position > preloadSize) {
                    float weight = chartView.getRender().getMaxScrollOffset() / entrySet.getEntryList().size();
                    float distance = weight * position;
                    chartView.scroll(chartView.getRender().getMaxScrollOffset() - distance - 150);
                }
                isFlag = true;
            }
            // An empty list has already been pushed to the chart and skipped the scroll loop;
            // returning here avoids reading index -1.
            if (entrySet.getEntryList().isEmpty()) return;
            // The MA and BOLL labels always show the newest bar, not the highlighted one.
            newEntry = entrySet.getEntryList().get(entrySet.getEntryList().size() - 1);
            tvAverage5.setText(String.format("MA5:%s", decimalFormat.format(newEntry.ma5)));
            tvAverage10.setText(String.format("10:%s", decimalFormat.format(newEntry.ma10)));
            tvAverage20.setText(String.format("20:%s", decimalFormat.format(newEntry.ma20)));

            // BOLL labels read the newest bar's up, mb and dn fields.
            tvUp.setText(String.format("UP:%s", decimalFormat.format(newEntry.up)));
            tvMid.setText(String.format("MID:%s", decimalFormat.format(newEntry.mb)));
            tvLow.setText(String.format("LOW:%s", decimalFormat.format(newEntry.dn)));
        }
    };

    @Override
    public void onLeftRefresh() {
        // Fires when the chart is dragged to its left edge; older history is requested for the
        // parsed stock, and the spinner stays visible until characterK runs again.
        progressLoading.setVisibility(View.VISIBLE);
        strategyStockCondition.stockKQuotesHistory(stock);
    }

    @Override
    public void onRightRefresh() {

    }

    @Override
    public void onHighlight(Entry entry, int position, float x, float y) {

    }


    @Override
    public void onSingleTap(MotionEvent e, float x, float y) {

    }

    @Override
    public void onDoubleTap(MotionEvent e, float x, float y) {

    }

    @Override
    public void onCancelHighlight() {

    }


    /**
     * Position 0 selects MA and any other position selects BOLL; only the matching show call is
     * made, and the legend rows are swapped to match.
     */
    @Override
    public void onIndexMainChanged(int position) {
        if (position == 0) {
            this.chartView.showMA(true);
            lineAverage.setVisibility(View.VISIBLE);
            lineBoll.setVisibility(View.GONE);
        } else {
            this.chartView.showBOLL(true);
            lineAverage.setVisibility(View.GONE);
            lineBoll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIndexSubChanged(int position) {

    }
    // 若入选日期不在K线中，则逐日向后查找，最多约20天
    private String upDataFollow(List<Entry> entrys,String followtime0){
        // Working copy that is advanced one day at a time; the original is returned unchanged when
        // it already matches.
        String followtime1 = followtime0;
        int i = 0;
        boolean isEntry = false;
        // The first scan does not break early; any match anywhere sets isEntry.
        for (int index = 0;index < entrys.size();index++){
            Entry e = entrys.get(index);
            if (e.getXLabel().equals(followtime1)){
                isEntry = true;
            }
        }
        if (isEntry){
            return followtime0;
        }
            while (!isEntry){
                try{
                    Date date = simpleFormatter.parse(followtime1);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar rolls over month and year ends, so the last day of a month advances
                    // to the first day of the next.
                    calendar.add(Calendar.DATE,1);
                    Date t = calendar.getTime();
                    String d = simpleFormatter.format(t);
                    followtime1 = d;
                    // Scans from the newest end and stops at the first label equal to the new
                    // date.
                    for(int k = entrys.size()-1;k >= 0;k--){
                        Entry e = entrys.get(k);
                        if(d.equals( e.getXLabel())){
                            isEntry = true;
                            break;
                        }
                    }
                    // The counter is checked after each scan, so at most 22 days beyond the
                    // selection date are tried; e.g. a Saturday selection advances to Sunday, then
                    // to Monday, which matches if Monday has a bar.
                    if (i > 20){
                        break;
                    }
                    i++;
                }catch (ParseException e){
                    e.printStackTrace();
                    isEntry = true;
                    break;
                }
            }
        // If nothing matched within the limit, this is the last date tried, which has no bar, so
        // characterK's scroll position then stays 0.
        return  followtime1;
    }
}
