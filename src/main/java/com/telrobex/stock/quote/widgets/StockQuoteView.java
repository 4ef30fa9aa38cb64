/*
 * Shows a stock's detail quote panel, including turnover, amplitude, circulation, market value,
 * profit ratio and limit prices, and lets the user expand or collapse that panel. update caches
 * the quotes, fills every field, picks a rise or fall icon for the current price and sends one
 * analytics event the first time a stock is shown. The highlight callbacks set isHighlight and
 * overwrite the price and change fields (and high, open, low for the K chart) with selected
 * values; onCancelHighlight clears the flag and redraws from the cache. A click on the view swaps
 * the detail area between two ConstraintSets.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obrerix.ikvstockchart.entry.EntrySet;

public class StockQuoteView extends QuoteView implements View.OnClickListener {

    private StockTextView textVaryPercent; // 涨跌幅度
    private TextView textVaryCurrent; // 涨跌值
    private StockTextView textPriceCurrent; // 现价
    private StockTextView textPriceOpen; // 今开
    private StockTextView textPriceHigh; // 最高
    private StockTextView textPriceLow; // 最低
    private TextView textVolumeTurn; // 成交量
    private TextView textValueTurn;// 成交额
    private TextView textPriceClosePrevious; // 昨收
    private TextView textPercentTurnover; //换手率
    private TextView textPercentAmplitude; // 振幅
    private TextView textVolumeCirculation; // 流通量
    private TextView textValueCirculation; // 流通额
    private TextView textVolumeMarket; // 总股本
    private TextView textValueMarket; // 总市值
    private TextView textPercentProfit; // 市盈率
    private StockTextView textLimitRise; // 涨停价
    private StockTextView textLimitFall; // 跌停价

    private ImageView btnPanel;
    private ConstraintLayout viewDetail;

    /**
     * Last quotes passed to update, cached even during a highlight so onCancelHighlight can
     * restore them; the highlight methods also need its stock to be non-null.
     */
    private StockQuotes cacheQuotes;//缓存报价
    private EntrySet times;//缓存分时数据

    public StockQuoteView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the findViewById calls below, which look up views inside the inflated
        // layout.
        inflate(getContext(), R.layout.stock_quote_stock_detail, this);

        textPriceCurrent = findViewById(R.id.text_price_current);
        textVaryPercent = findViewById(R.id.text_vary_percent);
        textVaryCurrent = findViewById(R.id.text_vary_current);

        textPriceHigh = findViewById(R.id.text_price_high);
        textPriceLow = findViewById(R.id.text_price_low);
        textPriceOpen = findViewById(R.id.text_price_open);
        textPriceClosePrevious = findViewById(R.id.text_price_close_previous);

        textVolumeTurn = findViewById(R.id.text_volume_turn);
        textValueTurn = findViewById(R.id.text_value_turn);
        textPercentTurnover = findViewById(R.id.text_percent_turnover);
        textPercentAmplitude = findViewById(R.id.text_percent_amplitude);

        textVolumeCirculation = findViewById(R.id.text_volume_circulation);
        textValueCirculation = findViewById(R.id.text_value_circulation);
        textVolumeMarket = findViewById(R.id.text_volume_market);
        textValueMarket = findViewById(R.id.text_value_market);
        textPercentProfit = findViewById(R.id.text_percent_profit);

        textLimitRise = findViewById(R.id.text_limit_rise);
        textLimitFall = findViewById(R.id.text_limit_fall);

        btnPanel = findViewById(R.id.btn_panel);
        viewDetail = findViewById(R.id.view_detail);

        textVaryPercent.setAdjust(false);

        textPriceCurrent.setAdjust(true);
        textPriceHigh.setAdjust(true);
        textPriceLow.setAdjust(true);
        textPriceOpen.setAdjust(true);

        textLimitRise.setAdjust(true);
        // The limit prices show "--" until an update supplies a stock.
        textLimitRise.setText("--");
        textLimitFall.setAdjust(true);
        textLimitFall.setText("--");

        // The whole view is the click target that toggles the detail panel in onClick.
        setOnClickListener(this);

        // cacheQuotes is still null here, so this call only stores null and returns without
        // touching any view.
        update(this.cacheQuotes);
    }

    public StockQuoteView(@NonNull Context context) {
        this(context, null);
    }

    public StockQuoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 分时高亮的时候，不进行数据刷新
     * @param stockQuotes
     */
    public void update(StockQuotes stockQuotes) {
        // Cached before the highlight check, so the newest quote is the one shown when the
        // highlight ends.
        this.cacheQuotes = stockQuotes;
        if (isHighlight) {
            return;
        }

        if (stockQuotes == null || stockQuotes.stock == null) {
            return;
        }

        Stock stock = stockQuotes.stock;
        Drawable drawable = null;
        // The icon follows the sign of value_vary; a change of exactly 0 leaves drawable null,
        // which clears the right-hand icon below.
        if (stock.value_vary > 0) {
            drawable = getResources().getDrawable(R.drawable.stock_quote_rise_icon);
        } else if (stock.value_vary < 0) {
            drawable = getResources().getDrawable(R.drawable.stock_quote_fall_icon);
        }

        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here from
            // its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textPriceCurrent.setCompoundDrawables(null, null, drawable, null);

        textVaryPercent.setSuspended(stock.isSuspended());
        textPriceCurrent.setText(stock.priceCurrent());
        textVaryCurrent.setText(stock.getValueVary());
        textVaryPercent.setText(stock.varyPercent());

        // textVaryPercent's color, as it stands after its setText, is copied to the price, the
        // change and (below) the open price so they all match.
        textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());

        textPriceHigh.setText(stock.getPriceHigh());
        textPriceOpen.setText(stock.getPriceOpen());
        textPriceOpen.setTextColor(textVaryPercent.getCurrentTextColor());
        textVolumeTurn.setText(stock.volume_trade);
        textPriceLow.setText(stock.getPriceLow());
        textPriceClosePrevious.setText(stock.priceClosePreString());
        textValueTurn.setText(stock.value_trade);

        textPercentTurnover.setText(stock.percentChange());
        textPercentAmplitude.setText(stock.percentShock());
        textVolumeCirculation.setText(stock.volumeCirculation());
        textValueCirculation.setText(stock.valueCirculation());
        textValueMarket.setText(stock.valueMarket());
        textVolumeMarket.setText(stock.volumeMarket());
        textPercentProfit.setText(stock.percentProfit());
        textLimitFall.setText(stock.getPriceFall());
        textLimitRise.setText(stock.getPriceRise());
        // The StockDetails event fires only on the first update with a non-null stock for this
        // view instance; count is never reset in this class.
        if (count == 0) {
            count++;
            Collector.track("StockDetails", Property.obtain().add("stock_id", stock.code).add("source", SensorsDataAPI.sharedInstance().getLastScreenUrl()).add("stock_name", stock.name).get());
        }
    }
    private int count=0;

    /**
     * Returns 0 until the view has been laid out, since getHeight is only set by layout.
     */
    public int getPriceHeight() {
        return textPriceCurrent.getHeight();
    }

    @Override
    public void onTimeHighlight(float priceCloseHighlighted, float volumeHighlighted, float valueHighlighted) {
        // Unlike the landscape view, volume and value are not shown here; with no cached stock or
        // a previous close of 0, nothing changes beyond the flag.
        isHighlight = true;

        if (cacheQuotes == null || cacheQuotes.stock == null) return;
        final float priceClose = cacheQuotes.stock.priceClosePrevious();
        if (priceClose == 0) return;
        textPriceCurrent.setText(String.format("%.2f", priceCloseHighlighted));

        // Example: 10.50 against a close of 10.00 shows "+5.00%" and "+0.50"; 9.80 shows "-2.00%"
        // and "-0.20", the sign coming from the number.
        float vary = priceCloseHighlighted - priceClose;
        float varyPercent = vary / priceClose * 100;
        String formatPattern = vary > 0 ? "+%.2f" : "%.2f";

        textVaryPercent.setText(String.format(formatPattern, varyPercent) + "%");
        textVaryCurrent.setText(String.format(formatPattern, vary));

        textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
    }
    /**
     * Takes the previous close from the caller instead of the cached stock; it is otherwise the
     * same as onTimeHighlight.
     */
    public void onTimeHighlight5(float priceClose, float priceSelected, float volumeSelected, float valueSelected) {
        isHighlight = true;
        if (cacheQuotes == null || cacheQuotes.stock == null) return;
        if (priceClose == 0) return;
        textPriceCurrent.setText(String.format("%.2f", priceSelected));
        float vary = priceSelected - priceClose;
        float varyPercent = vary / priceClose * 100;
        String formatPattern = vary > 0 ? "+%.2f" : "%.2f";
        textVaryPercent.setText(String.format(formatPattern, varyPercent) + "%");
        textVaryCurrent.setText(String.format(formatPattern, vary));
        textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
    }

    @Override
    public void onKHighlight(float price, float volume, float value, float high, float low, float open, float priceClosePrevious) {
        isHighlight = true;
        // High, open and low are written as raw float text (10.5f gives "10.5") before any null
        // check, so they update even without a cached stock.
        textPriceHigh.setText(String.valueOf(high));
        textPriceOpen.setText(String.valueOf(open));

        textPriceLow.setText(String.valueOf(low));
        // The float previous close is compared with the long 0L; a zero close stops here and
        // avoids a division by zero below.
        if (cacheQuotes == null || priceClosePrevious == 0L || cacheQuotes.stock == null) return;

        if (price == 0) {
            // A price of 0 falls back to the cached stock's newest price.
            price = cacheQuotes.stock.priceNewest();
        }

        textPriceCurrent.setText(String.format("%.2f", price));
        textPriceClosePrevious.setText(String.valueOf(priceClosePrevious));

        float vary = price - priceClosePrevious;
        float varyPercent = vary / priceClosePrevious * 100;
        String formatPattern = vary > 0 ? "+%.2f" : "%.2f";

        textVaryPercent.setText(String.format(formatPattern, varyPercent) + "%");
        textVaryCurrent.setText(String.format(formatPattern, vary));
        textPriceCurrent.setTextColor(textVaryPercent.getCurrentTextColor());
        textVaryCurrent.setTextColor(textVaryPercent.getCurrentTextColor());

        // The icon is chosen again from the highlighted change, so it can differ from the one
        // update set for the live quote.
        Drawable drawable = null;
        if (vary > 0) {
            drawable = getResources().getDrawable(R.drawable.stock_quote_rise_icon);
        } else if (vary < 0) {
            drawable = getResources().getDrawable(R.drawable.stock_quote_fall_icon);
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        textPriceCurrent.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onCancelHighlight() {
        // Cleared first, because update returns early while the flag is set.
        isHighlight = false;
        update(this.cacheQuotes);
    }

    //点击切换详情面板的展开/收起
    @Override
    public void onClick(View v) {
        // Which state the panel is in is read from textVolumeCirculation's visibility rather than
        // a field, so the two detail layouts must differ in that view's visibility for clicks to
        // alternate.
        boolean expanded = textVolumeCirculation.getVisibility() == View.VISIBLE;
        btnPanel.setImageResource(expanded ? R.drawable.stock_quote_detail_expand : R.drawable.stock_quote_detail_collapse);
        ConstraintSet constraintSet = new ConstraintSet();
        // The constraints are cloned from the layout resource for the other state and applied to
        // viewDetail, replacing its current constraints.
        constraintSet.clone(getContext(), expanded ? R.layout.stock_quote_stock_detail_collapse : R.layout.stock_quote_stock_detail_expand);
        constraintSet.applyTo(viewDetail);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
