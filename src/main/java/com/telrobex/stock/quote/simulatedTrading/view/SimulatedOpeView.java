/*
 * Drives a simulated-trading order panel with three boards: buy, sell and cancel. Clicks all go to
 * onClick, which steps the price by 0.01 within the limit-down and limit-up bounds and steps the
 * share count by 100 within useCount, then identifyForm checks the form and sends the order to
 * ope. The state the methods share is currentIndex (the selected board), useCount (the largest
 * allowed count) and simulatedStock. useCount is recomputed by canBuy on the buy board and set
 * from the position in refreshSell on the sell board. The host attaches callbacks with setOpe and
 * pushes data back through refreshStock, refreshSell and refreshOrders.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.SimulatedOpe;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancelResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedPosition;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the cancel callback for each OrderItem row, so a row's cancel action reaches ope
 * through cancel().
 */
public class SimulatedOpeView extends FrameLayout implements View.OnClickListener, OrderItem.CancelClick {
    /**
     * Host callbacks; null until setOpe is called, and most actions that need it silently return
     * while it is null.
     */
    private SimulatedOpe ope;

    /**
     * Shown for the buy and sell boards and hidden on the cancel board; groupCancel is toggled the
     * opposite way in showBuy, showSell and showCancel.
     */
    private Group groupBuySell;
    private Group groupCancel;

    private TextView tvBuy;
    private TextView tvSell;
    private TextView tvCancel;

    private ImageView ivBuySign;
    private ImageView ivSellSign;
    private ImageView ivCancelSign;

    private ImageView ivRefresh;

    /**
     * Price input: the filter blocks a second decimal point, and the watcher trims it to two
     * decimals and refreshes the can-buy count.
     */
    private EditText etPrice;

    private EditText etCount;

    private TextView tvStockUp;
    private TextView tvStockDown;
    private TextView tvStockCanBuy;
    private TextView tvStockCanBuyText;

    private ImagerView ivConfirm;

    /**
     * Step in shares for the count buttons, and the smallest non-zero count that minCount returns.
     */
    private final int countSpace = 100;

    /**
     * Step per click of the price buttons; results are always re-formatted with two decimals.
     */
    private final double priceSpace = 0.01;

    /**
     * Set by refreshStock; canBuy returns an empty string until it is set.
     */
    private SimulatedStock simulatedStock;

    /**
     * Starts at -1, which matches no board, so the first selectBoard call always applies;
     * boardSelect treats -1 like the cancel board.
     */
    private int currentIndex = -1;

    private RecyclerView rvEntrust;
    /**
     * Upper bound for the count field: shares affordable on the buy board, or shares held on the
     * sell board.
     */
    private int useCount = 0;
    /**
     * Reused list of rows that refreshOrders clears and refills on each call before passing it to
     * the adapter.
     */
    private List<RecyclerItem> orders = new ArrayList<>();
    private RecyclerAdapter adapter = new RecyclerAdapter();

    public SimulatedOpeView(Context context) {
        this(context, null);
    }

    public SimulatedOpeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimulatedOpeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this view as the root attaches the layout directly, so every findViewById
     * below searches this view's own children.
     */
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.stock_quote_view_simulated_ope, this);
        groupBuySell = view.findViewById(R.id.group_buy_sell);
        groupCancel = view.findViewById(R.id.group_cancel);
        ImageView ivClose = view.findViewById(R.id.iv_ope_close);
        ImageView ivClose2 = view.findViewById(R.id.iv_close_sign);
        tvBuy = view.findViewById(R.id.tv_buy);
        tvSell = view.findViewById(R.id.tv_sell);
        tvCancel = view.findViewById(R.id.tv_cancel);
        ivBuySign = view.findViewById(R.id.iv_buy_sign);
        ivSellSign = view.findViewById(R.id.iv_sell_sign);
        ivCancelSign = view.findViewById(R.id.iv_cancel_sign);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        ImageView ivPriceReduce = view.findViewById(R.id.iv_price_reduce);
        etPrice = view.findViewById(R.id.et_price);
        ImageView ivPriceAdd = view.findViewById(R.id.iv_price_add);
        ImageView ivCountReduce = view.findViewById(R.id.iv_count_reduce);
        etCount = view.findViewById(R.id.et_count);
        ImageView ivCountAdd = view.findViewById(R.id.iv_count_add);
        tvStockUp = view.findViewById(R.id.tv_stock_up);
        tvStockDown = view.findViewById(R.id.tv_stock_down);
        tvStockCanBuy = view.findViewById(R.id.tv_stock_can_buy);
        tvStockCanBuyText = view.findViewById(R.id.tv_stock_can_buy_text);
        TextView tvPositionAll = view.findViewById(R.id.tv_position_all);
        TextView tvPositionHalf = view.findViewById(R.id.tv_position_half);
        TextView tvPositionThree = view.findViewById(R.id.tv_position_three);
        TextView tvPositionFour = view.findViewById(R.id.tv_position_four);
        ivConfirm = view.findViewById(R.id.iv_confirm_buy);
        rvEntrust = view.findViewById(R.id.rv_entrust);
        rvEntrust.setLayoutManager(new LinearLayoutManager(getContext()));
        rvEntrust.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        ivClose2.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivPriceReduce.setOnClickListener(this);
        ivPriceAdd.setOnClickListener(this);
        ivCountReduce.setOnClickListener(this);
        ivCountAdd.setOnClickListener(this);
        tvStockUp.setOnClickListener(this);
        tvStockDown.setOnClickListener(this);
        tvPositionAll.setOnClickListener(this);
        tvPositionHalf.setOnClickListener(this);
        tvPositionThree.setOnClickListener(this);
        tvPositionFour.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);

        etPrice.setFilters(
                new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // Drops a typed "." when the field already contains one; returning
                                // an empty string discards the typed character.
                                if (".".equalsIgnoreCase(source.toString())  //输入的类型是小数点
                                        && (!TextUtils.isEmpty(etPrice.getText().toString())) && etPrice.getText().toString().contains(".")) { //当前的字符中已经包含了小数点
                                    if (null != ope){
                                        ope.showMessage(getResources().getString(R.string.stock_quote_hint_data_error));
                                    }
                                    return "";
                                }
                                return source;
                            }
                        }
                }
        );

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone, so clearing the price neither truncates nor
                // recomputes the count.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                //保留2位小数
                if (s.toString().contains(".")) {
                    // For example, "12.345" gives pos 2 and a length of 6; 6 - 2 = 4 is above 3,
                    // so the text becomes "12.34".
                    int pos = s.toString().indexOf(".");
                    if (s.toString().length() - pos > 3) {
                        // setText fires this watcher again with the trimmed value, and that second
                        // pass reaches setBuySellCount, so returning here avoids computing on the
                        // over-long value.
                        setText(etPrice,s.toString().substring(0, pos + 3));
                        return;
                    }
                }
                // Any valid price change recomputes the affordable count shown on the buy board.
                setBuySellCount();
            }
        });

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                //数量为0时清空
                if (Integer.parseInt(s.toString()) == 0){
                    setText(etCount,"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOpe(SimulatedOpe ope) {
        this.ope = ope;
    }

    /**
     * Returns 100 only when at least one full step of shares is available, otherwise 0.
     */
    public int minCount() {
        if (useCount >= 100) {
            return 100;
        } else {
            return 0;
        }
    }

    public int maxCount() {
        return useCount;
    }

    /**
     * Lower bound taken from the limit-down label; empty or unparsable text gives 0, so there is
     * no lower bound.
     */
    public double minPrice() {
        String minPrice = tvStockDown.getText().toString();
        if (TextUtils.isEmpty(minPrice)){
            return 0;
        }
        try {
            return Double.parseDouble(minPrice);
        }catch (Exception exception){
            return 0;
        }
    }

    /**
     * Upper bound taken from the limit-up label; stocks flagged by isStockNew, or an empty label,
     * get Integer.MAX_VALUE, and unparsable text gives 0.
     */
    public double maxPrice() {
        if (isStockNew()){
            return Integer.MAX_VALUE;
        }

        String maxPrice = tvStockUp.getText().toString();
        if (TextUtils.isEmpty(maxPrice)){
            return Integer.MAX_VALUE;
        }
        try {
            return Double.parseDouble(maxPrice);
        }catch (Exception exception){
            return 0;
        }
    }

    /**
     * Lenient parse used by the form checks: empty or unparsable input counts as 0.
     */
    public double stringToDouble(String number){
        if (TextUtils.isEmpty(number)){
            return 0;
        }
        try {
            return Double.parseDouble(number);
        }catch (Exception exception){
            return 0;
        }
    }

    /**
     * Fills the count with 1/divide of useCount, rounded down to a multiple of 100. For example,
     * useCount 1500 with divide 2 gives 1500 / 200 = 7, and 7 * 100 = 700.
     */
    public void changePosition(int divide) {
        if (useCount == 0) {
            return;
        }
        try {
            int sum100 = useCount / (divide * 100);
            setText(etCount, String.format("%d", sum100 * 100));
        } catch (NumberFormatException e) {}
    }

    /**
     * Only the buy board recomputes here; the sell board's figure comes from refreshSell.
     */
    public void setBuySellCount() {
        if (currentIndex == SimulatedView.BOARD_BUY) {
            tvStockCanBuy.setText(String.format("%s股",canBuy()));
        }
    }

    /**
     * Market price of the host's stock, or 0 when there is no host or stock, when the price shows
     * the "--" placeholder, or when it cannot be parsed.
     */
    public double currentPrice() {
        if (null == ope || null == ope.getStock()){
            return 0;
        }
        String currentPrice = ope.getStock().priceCurrent();
        if (currentPrice.contains("--")) {
            return 0;
        }
        try {
            return Double.parseDouble(currentPrice);
        }catch (Exception exception){
            return 0;
        }
    }

    /**
     * Also sets useCount as a side effect. It uses the price field, or the market price when the
     * field is empty or zero, and returns an empty string when neither price is available.
     */
    public String canBuy() {
        if (simulatedStock == null) {
            return "";
        }
        double canBuy = 0;
        double currentPrice = 0;
        try {
            canBuy = Double.parseDouble(simulatedStock.balance);
            if (TextUtils.isEmpty(etPrice.getText().toString())){
                currentPrice = currentPrice();
            }else {
                currentPrice = Double.parseDouble(etPrice.getText().toString());
            }
            if (currentPrice == 0){
                currentPrice = currentPrice();
            }
            if (currentPrice == 0){
                return "";
            }
            // The balance is divided by 1.0004 and then rounded down to whole steps of 100 shares.
            // For example, a balance of 10000 at price 10 gives 9996.0 / 1000 = 9.996, which
            // becomes 9, so useCount is 900.
            useCount = (int) ((canBuy / 1.0004) / (currentPrice * 100)) * 100;
            return String.format("%d", useCount);
        } catch (NumberFormatException e) {
            // A balance that cannot be parsed allows no shares at all.
            useCount = 0;
            return "";
        }
    }

    /**
     * Every branch ends in the tracking call: early returns make the call themselves before
     * leaving, and the others fall through to the call at the end.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ope_close || v.getId() == R.id.iv_close_sign) {
            if (ope == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ope.closeSimulatedView();
        } else if (v.getId() == R.id.iv_refresh) {
            if (null == ope){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The spin started here is stopped by refreshOrders when the result arrives.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ope_refresh);
            animation.setInterpolator(new LinearInterpolator());    //不停顿
            ivRefresh.startAnimation(animation);

            ope.refreshOrders();
        } else if (v.getId() == R.id.tv_buy) {
            selectBoard(SimulatedView.BOARD_BUY);
        } else if (v.getId() == R.id.tv_sell) {
            selectBoard(SimulatedView.BOARD_SELL);
        } else if (v.getId() == R.id.tv_cancel) {
            selectBoard(SimulatedView.BOARD_CANCEL);
        } else if (v.getId() == R.id.iv_price_reduce) {
            if (TextUtils.isEmpty(etPrice.getText().toString())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // For example, 10.00 - 0.01 gives 9.99. If the limit-down price is 10.00, the field is
            // clamped to "10.00".
            double value = stringToDouble(etPrice.getText().toString()) - priceSpace;
            if (value >= minPrice()) {
                setText(etPrice, String.format("%.2f",value));
            } else {
                setText(etPrice, String.format("%.2f",minPrice()));
            }
        } else if (v.getId() == R.id.iv_price_add) {
            if (TextUtils.isEmpty(etPrice.getText().toString())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Double value = stringToDouble(etPrice.getText().toString()) + priceSpace;
            // Clamped to maxPrice. When the limit-up text cannot be parsed, maxPrice is 0, so the
            // field becomes "0.00".
            if (value <= maxPrice()) {
                setText(etPrice, String.format("%.2f",value));
            } else {
                setText(etPrice, String.format("%.2f",maxPrice()));
            }
        } else if (v.getId() == R.id.iv_count_reduce) {
            if (TextUtils.isEmpty(etCount.getText().toString())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // For example, 150 - 100 = 50: with useCount of at least 100, minCount is 100, so the
            // field becomes 100; otherwise the result 50 is kept.
            int value = Integer.parseInt(etCount.getText().toString()) - countSpace;
            if (value >= minCount()) {
                setText(etCount, String.format("%d",value));
            } else {
                setText(etCount, String.format("%d",minCount()));
            }
        } else if (v.getId() == R.id.iv_count_add) {
            if (TextUtils.isEmpty(etCount.getText().toString())) {
                // With an empty field, the first press sets 100, but only if at least 100 shares
                // are allowed.
                if (countSpace <= maxCount()) {
                    setText(etCount, String.format("%d",countSpace));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int value = Integer.parseInt(etCount.getText().toString()) + countSpace;
            // Clamped to maxCount, so the count never goes above useCount through this button.
            if (value <= maxCount()) {
                setText(etCount, String.format("%d",value));
            } else {
                setText(etCount, String.format("%d",maxCount()));
            }
        } else if (v.getId() == R.id.tv_stock_up) {
            // Tapping a limit price copies it into the price field, which triggers the same
            // trimming and recount as typing it.
            if (!TextUtils.isEmpty(tvStockUp.getText().toString())) {
                setText(etPrice, tvStockUp.getText().toString());
            }
        } else if (v.getId() == R.id.tv_stock_down) {
            if (!TextUtils.isEmpty(tvStockDown.getText().toString())) {
                setText(etPrice, tvStockDown.getText().toString());
            }
        } else if (v.getId() == R.id.tv_position_all) {
            changePosition(1);
        } else if (v.getId() == R.id.tv_position_half) {
            changePosition(2);
        } else if (v.getId() == R.id.tv_position_three) {
            changePosition(3);
        } else if (v.getId() == R.id.tv_position_four) {
            changePosition(4);
        } else if (v.getId() == R.id.iv_confirm_buy) {
            // The confirm button submits whichever order the current board sets up.
            identifyForm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and stops. Empty fields
     * are checked first, then a zero or too-low price, then the limit-up price (skipped for new
     * stocks), then the count against maxCount. A passing form becomes a buy on the buy board and
     * a sell on any other board.
     */
    public void identifyForm(){
        if (null == ope){
            return;
        }
        //判断表格是否符合要求
        //首先判断输入
        if (TextUtils.isEmpty(etPrice.getText().toString())){
            ope.showMessage(getResources().getString(R.string.stock_quote_hint_please_input_price));
            return;
        }
        if (TextUtils.isEmpty(etCount.getText().toString())){
            ope.showMessage(getResources().getString(R.string.stock_quote_hint_please_input_count));
            return;
        }
        //最低价格
        if (stringToDouble(etPrice.getText().toString()) == 0 || stringToDouble(etPrice.getText().toString()) < minPrice()){
            ope.showMessage(getResources().getString(R.string.stock_quote_hint_price_lesser));
            return;
        }
        if (!isStockNew()){
            //最高价格
            if (stringToDouble(etPrice.getText().toString()) > maxPrice()){
                ope.showMessage(getResources().getString(R.string.stock_quote_hint_price_higher));
                return;
            }
        }
        //最大数量
        if (stringToDouble(etCount.getText().toString()) > maxCount()){
            // The message depends on the board: the buy wording on the buy board, the sell wording
            // otherwise.
            ope.showMessage(getResources().getString(currentIndex == SimulatedView.BOARD_BUY ? R.string.stock_quote_hint_count_buy_higher : R.string.stock_quote_hint_count_sell_higher));
            return;
        }

        if (currentIndex == SimulatedView.BOARD_BUY){
            //买入
            ope.exceptBuy(etPrice.getText().toString(),Integer.parseInt(etCount.getText().toString()));
        }else {
            //卖出
            ope.exceptSell(etPrice.getText().toString(),Integer.parseInt(etCount.getText().toString()));
        }
    }

    /**
     * Choosing the board that is already selected does nothing, so the host refresh calls in
     * showBuy, showSell and showCancel run only on a real change.
     */
    public void selectBoard(int select) {
        if (select == currentIndex) {
            return;
        }
        currentIndex = select;
        boardSelect();
    }

    public int getSelectBoard() {
        return currentIndex;
    }

    /**
     * Restyles the three tabs so that only the current one is selected, bold and marked. Any index
     * other than buy or sell is treated as the cancel board.
     */
    public void boardSelect() {
        if (currentIndex == SimulatedView.BOARD_BUY) {
            //买入
            tvBuy.setSelected(true);
            tvSell.setSelected(false);
            tvCancel.setSelected(false);
            tvBuy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvSell.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivBuySign.setVisibility(View.VISIBLE);
            ivSellSign.setVisibility(View.GONE);
            ivCancelSign.setVisibility(View.GONE);
            showBuy();
        } else if (currentIndex == SimulatedView.BOARD_SELL) {
            //卖出
            tvBuy.setSelected(false);
            tvSell.setSelected(true);
            tvCancel.setSelected(false);
            tvBuy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvSell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivBuySign.setVisibility(View.GONE);
            ivSellSign.setVisibility(View.VISIBLE);
            ivCancelSign.setVisibility(View.GONE);
            showSell();
        } else {
            tvBuy.setSelected(false);
            tvSell.setSelected(false);
            tvCancel.setSelected(true);
            tvBuy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvSell.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ivBuySign.setVisibility(View.GONE);
            ivSellSign.setVisibility(View.GONE);
            ivCancelSign.setVisibility(View.VISIBLE);
            showCancel();
        }
    }

    /**
     * Keeps a price the user already typed. An empty field is filled with the market price, or
     * stays empty when that price is 0, and then the host is asked to refresh the buy data.
     */
    private void showBuy() {
        groupBuySell.setVisibility(VISIBLE);
        groupCancel.setVisibility(GONE);
        // Swaps the confirm image and the labels so the shared form reads as a buy form.
        ivConfirm.load(R.drawable.stock_quote_ic_bt_buy);
        tvStockCanBuyText.setText(R.string.stock_quote_simulated_can_buy);
        etCount.setHint(R.string.stock_quote_simulated_count_hint);
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            if (0 == currentPrice()){
                setText(etPrice,"");
            }else {
                setText(etPrice,String.format("%.2f",currentPrice()));
            }
        }
        if (null != ope){
            ope.refreshBuy();
        }
    }

    /**
     * Same as showBuy, but with the sell labels and hint, and it asks the host for sell data
     * instead.
     */
    private void showSell() {
        groupBuySell.setVisibility(VISIBLE);
        groupCancel.setVisibility(GONE);
        ivConfirm.load(R.drawable.stock_quote_ic_bt_sell);
        tvStockCanBuyText.setText(R.string.stock_quote_simulated_can_sell);
        etCount.setHint(R.string.stock_quote_simulated_count_sell_hint);
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            if (0 == currentPrice()){
                setText(etPrice,"");
            }else {
                setText(etPrice,String.format("%.2f",currentPrice()));
            }
        }
        if (null != ope){
            ope.refreshSell();
        }
    }

    /**
     * Hides the order form and asks the host for the order list, which comes back through
     * refreshOrders.
     */
    private void showCancel() {
        groupBuySell.setVisibility(GONE);
        groupCancel.setVisibility(VISIBLE);
        //刷新接口
        if (null != ope){
            ope.refreshOrders();
        }
    }

    /**
     * Stores the account data and the limit prices, then recomputes useCount through
     * setBuySellCount. That recount only happens on the buy board, so the prefill of 100 shares
     * depends on the useCount at that point.
     */
    public void refreshStock(SimulatedStock stock) {
        simulatedStock = stock;
        tvStockUp.setText(stock.upPrice);
        tvStockDown.setText(stock.downPrice);
        setBuySellCount();
        if (countSpace <= useCount) {
            setText(etCount, String.format("%d",countSpace));
        }
    }

    /**
     * Always updates the limit prices, but sets the position only on the sell board. useCount
     * becomes the shares held, an empty value counts as 0, and the count is preset to minCount; a
     * preset of "0" is then cleared by the count watcher.
     */
    public void refreshSell(SimulatedPosition stock){
        tvStockUp.setText(stock.upPrice);
        tvStockDown.setText(stock.downPrice);
        if (currentIndex == SimulatedView.BOARD_SELL){
            //卖
            try {
                useCount = TextUtils.isEmpty(stock.stockBalanceSum) ? 0 : Integer.parseInt(stock.stockBalanceSum);
                tvStockCanBuy.setText(String.format("%s股",stock.stockBalanceSum));
                setText(etCount,String.format("%d",minCount()));
            }catch (Exception exception){
                // A share total that cannot be parsed allows no sell count; the label set just
                // before may still show the raw text.
                useCount = 0;
            }
        }
    }

    /**
     * Rebuilds the list from scratch each time. A null result or no pending orders shows one empty
     * row. History rows are added below a split row only when there is history.
     */
    public void refreshOrders(SimulatedCancelResult result) {
        //停止刷新动画
        ivRefresh.clearAnimation();
        orders.clear();
        if (null == result) {
            orders.add(new OrderEmptyItem(""));
            adapter.setItems(orders);
            return;
        }

        if (null == result.orders || result.orders.isEmpty()) {
            orders.add(new OrderEmptyItem(""));
        } else {
            for (int i = 0; i < result.orders.size(); i++) {
                orders.add(new OrderItem(result.orders.get(i),this));
            }
        }

        if (null == result.history || result.history.isEmpty()) {

        } else {
            orders.add(new OrderSplitItem(""));
            for (int i = 0; i < result.history.size(); i++) {
                orders.add(new OrderHistoryItem(result.history.get(i)));
            }
        }

        adapter.setItems(orders);
    }

    /**
     * Called by an OrderItem row; the cancel request goes to the host and is dropped while ope is
     * null.
     */
    @Override
    public void cancel(SimulatedOrder order) {
        if (null != ope){
            ope.exceptCancel(order);
        }
    }

    /**
     * Replaces the text, which fires the field's watchers, and then moves the cursor to the end so
     * further typing appends to the value.
     */
    public void setText(EditText editText,String text) {
        if (null == editText) {
            return;
        }
        editText.setText(text);
        try {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                return;
            }
            editText.setSelection(editText.getText().toString().length());
        }catch (Exception exception){}
    }

    /**
     * True when the host stock's name starts with "N" in either case; with no host, no stock or an
     * empty name it returns false, so both price limits apply.
     */
    public boolean isStockNew(){
        if (null == ope || null == ope.getStock() || TextUtils.isEmpty(ope.getStock().name)){
            return false;
        }
        return "N".equalsIgnoreCase(String.valueOf(ope.getStock().name.charAt(0)));
    }

    //关闭弹窗
    public void close(){
        setVisibility(View.GONE);
    }
}
