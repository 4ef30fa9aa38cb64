/*
 * Shows a panel with two modes for a simulated trade: a confirm mode for a pending buy or sell,
 * and an entrust mode that reports how much of a placed order has been filled. openBoard picks the
 * mode and stores the price, count and order number that later clicks use. The attached
 * SimulatedOpe carries out confirming, cancelling, refreshing, closing and opening the user page.
 * refreshOrderStatus fills the entrust mode from an order and stops the refresh spin, and the
 * stored order then decides what the bottom button does. setOpe should be called before openBoard,
 * or the stock name, code and status request are skipped.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.SimulatedOpe;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 成交状态View
 */
public class SimulatedConfirmView extends FrameLayout implements View.OnClickListener {

    //买入
    public static final int SIMULATED_BUY = 0;
    //卖出
    public static final int SIMULATED_SELL = 1;
    //委托详情
    public static final int SIMULATED_ENTRUST = 2;

    private Group groupConfirm;
    private Group groupEntrust;
    private ImageView ivRefresh;
    private TextView tvStockName;
    private TextView tvStockCode;
    private TextView tvUser;
    private TextView tvPrice;
    private TextView tvCount;
    private TextView tvEntrustValue;
    private TextView tvCompleteCountValue;
    private TextView tvUnSettled;
    private TextView tvEntrustComplete;

    //委托图标
    private ImagerView ivEntrustOpe;
    //成交状态图标
    private ImagerView ivUnSettled;
    //确认买卖按钮
    private ImagerView ivConfirmOpe;

    //弹窗标识
    private int currentType = -1;
    /**
     * Price, count and order number come from the last openBoard call. The confirm button sends
     * the first two, and refresh requests use the order number.
     */
    private int currentCount;
    private String currentPrice;
    private String orderNo;
    private SimulatedOpe ope;
    /**
     * Holds the last order given to refreshOrderStatus, and is null before the first call or after
     * a null refresh. The complete button does nothing while it is null.
     */
    private SimulatedOrder orderStatus;

    public SimulatedConfirmView(Context context) {
        this(context, null);
    }

    public SimulatedConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimulatedConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Routes every click by view id. The early returns taken when no SimulatedOpe is set call the
     * tracking helper themselves, so each click is tracked exactly once, either there or at the
     * end.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_entrust_back) {
            hide();
        } else if (view.getId() == R.id.iv_ope_close || view.getId() == R.id.iv_close_sign) {
            if (ope == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ope.closeSimulatedView();
        } else if (view.getId() == R.id.iv_status_refresh) {
            // The refresh icon spins with a linear interpolator, and refreshOrderStatus clears
            // this animation when a status arrives. The spin starts even when no SimulatedOpe is
            // attached.
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ope_refresh);
            LinearInterpolator interpolator = new LinearInterpolator();
            operatingAnim.setInterpolator(interpolator);
            ivRefresh.startAnimation(operatingAnim);
            if (ope == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ope.refreshOrderStatus(orderNo);
        } else if (view.getId() == R.id.iv_confirm_ope) {
            if (ope == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // currentType starts at -1, so the confirm button sends nothing before openBoard is
            // called or while the panel is in entrust mode.
            if (currentType == SIMULATED_BUY) {
                ope.confirmBuy(currentPrice, currentCount);
            } else if (currentType == SIMULATED_SELL) {
                ope.confirmSell(currentPrice, currentCount);
            }
        } else if (view.getId() == R.id.tv_entrust_complete) {
            if (ope == null || orderStatus == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Compares the filled count with the ordered count. For an orderNum of 100, a
            // turnoverNum of 0 or 40 asks to cancel the rest, while 100 opens the user page and
            // hides the panel. A fill above the order count does nothing.
            if (orderStatus.turnoverNum < orderStatus.orderNum) {
                ope.exceptCancel(orderStatus);
            } else if (orderStatus.turnoverNum == orderStatus.orderNum) {
                ope.openUserPage();
                hide();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hides the panel after a 500 ms delay, whereas close hides it at once. Both use GONE, so the
     * panel takes no layout space afterwards.
     */
    public void hide() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 500);

    }

    public void close() {
        setVisibility(View.GONE);
    }


    /**
     * Inflates the layout into this FrameLayout and registers this view as the click listener for
     * the six clickable views, which onClick tells apart by id.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.stock_quote_view_simulated_entrust_ope, this);

        groupConfirm = view.findViewById(R.id.group_confirm);
        groupEntrust = view.findViewById(R.id.group_entrust);
        ImageView ivBack = view.findViewById(R.id.iv_entrust_back);
        ImageView ivEntrustClose = view.findViewById(R.id.iv_ope_close);
        ImageView ivCloseSign = view.findViewById(R.id.iv_close_sign);
        ivRefresh = view.findViewById(R.id.iv_status_refresh);
        ivEntrustOpe = view.findViewById(R.id.iv_entrust_ope);
        tvStockName = view.findViewById(R.id.tv_stock_name);
        tvStockCode = view.findViewById(R.id.tv_stock_code);
        tvUser = view.findViewById(R.id.tv_user);
        tvPrice = view.findViewById(R.id.tv_price);
        tvCount = view.findViewById(R.id.tv_count);
        ivConfirmOpe = view.findViewById(R.id.iv_confirm_ope);
        ivUnSettled = view.findViewById(R.id.iv_unsettled);
        tvUnSettled = view.findViewById(R.id.tv_unsettled_text);
        tvEntrustValue = view.findViewById(R.id.tv_entrust_value);
        tvCompleteCountValue = view.findViewById(R.id.tv_complete_count_value);
        tvEntrustComplete = view.findViewById(R.id.tv_entrust_complete);

        ivBack.setOnClickListener(this);
        ivEntrustClose.setOnClickListener(this);
        ivCloseSign.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivConfirmOpe.setOnClickListener(this);
        tvEntrustComplete.setOnClickListener(this);
    }

    public void setOpe(SimulatedOpe ope) {
        this.ope = ope;
    }

    /**
     * value：价格
     * count：数量
     * user：用户
     * type：买卖
     */
    public void openBoard(int type, String value, int count, String user, String orderNo) {
        // Stock name and code come from the SimulatedOpe; without one, they keep their previous
        // text.
        if (ope != null && ope.getStock() != null) {
            tvStockName.setText(ope.getStock().name);
            tvStockCode.setText(ope.getStock().code);
        }

        this.currentType = type;
        this.currentPrice = value;
        this.currentCount = count;
        this.orderNo = orderNo;

        tvUser.setText(user);

        // Types 0 and 1 show the confirm group with matching signs. Any other value,
        // SIMULATED_ENTRUST included, shows the entrust group and asks the SimulatedOpe to refresh
        // this order number.
        if (currentType == SIMULATED_BUY) {
            ivEntrustOpe.load(R.drawable.stock_quote_ic_entrust_buy_sign);
            groupConfirm.setVisibility(VISIBLE);
            groupEntrust.setVisibility(GONE);
            tvPrice.setText(value);
            tvCount.setText(String.valueOf(count));
            ivConfirmOpe.load(R.drawable.stock_quote_ic_entrust_confirm_buy_sign);
        } else if (currentType == SIMULATED_SELL) {
            ivEntrustOpe.load(R.drawable.stock_quote_ic_entrust_sell_sign);
            groupConfirm.setVisibility(VISIBLE);
            groupEntrust.setVisibility(GONE);
            tvPrice.setText(value);
            tvCount.setText(String.valueOf(count));
            ivConfirmOpe.load(R.drawable.stock_quote_ic_entrust_confirm_sell_sign);
        } else {
            groupConfirm.setVisibility(GONE);
            groupEntrust.setVisibility(VISIBLE);

            //刷新委托单状态
            if (ope == null) {
                return;
            }
            ope.refreshOrderStatus(orderNo);
        }
    }

    /**
     * 刷新委托单状态
     */
    public void refreshOrderStatus(SimulatedOrder order) {
        // Stopping the spin and storing the order both happen before the null check. A null order
        // therefore still ends the spin and leaves the complete button with nothing to act on.
        ivRefresh.clearAnimation();
        orderStatus = order;
        if (order == null) {
            return;
        }
        // Zero fills take this branch even when orderNum is also 0. Both value lines pair the
        // order price with a count; for example, a price of "10.50" and an orderNum of 200 give
        // "10.50 * 200".
        if (order.turnoverNum == 0) {//未成交
            ivUnSettled.load(R.drawable.stock_quote_iv_unsettled);
            tvUnSettled.setText(R.string.stock_quote_simulated_unsettled);
            tvEntrustValue.setText(String.format("%s * %d", order.orderPrice, order.orderNum));
            tvCompleteCountValue.setText(String.format("%s * %d", order.orderPrice, order.turnoverNum));

            tvEntrustComplete.setText(R.string.stock_quote_simulated_entrust_cancel);
        } else if (order.turnoverNum < order.orderNum) {//部分成交
            ivUnSettled.load(R.drawable.stock_quote_iv_unsettled);
            tvUnSettled.setText(R.string.stock_quote_simulated_unsettled_little);
            tvEntrustValue.setText(String.format("%s * %d", order.orderPrice, order.orderNum));
            tvCompleteCountValue.setText(String.format("%s * %d", order.orderPrice, order.turnoverNum));

            tvEntrustComplete.setText(R.string.stock_quote_simulated_entrust_cancel);
        } else if (order.turnoverNum == order.orderNum) {//全部成交
            ivUnSettled.load(R.drawable.stock_quote_iv_complete_all);
            tvUnSettled.setText(R.string.stock_quote_simulated_complete_all);
            tvEntrustValue.setText(String.format("%s * %d", order.orderPrice, order.orderNum));
            tvCompleteCountValue.setText(String.format("%s * %d", order.orderPrice, order.turnoverNum));

            tvEntrustComplete.setText(R.string.stock_quote_simulated_entrust_success);
        }
    }

}
