/*
 * A card for one stock recommendation: name, code, two state tags, live price and change, plus one
 * of three detail groups chosen by the case status. bindData stores the StockCase and maps status
 * "1", "2" or "0" to attention, hang or cancel. Each of those shows its own Group, hides the other
 * two and fills its fields from the stored case. setCurrentPrice is called separately with a live
 * Stock quote and colours the change and the price by the sign of the change. Clicks on the market
 * label are forwarded to an optional OnMarketClickListener.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.telrobex.stock.model.Stock;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.cases.model.StockCase;
import com.telrobex.vipteam.common.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 资讯荐股标主布局
 */
public class StockMarketView extends FrameLayout {

    private TextView tvStockName, tvStockCode, tvStockMarket, tvPrice, tvProfits;
    private TagView stockTag1, stockTag2;

    /**
     * attention, hang and cancel each make one of these groups visible and hide the other two.
     */
    private Group groupUnAttention, groupAttention, groupHang;
    private TextView tvUAATimeValue, tvUAAPrice, tvUACTimeValue, tvUACPrice;
    private TextView tvAttentionAverageValue, tvAttentionTargetValue, tvAttentionDefensiveValue;
    private TextView tvHangRangeValue, tvHangTargetValue, tvHangDefensiveValue;
    private StockPositionsView attentionHoldingsValue, hangHoldingsValue;
    /**
     * Set by bindData and read by attention, hang and cancel, which run only after a non-null case
     * is stored.
     */
    private StockCase stockCase;
    /**
     * May be null; it is checked at click time.
     */
    private OnMarketClickListener listener;

    public StockMarketView(Context context) {
        this(context, null);
    }

    public StockMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as the root the layout is attached into the FrameLayout, so view is this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_stock_market, this);
        tvStockName = view.findViewById(R.id.tv_stock_name);
        tvStockCode = view.findViewById(R.id.tv_stock_code);
        tvStockMarket = view.findViewById(R.id.tv_stock_market);
        stockTag1 = view.findViewById(R.id.stockTag1);
        stockTag2 = view.findViewById(R.id.stockTag2);
        tvPrice = view.findViewById(R.id.tv_price);
        tvProfits = view.findViewById(R.id.tv_profits);

        //取消关注
        groupUnAttention = view.findViewById(R.id.group_unAttention);
        // Label views are looked up but not kept; only the value views become fields.
        TextView tvUAATime = view.findViewById(R.id.tv_uA_aTime);
        tvUAATimeValue = view.findViewById(R.id.tv_uA_aTime_value);
        tvUAAPrice = view.findViewById(R.id.tv_uA_aPrice);
        TextView tvUACTime = view.findViewById(R.id.tv_uA_cTime);
        tvUACTimeValue = view.findViewById(R.id.tv_uA_cTime_value);
        tvUACPrice = view.findViewById(R.id.tv_uA_cPrice);

        //关注布局
        groupAttention = view.findViewById(R.id.group_attention);
        //买入均价
        TextView tvAttentionAverage = view.findViewById(R.id.tv_attention_average);
        tvAttentionAverageValue = view.findViewById(R.id.tv_attention_average_value);
        //仓位
        TextView tvAttentionHoldings = view.findViewById(R.id.tv_attention_holdings);
        attentionHoldingsValue = view.findViewById(R.id.attention_holdings_value);
        //目标
        TextView tvAttentionTarget = view.findViewById(R.id.tv_attention_target);
        tvAttentionTargetValue = view.findViewById(R.id.tv_attention_target_value);
        //防守
        TextView tvAttentionDefensive = view.findViewById(R.id.tv_attention_defensive);
        tvAttentionDefensiveValue = view.findViewById(R.id.tv_attention_defensive_value);

        //挂单布局
        groupHang = view.findViewById(R.id.group_hang);
        //挂单区间
        TextView tvHangRange = view.findViewById(R.id.tv_hang_range);
        tvHangRangeValue = view.findViewById(R.id.tv_hang_range_value);
        //仓位
        TextView tvHangHoldings = view.findViewById(R.id.tv_hang_holdings);
        hangHoldingsValue = view.findViewById(R.id.hang_holdings_value);
        //目标
        TextView tvHangTarget = view.findViewById(R.id.tv_hang_target);
        tvHangTargetValue = view.findViewById(R.id.tv_hang_target_value);
        //防守
        TextView tvHangDefensive = view.findViewById(R.id.tv_hang_defensive);
        tvHangDefensiveValue = view.findViewById(R.id.tv_hang_defensive_value);

        // The listener is read on each click, so it can be set or replaced after inflation.
        tvStockMarket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.marketClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnMarketClickListener(final OnMarketClickListener listener){
        this.listener = listener;
    }

    //绑定数据
    public void bindData(final StockCase stockCase){
        // A null case is ignored, and whatever was bound before stays on screen.
        if(stockCase == null){
            return;
        }
        this.stockCase = stockCase;
        // Without stockInfo the name and code keep their previous text.
        if(stockCase.stockInfo != null){
            tvStockName.setText(stockCase.stockInfo.name);
            tvStockCode.setText(stockCase.stockInfo.yyTicket);
        }

        stockTag1.showState(stockCase.status);
        stockTag2.showLabel(stockCase.status,stockCase.timeStatus);

        // Status is compared as a string. A value other than "1", "2" or "0" leaves the group
        // visibility as it was from the layout or an earlier bind.
        if(stockCase.status.equals("1")){//关注
            attention();
        }else if(stockCase.status.equals("2")){//挂单
            hang();
        }else if(stockCase.status.equals("0")){//取消关注
            cancel();
        }
    }

    //收益和收益率
    private String getProfitAndRate(final String profit,final String profitRate){
        // Null inputs become empty strings so the format never prints "null". The template
        // receives the profit first, then the rate.
        String pf = profit == null ? "" : profit;
        String pfr = profitRate == null ? "" : profitRate;
        String text = getResources().getString(R.string.vipteam_stock_case_profit_and_rate_text);
        return String.format(text, pf, pfr);
    }

    //实时价格
    public void setCurrentPrice(final Stock stock){
        if(stock == null){
            return;
        }
        // The template receives the change amount first and the percentage second. The change is
        // turned into a string so the same text can be parsed for colouring.
        tvProfits.setText(String.format(getResources().getString(R.string.vipteam_stock_case_profit_and_rate_text),
                ""+stock.value_vary, stock.percent_vary));
        // The change text turns red when value_vary is above zero, common when it is zero, and the
        // negative colour when it is below zero.
        statusColor(tvProfits,""+stock.value_vary);

        tvPrice.setText(stock.priceCurrent());
        // The price text is coloured and given an arrow according to the change, not the price
        // itself.
        statusPrice(tvPrice, stock.value_vary+"");
    }

    //排版关注数据
    private void attention(){
        // Shows the holding details: average buy price, position icons, and target and defense
        // values, each formatted with the "near value" template.
        groupAttention.setVisibility(VISIBLE);
        groupHang.setVisibility(GONE);
        groupUnAttention.setVisibility(GONE);

        //买入均价
        tvAttentionAverageValue.setText(stockCase.buyAvg);

        //仓位
        attentionHoldingsValue.bindData(stockCase.position);

        //目标
        tvAttentionTargetValue.setText(String.format(getContext().getString(R.string.vipteam_stock_case_value_near), stockCase.target));
        //防守
        tvAttentionDefensiveValue.setText(String.format(getContext().getString(R.string.vipteam_stock_case_value_near), stockCase.defense));
    }

    //排版挂单数据
    private void hang(){
        // The order range template receives downPrice first and then upPrice.
        groupHang.setVisibility(VISIBLE);
        groupAttention.setVisibility(GONE);
        groupUnAttention.setVisibility(GONE);

        //挂单区间
        tvHangRangeValue.setText(String.format(getContext().getString(R.string.vipteam_price_range), stockCase.downPrice, stockCase.upPrice));
        //仓位
        hangHoldingsValue.bindData(stockCase.position);
        //目标
        tvHangTargetValue.setText(String.format(getContext().getString(R.string.vipteam_stock_case_value_near), stockCase.target));
        //防守
        tvHangDefensiveValue.setText(String.format(getContext().getString(R.string.vipteam_stock_case_value_near), stockCase.defense));
    }

    //取消关注
    private void cancel(){
        // The join and out prices fall back to "--" through priceEmpty, while the dates are set as
        // given.
        groupUnAttention.setVisibility(VISIBLE);
        groupHang.setVisibility(GONE);
        groupAttention.setVisibility(GONE);

        //关注时间
        tvUAATimeValue.setText(stockCase.joinDate);
        //关注价格
        tvUAAPrice.setText(StringUtils.priceEmpty(stockCase.joinPrice));
        //取消关注时间
        tvUACTimeValue.setText(stockCase.outTime);
        //取消关注价格
        tvUACPrice.setText(StringUtils.priceEmpty(stockCase.outPrice));
    }

    //盈利
    private void statusColor(final TextView tv, final String profit, final String price){
        // Colours by the sign of profit minus price. For example, profit "12.5" and price "10"
        // gives 2.5, which is red. If either string is empty the colour is left unchanged.
        if(tv == null){
            return;
        }
        if(TextUtils.isEmpty(profit) || TextUtils.isEmpty(price)){
            return;
        }
        try {
            // Both strings must parse, or the catch below sets the common colour.
            double pf = Double.parseDouble(profit) - Double.parseDouble(price);
            if(pf > 0){//红色
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_red));
            }else if(pf == 0){//涨跌为0，颜色一直处理为灰色的
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
            }else {
                tv.setTextColor(getResources().getColor(R.color.vipteam_profit_negative));
            }
        }catch (NumberFormatException e){
            // Unparsable input falls back to the neutral colour instead of keeping an old sign
            // colour.
            tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
        }
    }

    //盈利
    private void statusColor(final TextView tv, final String profit){
        // Single-value variant used by setCurrentPrice, which colours by the sign of the change
        // alone.
        if(tv == null){
            return;
        }
        // An empty value keeps the previous colour, whereas statusPrice resets it.
        if(TextUtils.isEmpty(profit)){
            return;
        }
        try {
            // For example, "-0.3" takes the negative colour and "0" takes the common colour.
            double pf = Double.parseDouble(profit);
            if(pf > 0){//红色
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_red));
            }else if(pf == 0){//涨跌为0，颜色一直处理为灰色的
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
            }else {
                tv.setTextColor(getResources().getColor(R.color.vipteam_profit_negative));
            }
        }catch (NumberFormatException e){
            tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
        }
    }

    //当前价格
    private void statusPrice(final TextView tv, final String value){
        // Applies both a colour and a trailing arrow drawable, with space5 padding between text
        // and arrow when an arrow is shown.
        if(tv == null){
            return;
        }
        // Empty input resets colour, padding and drawable together, so no stale arrow remains from
        // an earlier quote.
        if(TextUtils.isEmpty(value)){
            //设置字体颜色
            tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
            //设置padding
            tv.setCompoundDrawablePadding(0);
            //清除image
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        // On an unparsable value only the drawable is cleared; colour and padding keep whatever an
        // earlier call set.
        try {
            double pf = Double.parseDouble(value);
            // A positive change gives red text with the up arrow placed at the end (right) of the
            // text.
            if(pf > 0){//红色
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_red));
                //设置image
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null,
                        getResources().getDrawable(R.drawable.vipteam_icon_sign_up), null);
                //设置padding
                tv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.space5));
            }else if(pf == 0){//涨跌为0，颜色一直处理为灰色的
                //设置padding
                tv.setCompoundDrawablePadding(0);
                //设置字体颜色
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
                //清除image
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else {
                //设置字体颜色
                tv.setTextColor(getResources().getColor(R.color.vipteam_profit_negative));
                //设置padding
                tv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.space5));
                // A negative change gets the down arrow in the same end position.
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null,
                        getResources().getDrawable(R.drawable.vipteam_icon_sign_down), null);
            }
        }catch (NumberFormatException e){
            //清除image
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    //点击市场回调
    public interface OnMarketClickListener{
        /**
         * Invoked when the market label is tapped.
         */
        void marketClick();
    }
}
