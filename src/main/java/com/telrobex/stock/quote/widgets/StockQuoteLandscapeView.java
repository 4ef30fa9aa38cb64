/*
 * Shows a stock's quote in a landscape layout and temporarily replaces the fields with values
 * picked on a chart. update caches the latest StockQuotes and writes the name, prices, change,
 * volume and value from its Stock, but only while isHighlight is false. onTimeHighlight,
 * onTimeHighlight5 and onKHighlight set isHighlight and overwrite fields with the selected values,
 * computing the change and percentage against a previous close. onCancelHighlight clears the flag
 * and replays the cache, so quotes that arrive during a highlight are stored but not shown until
 * then.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;

public class StockQuoteLandscapeView extends QuoteView {
    private ImageButton btnPortrait;

    private TextView textNameLandscape;
    private TextView textCodeLandscape;
    private StockTextView textPriceCurrentLandscape; // 现价
    private StockTextView textPriceOpenLandscape; // 开盘
    private StockTextView textPriceHighLandscape; // 最高
    private StockTextView textPriceLowLandscape; // 最低

    private TextView textVaryCurrentLandscape; // 涨幅
    private TextView textVolumeTurnLandscape; // 成交量
    private TextView textValueTurnLandscape; // 成交金额
    private TextView textPriceClosePreviousLandscape; // 昨收

    /**
     * Latest quotes given to update, kept even during a highlight so onCancelHighlight can restore
     * them; onTimeHighlight also reads the previous close from it.
     */
    private StockQuotes quotesCache;

    public StockQuoteLandscapeView(@NonNull Context context) {
        this(context, null);
    }

    public StockQuoteLandscapeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockQuoteLandscapeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must come first, or every findViewById below returns null.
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

        // Only the four price fields get setAdjust(true); the change, volume, value and
        // previous-close views are plain TextViews.
        textPriceHighLandscape.setAdjust(true);
        textPriceLowLandscape.setAdjust(true);
        textPriceOpenLandscape.setAdjust(true);
        textPriceCurrentLandscape.setAdjust(true);

        // Seeds quotesCache with a non-null object before any real quote arrives; if its stock is
        // null, update leaves the layout's own text in place.
        update(new StockQuotes());
    }

    /**
     * Registers the click listener of the portrait button, replacing any listener set earlier.
     */
    public void closeClick(View.OnClickListener listener) {
        btnPortrait.setOnClickListener(listener);
    }

    public void update(StockQuotes quotesCache) {
        // Stored before the highlight check, so a quote that arrives mid-highlight is the one
        // restored on cancel.
        this.quotesCache = quotesCache;

        if (isHighlight) {
            return;
        }

        // A null quotes object or stock leaves every field as it was, but the null is still
        // cached.
        if (quotesCache == null || quotesCache.stock == null) return;

        Stock stock = quotesCache.stock;

        textNameLandscape.setText(stock.name);
        textCodeLandscape.setText(stock.code);

        textPriceCurrentLandscape.setText(formatValue(stock.priceCurrent()));
        textVaryCurrentLandscape.setText(stock.varyValueAndPercent());
        // One color, derived from the change value, is applied to both the change text and the
        // current price.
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

    @Override
    public void onTimeHighlight(float priceSelected, float volumeSelected, float valueSelected) {
        // Volume and value are written before the null check, so they follow the selection even
        // with no cached stock.
        isHighlight = true;
        textVolumeTurnLandscape.setText(formatValue(getContext(), volumeSelected));
        textValueTurnLandscape.setText(formatValue(getContext(), valueSelected));
        if (quotesCache == null || quotesCache.stock == null) return;
        textPriceCurrentLandscape.setText(String.format("%.2f", priceSelected));
        // With no previous close (0) the method returns after the price, leaving the change text
        // and both colors as they were.
        final float priceClose = quotesCache.stock.priceClosePrevious();
        if (priceClose == 0) return;

        // Example: selected 10.50 against close 10.00 gives vary 0.50 and varyPercent 5.00, shown
        // as "+0.50  +5.00%"; 9.80 gives "-0.20  -2.00%", the minus coming from the number itself;
        // an equal price gives "0.00  0.00%" in the normal color.
        float vary = priceSelected - priceClose;
        float varyPercent = vary / priceClose * 100;

        int color;
        if (vary > 0) {
            color = Quotes.getRiseColor(getContext());
        } else if (vary < 0) {
            color = Quotes.getFallColor(getContext());
        } else {
            color = Quotes.getNormalColor(getContext());
        }

        // Only positive changes get an explicit plus sign; the percent sign is passed as an
        // argument instead of being escaped as %% in the pattern.
        String formatPattern = vary > 0 ? "+%.2f  +%.2f%s" : "%.2f  %.2f%s";
        textVaryCurrentLandscape.setText(String.format(formatPattern, vary, varyPercent, "%"));
        textVaryCurrentLandscape.setTextColor(color);
        textPriceCurrentLandscape.setTextColor(color);
    }

    /**
     * Same as onTimeHighlight except that the previous close comes from the caller, not from the
     * cached stock, which must still be present before the price is touched.
     */
    public void onTimeHighlight5(float priceClose, float priceSelected, float volumeSelected, float valueSelected) {
        isHighlight = true;
        textVolumeTurnLandscape.setText(formatValue(formatValue(getContext(), volumeSelected)));
        textValueTurnLandscape.setText(formatValue(formatValue(getContext(), valueSelected)));
        if (quotesCache == null || quotesCache.stock == null) return;
        textPriceCurrentLandscape.setText(String.format("%.2f", priceSelected));
        if (priceClose == 0) return;
        float vary = priceSelected - priceClose;
        float varyPercent = vary / priceClose * 100;

        int color;
        if (vary > 0) {
            color = Quotes.getRiseColor(getContext());
        } else if (vary < 0) {
            color = Quotes.getFallColor(getContext());
        } else {
            color = Quotes.getNormalColor(getContext());
        }

        String formatPattern = vary > 0 ? "+%.2f  +%.2f%s" : "%.2f  %.2f%s";
        textVaryCurrentLandscape.setText(String.format(formatPattern, vary, varyPercent, "%"));
        textVaryCurrentLandscape.setTextColor(color);
        textPriceCurrentLandscape.setTextColor(color);
    }

    @Override
    public void onKHighlight(float price, float volume, float value, float high, float low, float open, float priceClosePrevious) {
        isHighlight = true;

        // High, open and low go through String.valueOf first, so formatValue receives the raw
        // float text, e.g. 10.5f becomes "10.5".
        textPriceHighLandscape.setText(formatValue(String.valueOf(high)));
        textPriceOpenLandscape.setText(formatValue(String.valueOf(open)));
        textVolumeTurnLandscape.setText(formatValue(formatValue(getContext(), volume)));
        textValueTurnLandscape.setText(formatValue(formatValue(getContext(), value)));
        textPriceLowLandscape.setText(formatValue(String.valueOf(low)));

        if (quotesCache == null || quotesCache.stock == null) return;

        // A price of 0 falls back to the cached stock's newest price.
        if (price == 0) {
            price = quotesCache.stock.priceNewest();
        }

        textPriceCurrentLandscape.setText(String.format("%.2f", price));

        // A previous close of 0 would divide by zero, so the change text, colors and the
        // previous-close label keep their last values.
        if (priceClosePrevious == 0) return;

        float vary = price - priceClosePrevious;
        float varyPercent = vary / priceClosePrevious * 100;

        int color;
        if (vary > 0) {
            color = Quotes.getRiseColor(getContext());
        } else if (vary < 0) {
            color = Quotes.getFallColor(getContext());
        } else {
            color = Quotes.getNormalColor(getContext());
        }

        String formatPattern = vary > 0 ? "+%.2f  +%.2f%s" : "%.2f  %.2f%s";
        textVaryCurrentLandscape.setText(String.format(formatPattern, vary, varyPercent, "%"));
        textVaryCurrentLandscape.setTextColor(color);
        textPriceCurrentLandscape.setTextColor(color);

        textPriceClosePreviousLandscape.setText(formatValue(String.valueOf(priceClosePrevious)));
    }

    @Override
    public void onCancelHighlight() {
        // The flag must be cleared first, because update returns early while it is set.
        isHighlight = false;
        update(this.quotesCache);
    }
}
