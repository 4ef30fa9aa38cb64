/*
 * Wraps two child panels from one inflated layout: an operation panel with buy, sell and cancel
 * boards, and a confirmation panel, and routes calls to whichever one owns the data. setOpe hands
 * the same SimulatedOpe to both panels and keeps it here; until it is called, ope is null, and
 * boardStatus and canGo skip their ope calls in that case. Stock, sell-position and order-list
 * refreshes go to the operation panel, while order-status refreshes go to the confirmation panel.
 * boardStatus and canGo read which panels are visible to decide what to open or close next.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.SimulatedOpe;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancelResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedPosition;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;

public class SimulatedView extends FrameLayout {
    /**
     * Board indexes passed to opeView.selectBoard; boardStatus maps status strings onto them.
     */
    public static final int BOARD_BUY = 0;
    public static final int BOARD_SELL = 1;
    public static final int BOARD_CANCEL = 2;

    private SimulatedOpeView opeView;
    private SimulatedConfirmView confirmView;
    private SimulatedOpe ope;

    public SimulatedView(Context context) {
        this(context, null);
    }

    public SimulatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimulatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this view as the root attaches the layout's children here, so both panel
     * lookups succeed. Every constructor calls this, so the panels are never null by the time
     * setOpe or any refresh runs.
     */
    public void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View rootView = layoutInflater.inflate(R.layout.stock_quote_view_simulated, this);

        opeView = rootView.findViewById(R.id.opeView);
        confirmView = rootView.findViewById(R.id.confirmView);
    }

    /**
     * Must run before boardStatus or canGo can reach ope; both panels get the same instance.
     */
    public void setOpe(SimulatedOpe ope) {
        this.ope = ope;
        opeView.setOpe(ope);
        confirmView.setOpe(ope);
    }

    /**
     * Makes the operation panel visible before switching its board, so a hidden panel is reopened
     * on the requested board.
     */
    public void openBoard(int board) {
        opeView.setVisibility(View.VISIBLE);
        opeView.selectBoard(board);
    }

    public void refreshStock(SimulatedStock stock) {
        opeView.refreshStock(stock);
    }

    public void refreshSell(SimulatedPosition position) {
        opeView.refreshSell(position);
    }

    /**
     * The order number is passed straight through; the four-argument overload below supplies an
     * empty one.
     */
    public void openConfirmBoard(int type, String value, int count, String user, String orderNo) {
        confirmView.setVisibility(View.VISIBLE);
        confirmView.openBoard(type, value, count, user, orderNo);
    }

    /**
     * Same as the five-argument overload, but passes an empty order number.
     */
    public void openConfirmBoard(int type, String value, int count, String user) {
        confirmView.setVisibility(View.VISIBLE);
        confirmView.openBoard(type, value, count, user, "");
    }

    public void refreshOrders(SimulatedCancelResult orders) {
        opeView.refreshOrders(orders);
    }

    public void refreshOrderStatus(SimulatedOrder order) {
        confirmView.refreshOrderStatus(order);
    }

    /**
     * Hides the confirmation panel first on every call, including empty input. "1" opens buy and
     * "2" opens sell. Any other non-empty value targets the cancel board: if it is already
     * selected, ope reloads the order list instead of reselecting, e.g. "3" while on cancel calls
     * ope.refreshOrders().
     */
    public void boardStatus(String boardStatus) {
        confirmView.setVisibility(View.GONE);
        // Null or empty status stops here, after the confirmation panel is already hidden.
        if (TextUtils.isEmpty(boardStatus)) return;
        if (boardStatus.equalsIgnoreCase("1")) {
            openBoard(BOARD_BUY);
            return;
        }
        if (boardStatus.equalsIgnoreCase("2")) {
            openBoard(BOARD_SELL);
            return;
        }
        if (opeView.getSelectBoard() == BOARD_CANCEL) {
            if (ope != null) {
                ope.refreshOrders();
            }
            return;
        }
        openBoard(BOARD_CANCEL);
    }

    /**
     * Returns false when it consumed a back step. The confirmation panel is closed before the
     * operation panel is touched, so with both showing it takes two calls to return true. If only
     * the operation panel is visible and ope is null, nothing closes but false is still returned.
     */
    public boolean canGo() {
        if (confirmView.getVisibility() == View.VISIBLE) {
            confirmView.close();
            return false;
        }
        if (opeView.getVisibility() == View.VISIBLE) {
            if (ope != null) {ope.closeSimulatedView();}
            return false;
        }
        return true;
    }

    /**
     * Closes both panels without checking their visibility.
     */
    public void close() {
        opeView.close();
        confirmView.close();
    }
}
