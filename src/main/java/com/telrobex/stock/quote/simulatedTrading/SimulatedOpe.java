/*
 * Lists the actions that the trading views and panels call on SimulatedController, which
 * implements all of them. Buy and sell go through an except step, which opens a confirmation, and
 * a confirm step, which submits the order. The refresh methods reload data, and getStock returns
 * the stock last set.
 */
package com.telrobex.stock.quote.simulatedTrading;

import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;

public interface SimulatedOpe {
    void signUp();

    // 买
    void buy();

    // 卖
    void sell();

    // 撤
    void cancel();

    // 打开用户页面
    void openUserPage();

    void closeSimulatedView();

    void exceptBuy(String price, int count);

    void exceptSell(String price, int count);

    void exceptCancel(SimulatedOrder order);

    void confirmBuy(String price, int count);

    void confirmSell(String price, int count);

    void confirmCancel(String orderId, String type);

    void refreshBuy();

    void refreshSell();

    void refreshOrderStatus(String orderId);

    void refreshOrders();

    void showMessage(String msg);

    Stock getStock();
}
