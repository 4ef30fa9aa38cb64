/*
 * Shows an index quote in landscape, either from a full IndexQuotes snapshot or from values a
 * chart reports while the user highlights a point. update caches the snapshot and draws it unless
 * a highlight is active. The three highlight callbacks set isHighlight and overwrite the price,
 * change and turnover texts with chart values, and onCancelHighlight clears the flag and redraws
 * the cached snapshot. Rise, fall and flat colors come from Quotes for highlights and from
 * getColor for a snapshot.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;

/**
 * 指数行情详细信息-横屏模式
 */
public class IndexQuoteLandscapeView extends QuoteView {

    /**
     * Button whose click listener comes only from closeClick; the view sets none itself.
     */
    private ImageButton btnPortrait;

    private TextView textNameLandscape;                         // 股票名称
    private TextView textCodeLandscape;                         // 股票代码
    private StockTextView textPriceCurrentLandscape;            // 股票当前价
    private TextView textVaryCurrentLandscape;                  // 涨跌额和涨跌幅

    private StockTextView textPriceHighLandscape;               // 最高
    private StockTextView textPriceLowLandscape;                // 最低
    private StockTextView textPriceOpenLandscape;               // 今开
    private TextView textPriceClosePreviousLandscape;           // 昨收
    private TextView textValueTurnLandscape;                    // 交易额
    private TextView textVolumeTurnLandscape;                   // 交易量

    /**
     * Last snapshot passed to update, kept even while a highlight suppresses drawing, so
     * onCancelHighlight can restore it and onTimeHighlight and onKHighlight can read its previous
     * close.
     */
    private IndexQuotes cacheIndexQuotes;

    public IndexQuoteLandscapeView(Context context) {
        this(context, null);
    }

    public IndexQuoteLandscapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexQuoteLandscapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // Inflating into this view must come first, because every lookup below searches the
        // inflated children.
        inflate(getContext(), R.layout.stock_quote_index_detail_landscape, this);

        textNameLandscape = findViewById(R.id.text_landscape_name);
        textCodeLandscape = findViewById(R.id.text_code_landscape);
        textPriceCurrentLandscape = findViewById(R.id.text_price_current_landscape);
        textVaryCurrentLandscape = findViewById(R.id.text_vary_current_landscape);

        textPriceHighLandscape = findViewById(R.id.text_price_high_landscape);
        textPriceLowLandscape = findViewById(R.id.text_price_low_landscape);
        textPriceOpenLandscape = findViewById(R.id.text_price_open_landscape);
        textPriceClosePreviousLandscape = findViewById(R.id.text_price_close_previous_landscape);
        textValueTurnLandscape = findViewById(R.id.text_value_turn_landscape);
        textVolumeTurnLandscape = findViewById(R.id.text_volume_turn_landscape);

        btnPortrait = findViewById(R.id.btn_portrait);

        // Adjust is turned on only for the four price views that are StockTextView; the other
        // fields are plain TextViews.
        textPriceHighLandscape.setAdjust(true);
        textPriceLowLandscape.setAdjust(true);
        textPriceOpenLandscape.setAdjust(true);
        textPriceCurrentLandscape.setAdjust(true);

        // Caching a fresh IndexQuotes makes cacheIndexQuotes non-null from construction on, so the
        // highlight callbacks pass their null checks; whether anything is drawn now depends on
        // that object's stock being set.
        update(new IndexQuotes());
    }


    /**
     * Hooks the caller's listener onto the portrait button; a later call replaces the earlier
     * listener.
     */
    public void closeClick(View.OnClickListener onClickListener) {
        btnPortrait.setOnClickListener(onClickListener);
    }

    public void update(IndexQuotes indexQuotes) {

        // Caching comes before the early returns, so the newest snapshot is kept even when it is
        // not shown.
        cacheIndexQuotes = indexQuotes;

        // While a highlight is shown the chart values stay on screen; the snapshot is drawn later
        // by onCancelHighlight.
        if (isHighlight) return;

        if (indexQuotes == null || indexQuotes.stock == null) return;

        Stock stock = indexQuotes.stock;
        textNameLandscape.setText(stock.name);
        textCodeLandscape.setText(stock.code);

        textPriceCurrentLandscape.setText(formatValue(indexQuotes.priceCurrent()));
        // Change amount and change percent share one text view, separated by two spaces.
        textVaryCurrentLandscape.setText(String.format("%s  %s", formatValue(stock.priceVary()), formatValue(stock.percent_vary)));

        // One color, picked by getColor from the change value, is shared by the change text and
        // the current price.
        int color = getColor(stock.getValueVary());

        textVaryCurrentLandscape.setTextColor(color);
        textPriceCurrentLandscape.setTextColor(color);

        textPriceHighLandscape.setText(formatValue(stock.getPriceHigh()));
        textPriceOpenLandscape.setText(formatValue(stock.getPriceOpen()));
        textVolumeTurnLandscape.setText(formatValue(stock.volume_trade));

        textPriceLowLandscape.setText(formatValue(stock.getPriceLow()));
        textPriceClosePreviousLandscape.setText(formatValue(stock.price_close_previous));
        textValueTurnLandscape.setText(formatValue(stock.value_trade));
    }

    /**
     * Redraws price and change for a time-share chart point, measuring the change from the cached
     * snapshot's previous close. Example: previous close 3000 and currentPrice 3030 give fValue 30
     * and fPercent 1, shown as "+30.00  +1.00%" in the rise color; 2970 gives "-30.00  -1.00%" in
     * the fall color, the minus coming from %.2f itself.
     */
    @Override
    public void onTimeHighlight(float currentPrice, float currentAmount, float currentVolume) {

        isHighlight = true;

        float priceClosePrevious = cacheIndexQuotes != null ? cacheIndexQuotes.priceClosePrevious() : 0f;

        // With no cache or a zero previous close the percent would divide by zero, so price and
        // change texts keep their values; the turnover texts below are still written.
        if (cacheIndexQuotes != null && priceClosePrevious != 0f) {
            textPriceCurrentLandscape.setText(String.format("%.2f", currentPrice));

            int color;
            float fValue;
            float fPercent;
            String valueTemplate;
            String percentTemplate;

            fValue = (currentPrice - priceClosePrevious);
            fPercent = fValue / priceClosePrevious * 100;

            // Only a positive change gets an explicit plus sign; exactly zero uses the normal
            // color and prints 0.00.
            if (fValue > 0) {
                color = Quotes.getRiseColor(getContext());
                valueTemplate = "+%.2f";
                percentTemplate = "+%.2f%%";
            } else if (fValue < 0) {
                color = Quotes.getFallColor(getContext());
                valueTemplate = "%.2f";
                percentTemplate = "%.2f%%";
            } else {
                color = Quotes.getNormalColor(getContext());
                valueTemplate = "%.2f";
                percentTemplate = "%.2f%%";
            }

            textVaryCurrentLandscape.setText(String.format(valueTemplate + "  " + percentTemplate, fValue, fPercent));
            textVaryCurrentLandscape.setTextColor(color);
            textPriceCurrentLandscape.setTextColor(color);
        }

        // currentAmount goes to textVolumeTurnLandscape and currentVolume to
        // textValueTurnLandscape, each passed through the two-argument formatValue and then the
        // one-argument one.
        textVolumeTurnLandscape.setText(formatValue(formatValue(getContext(), currentAmount)));
        textValueTurnLandscape.setText(formatValue(formatValue(getContext(), currentVolume)));

    }

    /**
     * Works like onTimeHighlight but measures the change from the previousClose argument instead
     * of the cached snapshot, so the cache only has to be non-null. Example: previousClose 100 and
     * currentPrice 95 give "-5.00  -5.00%" in the fall color.
     */
    public void onTimeHighlight5(float previousClose, float currentPrice, float currentAmount, float currentVolume) {
        isHighlight = true;

        if (cacheIndexQuotes != null && previousClose != 0f) {
            textPriceCurrentLandscape.setText(String.format("%.2f", currentPrice));

            int color;
            float fValue;
            float fPercent;
            String valueTemplate;
            String percentTemplate;

            fValue = (currentPrice - previousClose);
            fPercent = fValue / previousClose * 100;

            if (fValue > 0) {
                color = Quotes.getRiseColor(getContext());
                valueTemplate = "+%.2f";
                percentTemplate = "+%.2f%%";
            } else if (fValue < 0) {
                color = Quotes.getFallColor(getContext());
                valueTemplate = "%.2f";
                percentTemplate = "%.2f%%";
            } else {
                color = Quotes.getNormalColor(getContext());
                valueTemplate = "%.2f";
                percentTemplate = "%.2f%%";
            }

            textVaryCurrentLandscape.setText(String.format(valueTemplate + "  " + percentTemplate, fValue, fPercent));
            textVaryCurrentLandscape.setTextColor(color);
            textPriceCurrentLandscape.setTextColor(color);
        }

        textVolumeTurnLandscape.setText(formatValue(formatValue(getContext(), currentAmount)));
        textValueTurnLandscape.setText(formatValue(formatValue(getContext(), currentVolume)));

    }

    /**
     * Redraws the texts for a highlighted candlestick. The price part needs a cached snapshot with
     * a non-zero previous close, while the change is measured against the bar's own
     * priceClosePrevious. High, open, low and turnover are written from the bar whatever the cache
     * holds.
     */
    @Override
    public void onKHighlight(float currentPrice, float currentAmount, float currentVolume, float priceHigh, float priceLow, float priceOpen, float priceClosePrevious) {
        isHighlight = true;

        float beforePrice = cacheIndexQuotes != null ? cacheIndexQuotes.priceClosePrevious() : 0f;
        if (cacheIndexQuotes != null && beforePrice != 0f) {
            // A zero price from the chart falls back to the cached previous close, so the change
            // then shows the gap between that value and the bar's previous close.
            currentPrice = currentPrice == 0 ? cacheIndexQuotes.priceClosePrevious() : currentPrice;
            textPriceCurrentLandscape.setText(String.format("%.2f", currentPrice));
            // A bar without a previous close (the chart's first) would divide by zero, so the
            // change and previous-close texts keep their last values.
            if (priceClosePrevious != 0f) {
                int color;
                float fValue;
                float fPercent;
                String template;
                String percentTemplate;

                // Example: priceClosePrevious 50 and currentPrice 51 give fValue 1 and fPercent 2,
                // shown as "+1.00  +2.00%".
                fValue = (currentPrice - priceClosePrevious);
                fPercent = fValue / priceClosePrevious * 100;

                if (fValue > 0) {
                    color = Quotes.getRiseColor(getContext());

                    template = "+%.2f";
                    percentTemplate = "+%.2f%%";
                } else if (fValue < 0) {
                    color = Quotes.getFallColor(getContext());
                    template = "%.2f";
                    percentTemplate = "%.2f%%";
                } else {
                    color = Quotes.getNormalColor(getContext());
                    template = "%.2f";
                    percentTemplate = "%.2f%%";
                }

                textVaryCurrentLandscape.setText(String.format(template + "  " + percentTemplate, fValue, fPercent));
                textVaryCurrentLandscape.setTextColor(color);
                textPriceCurrentLandscape.setTextColor(color);
                // The bar's previous close replaces the snapshot's only here, so that text keeps
                // its value when the bar has none.
                textPriceClosePreviousLandscape.setText(formatValue(String.valueOf(priceClosePrevious)));
            }
        }

        // Bar values go through their float string form first, e.g. 3012.5f becomes "3012.5"
        // before formatValue.
        textPriceHighLandscape.setText(formatValue(String.valueOf(priceHigh)));
        textPriceOpenLandscape.setText(formatValue(String.valueOf(priceOpen)));
        textVolumeTurnLandscape.setText(formatValue(formatValue(getContext(), currentAmount)));
        textValueTurnLandscape.setText(formatValue(formatValue(getContext(), currentVolume)));

        textPriceLowLandscape.setText(formatValue(String.valueOf(priceLow)));
    }

    /**
     * Clearing the flag must come before update, because update returns early while isHighlight is
     * true.
     */
    @Override
    public void onCancelHighlight() {
        isHighlight = false;
        update(cacheIndexQuotes);
    }

}
