/*
 * Shows an index quote in portrait with a detail panel (amplitude, rise and fall counts, volume
 * ratio) that a tap on the view folds or unfolds. update caches an IndexQuotes and draws it unless
 * a chart highlight is active. The highlight callbacks overwrite price, change and turnover texts
 * with chart values, and onCancelHighlight redraws the cached snapshot. Price and change texts
 * copy their color from the percent text, and an arrow beside the price marks a rise or fall.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.telrobex.stock.common.NumberUtils;
import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Listens to its own clicks, registered in initView, to switch the detail panel between two
 * ConstraintSet layouts.
 */
public class IndexQuoteView extends QuoteView implements View.OnClickListener {

    private StockTextView textPriceCurrent;                     // 股票当前价
    private TextView textVaryCurrent;                           // 涨跌额
    private StockTextView textVaryPercent;                      // 涨跌幅

    private StockTextView textPriceHigh;                        // 最高
    private StockTextView textPriceLow;                         // 最低
    private StockTextView textPriceOpen;                        // 今开
    private TextView textPriceClosePrevious;                    // 昨收
    private TextView textValueTurn;                             // 交易额
    private TextView textVolumeTurn;                            // 交易量

    private TextView textPercentAmplitude;                      // 振幅
    private TextView textCountRise;                             // 涨家数
    private TextView textPercentVolume;                         // 量比
    private TextView textCountFall;                             // 跌家数

    /**
     * Layout whose constraints onClick replaces; btnPanel shows the icon for the next toggle.
     */
    private ConstraintLayout viewDetail;
    private ImageView btnPanel;

    /**
     * Null until the first update with data, since initView passes this still-null field;
     * highlight branches that need it are skipped until then.
     */
    private IndexQuotes cacheIndexQuotes;

    public IndexQuoteView(Context context) {
        this(context, null);
    }

    public IndexQuoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.stock_quote_index_detail, this);

        textPriceCurrent = findViewById(R.id.text_price_current);
        textVaryCurrent = findViewById(R.id.text_vary_current);
        textVaryPercent = findViewById(R.id.text_vary_percent);

        textPriceHigh = findViewById(R.id.text_price_high);
        textPriceLow = findViewById(R.id.text_price_low);
        textPriceOpen = findViewById(R.id.text_price_open);
        textPriceClosePrevious = findViewById(R.id.text_price_close_previous);
        textValueTurn = findViewById(R.id.text_value_turn);
        textVolumeTurn = findViewById(R.id.text_volume_turn);

        textPercentAmplitude = findViewById(R.id.text_percent_amplitude);
        textCountRise = findViewById(R.id.text_count_rise);
        textPercentVolume = findViewById(R.id.text_percent_volume);
        textCountFall = findViewById(R.id.text_count_fall);
        viewDetail = findViewById(R.id.view_detail);
        btnPanel = findViewById(R.id.btn_panel);

        textPriceCurrent.setAdjust(true);
        // The percent text is the only StockTextView with adjust turned off.
        textVaryPercent.setAdjust(false);
        textPriceHigh.setAdjust(true);
        textPriceLow.setAdjust(true);
        textPriceOpen.setAdjust(true);

        // Clicks anywhere on this view toggle the detail panel through onClick.
        setOnClickListener(this);
        // cacheIndexQuotes is still null here, so this call only stores null and returns; nothing
        // is drawn until a caller supplies a snapshot.
        update(cacheIndexQuotes);
    }

    /**
     * Height of the current price text; as with any View.getHeight it is 0 until layout has run.
     */
    public int getPriceHeight() {
        return textPriceCurrent.getHeight();
    }


    public void update(IndexQuotes indexQuotes) {

        cacheIndexQuotes = indexQuotes;

        if (isHighlight) return;

        // A null snapshot is cached but leaves every text as it was.
        if (indexQuotes == null) return;

        Stock stock = indexQuotes.stock;
        textVaryPercent.setText(stock.percent_vary);
        Drawable icon;
        // The arrow follows the sign of value_vary: rise icon above zero, fall icon below, none at
        // zero.
        if (cacheIndexQuotes.stock.value_vary > 0) {
            icon = getResources().getDrawable(R.drawable.stock_quote_rise_icon);
        } else if (cacheIndexQuotes.stock.value_vary < 0) {
            icon = getResources().getDrawable(R.drawable.stock_quote_fall_icon);
        } else {
            icon = null;
        }

        if (icon != null) {
            // A drawable given to setCompoundDrawables needs explicit bounds, here its intrinsic
            // size; passing null removes an earlier arrow.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        textPriceCurrent.setCompoundDrawables(null, null, icon, null);
        textPriceCurrent.setText(stock.price);
        textVaryCurrent.setText(stock.priceVary());
        // Price and change take the percent text's current color, which is why the percent text is
        // set before them.
        textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());

        textPriceHigh.setText(stock.getPriceHigh());
        textPriceOpen.setText(stock.getPriceOpen());
        textVolumeTurn.setText(stock.volume_trade);

        textPriceLow.setText(stock.getPriceLow());
        textPriceClosePrevious.setText(stock.price_close_previous);
        textValueTurn.setText(stock.value_trade);
        textPercentAmplitude.setText(stock.percentShock());
        textCountRise.setText(stock.count_rise);
        textPercentVolume.setText(stock.percent_volume);
        textCountFall.setText(stock.count_fall);

    }

    /**
     * Shows a time-share chart point: price and change are measured from the cached previous
     * close, then the turnover amount is written. Example: previous close 3000 and currentPrice
     * 2970 give value -30 and percent -1, shown as "-30.00" and "-1.00%"; 3030 gives "+30.00" and
     * "+1.00%".
     */
    @Override
    public void onTimeHighlight(float currentPrice, float currentAmount, float currentVolume) {
        isHighlight = true;

        float beforePrice = cacheIndexQuotes != null ? cacheIndexQuotes.priceClosePrevious() : 0f;
        if (cacheIndexQuotes != null && beforePrice != 0f) {

            textPriceCurrent.setText(String.format("%.2f", currentPrice));

            float value = (currentPrice - beforePrice);
            float percent = value / beforePrice * 100;
            // The plus sign is added only for a positive change; a negative one gets its minus
            // from %.2f, and zero prints 0.00.
            String template = value > 0 ? "+%.2f" : "%.2f";
            textVaryPercent.setText((String.format(template, percent)).concat("%"));
            textVaryCurrent.setText(String.format(template, value));
            textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
            textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        }

        // currentAmount is scaled by 10000 before NumberUtils.amountConversionNew; this callback
        // leaves textValueTurn untouched.
        textVolumeTurn.setText(String.valueOf(NumberUtils.amountConversionNew(currentAmount * 10000)));

    }

    /**
     * Works like onTimeHighlight but measures from the given previousClose, and the turnover texts
     * get raw float strings, e.g. 12345.6f shows as "12345.6".
     */
    public void onTimeHighlight5(float previousClose, float currentPrice, float currentAmount, float currentVolume) {
        isHighlight = true;

        if (cacheIndexQuotes != null && previousClose != 0f) {

            textPriceCurrent.setText(String.format("%.2f", currentPrice));

            float value = (currentPrice - previousClose);
            float percent = value / previousClose * 100;
            String template = value > 0 ? "+%.2f" : "%.2f";
            textVaryPercent.setText((String.format(template, percent)).concat("%"));
            textVaryCurrent.setText(String.format(template, value));
            textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
            textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        }

        textVolumeTurn.setText(String.valueOf(currentAmount));
        textValueTurn.setText(String.valueOf(currentVolume));

    }

    /**
     * Shows a candlestick: with a cached snapshot and a non-zero bar previous close, price, change
     * and arrow are redrawn against that previous close; the bar's high, open, low, previous close
     * and turnover are written in any case.
     */
    @Override
    public void onKHighlight(float currentPrice, float currentAmount, float currentVolume, float priceHigh, float priceLow, float priceOpen, float priceClosePrevious) {
        isHighlight = true;

        if (cacheIndexQuotes != null && priceClosePrevious != 0f) {

            // A zero price falls back to the cached snapshot's newest price.
            currentPrice = currentPrice == 0 ? cacheIndexQuotes.priceNewest() : currentPrice;
            textPriceCurrent.setText(String.format("%.2f", currentPrice));

            float value = (currentPrice - priceClosePrevious);
            float percent = value / priceClosePrevious * 100;
            String template = value > 0 ? "+%.2f" : "%.2f";
            textVaryPercent.setText((String.format(template, percent)).concat("%"));
            textVaryCurrent.setText(String.format(template, value));

            textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
            textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());

            Drawable icon;
            // Arrow follows the sign of the percent change: rise above zero, fall below, none at
            // zero.
            if (percent > 0) {
                icon = getResources().getDrawable(R.drawable.stock_quote_rise_icon);
            } else if (percent < 0) {
                icon = getResources().getDrawable(R.drawable.stock_quote_fall_icon);
            } else {
                icon = null;
            }

            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            textPriceCurrent.setCompoundDrawables(null, null, icon, null);
        }

        textPriceHigh.setText(String.valueOf(priceHigh));
        textPriceOpen.setText(String.valueOf(priceOpen));
        // Bar turnover goes through NumberUtils.amountConversion, unlike the time-share callbacks.
        textVolumeTurn.setText(NumberUtils.amountConversion(currentAmount));
        textValueTurn.setText(NumberUtils.amountConversion(currentVolume));

        textPriceLow.setText(String.valueOf(priceLow));
        // A bar with a zero previous close still writes "0.0" here, though the change texts above
        // were skipped.
        textPriceClosePrevious.setText(String.valueOf(priceClosePrevious));

    }

    /**
     * Order matters: update returns early while isHighlight is true.
     */
    @Override
    public void onCancelHighlight() {
        isHighlight = false;
        update(cacheIndexQuotes);
    }

    @Override
    public void onClick(View v) {
        // A visible textCountFall means the panel is expanded, so this click collapses it and
        // shows the expand icon; otherwise the expanded constraints are applied and the collapse
        // icon shown.
        boolean contract = textCountFall.getVisibility() == VISIBLE;
        btnPanel.setImageResource(contract ? R.drawable.stock_quote_detail_expand : R.drawable.stock_quote_detail_collapse);

        ConstraintSet constraintSet = new ConstraintSet();
        // Constraints are cloned from a layout resource and applied to viewDetail, changing its
        // children's positions and visibility without inflating new views.
        constraintSet.clone(getContext(), contract ? R.layout.stock_quote_index_detail_collapse : R.layout.stock_quote_index_detail_expand);
        constraintSet.applyTo(viewDetail);

        // Reports the click to the Sensors Data analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
