/*
 * Drives the simulated-trading screen for one activity and container, registering one listener per
 * SimulatedCondition plot and implementing SimulatedOpe so the views and panels it creates call
 * back into it. The usual order is bindView, then setSymbol and updateStock, then trading, which
 * fetches the user. An empty account id opens sign-up; otherwise the trading view and panel open.
 * Buy and sell pass through a confirm board before an order is submitted. The user, codeType and
 * code fields are shared state that the account requests read, and listeners update the view only
 * while simulatedView exists.
 */
package com.telrobex.stock.quote.simulatedTrading;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancel;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancelResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrderResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedPosition;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedUser;
import com.telrobex.stock.quote.simulatedTrading.panel.EntrustCancelPanel;
import com.telrobex.stock.quote.simulatedTrading.panel.SignUpPanel;
import com.telrobex.stock.quote.simulatedTrading.panel.SimulatedPanel;
import com.telrobex.stock.quote.simulatedTrading.view.SimulatedConfirmView;
import com.telrobex.stock.quote.simulatedTrading.view.SimulatedView;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

public class SimulatedController implements LifecycleObserver, SimulatedOpe {
    private BaseActivity activity;
    private FrameLayout containerView;
    private Stock stock;
    private SimulatedCondition condition;
    private SimulatedService simulatedService;

    /**
     * Null until the first successful user fetch. Methods that only display the nickname fall back
     * to an empty string while it is null.
     */
    private SimulatedUser user;

    /**
     * Both are set by setSymbol and sent with every stock, position and order request.
     */
    private String codeType;
    private String code;

    private SignUpPanel signUpPanel;
    private SimulatedPanel simulatedPanel;
    private SimulatedView simulatedView;
    private EntrustCancelPanel cancelPanel;

    /**
     * Picks the screen after a user fetch. An empty or null accountId means there is no simulated
     * account yet, so sign-up opens; any other value opens trading.
     */
    Character<SimulatedUser> characterUser = new Character<SimulatedUser>() {
        @Override
        public void onSuccess(SimulatedUser data) {
            user = data;
            if (TextUtils.isEmpty(user.accountId)) {
                openSignUp();
            } else {
                openSimulated();
            }
        }

        @Override
        public void onFail(Throwable e) {
            // A null error is ignored instead of being shown as a message.
            if (e == null) {
                return;
            }
            showMessage(e.getMessage());
        }
    };

    Character<SimulatedStock> characterStock = new Character<SimulatedStock>() {
        @Override
        public void onSuccess(SimulatedStock data) {
            // Results can arrive after closeSimulatedView has cleared the view. This guard drops
            // such results instead of touching a closed view.
            if (simulatedView == null) {
                return;
            }
            simulatedView.refreshStock(data);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    Character<SimulatedPosition> characterPosition = new Character<SimulatedPosition>() {
        @Override
        public void onSuccess(SimulatedPosition data) {
            if (simulatedView == null) {
                return;
            }
            simulatedView.refreshSell(data);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    Character<SimulatedOrderResult> characterOrder = new Character<SimulatedOrderResult>() {
        @Override
        public void onSuccess(SimulatedOrderResult data) {
            if (simulatedView == null) {
                return;
            }
            // Shows the entrust confirmation with the new order number, then reloads the side just
            // traded. Type "1", set by confirmBuy, reloads stock info; any other type, such as "2"
            // from confirmSell, reloads the position.
            simulatedView.openConfirmBoard(SimulatedConfirmView.SIMULATED_ENTRUST, "", 0, user == null ? "" : user.nickName, data.orderNo);
            if (data.type.equalsIgnoreCase("1")) {
                refreshBuy();
            } else {
                refreshSell();
            }
        }

        @Override
        public void onFail(Throwable e) {
            if (e == null) {
                return;
            }
            showMessage(e.getMessage());
        }
    };

    Character<SimulatedCancel> characterCancel = new Character<SimulatedCancel>() {
        @Override
        public void onSuccess(SimulatedCancel data) {
            // The message is shown and the cancel panel is dismissed even when the trading view is
            // gone. Only boardStatus needs the view, and it receives the continueType given to
            // confirmCancel.
            showMessage(data.msg);
            if (cancelPanel != null) {
                cancelPanel.dismiss();
            }
            if (simulatedView == null) {
                return;
            }
            simulatedView.boardStatus(data.type);
        }

        @Override
        public void onFail(Throwable e) {
            if (e == null) {
                return;
            }
            showMessage(e.getMessage());
        }
    };

    Character<SimulatedOrder> characterOrderStatus = new Character<SimulatedOrder>() {
        @Override
        public void onSuccess(SimulatedOrder data) {
            if (simulatedView == null) {
                return;
            }
            simulatedView.refreshOrderStatus(data);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    Character<SimulatedCancelResult> characterOrders = new Character<SimulatedCancelResult>() {
        @Override
        public void onSuccess(SimulatedCancelResult data) {
            if (simulatedView == null) {
                return;
            }
            simulatedView.refreshOrders(data);
        }

        @Override
        public void onFail(Throwable e) {
            // The stock and position listeners hand failures to the base onFail. A failed
            // order-list fetch instead still refreshes the view, passing null.
            if (simulatedView == null) {
                return;
            }
            simulatedView.refreshOrders(null);
        }
    };

    /**
     * Must run before any method that uses condition or simulatedService. The service is looked up
     * through the router under the key "service_simulated".
     */
    public void bindView(BaseActivity activity, FrameLayout containerView) {
        this.activity = activity;
        this.containerView = containerView;

        simulatedService = Router.getService(SimulatedService.class, "service_simulated");

        init();
    }

    /**
     * Splits on a literal dot, which the regex must escape. For example, "X.123" gives codeType
     * "X" and code "123", while "X" alone sets only codeType and keeps the previous code. "."
     * splits to an empty array, so nothing changes, and empty or null input is ignored.
     */
    public void setSymbol(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return;
        }
        String[] symbols = symbol.split("\\.");
        if (symbols.length > 0) {
            codeType = symbols[0];
        }
        if (symbols.length > 1) {
            code = symbols[1];
        }
    }

    public void updateStock(Stock stock) {
        this.stock = stock;
    }

    public void init() {
        // Called from bindView. The condition is obtained per activity, and each plot below is
        // paired with one of the Character fields declared above.
        condition = Life.condition(activity, SimulatedCondition.class);
        condition.plotUser.add(activity, characterUser);
        condition.plotStock.add(activity, characterStock);
        condition.plotPosition.add(activity, characterPosition);
        condition.plotOrder.add(activity, characterOrder);
        condition.plotCancelOrder.add(activity, characterCancel);
        condition.plotOrderStatus.add(activity, characterOrderStatus);
        condition.plotOrders.add(activity, characterOrders);
    }

    public void createSimulatedView() {
        // Only one trading view exists at a time, and this guard stops a second call from
        // replacing it. removeAllViews clears whatever the container held before the new view is
        // added at full width and content height.
        if (simulatedView != null) {
            return;
        }

        containerView.removeAllViews();

        simulatedView = new SimulatedView(activity);
        simulatedView.setOpe(this);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        simulatedView.setLayoutParams(layoutParams);
        containerView.addView(simulatedView);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Starts the user fetch; characterUser then chooses between sign-up and trading.
     */
    public void trading() {
        condition.getUserInfo();
    }

    public void openSignUp() {
        // The panel is created on first use and then reused, and show is skipped when it is
        // already visible.
        if (signUpPanel == null) {
            signUpPanel = new SignUpPanel(activity);
            signUpPanel.setOpe(this);
        }
        if (signUpPanel.isShowing()) {
            return;
        }
        signUpPanel.show();
    }

    public void openSimulated() {
        // The view is created before the panel is shown. buy, sell and cancel do nothing without a
        // view, so they can act once the panel is open.
        createSimulatedView();

        if (simulatedPanel == null) {
            simulatedPanel = new SimulatedPanel(activity);
            simulatedPanel.setOpe(this);
        }
        if (simulatedPanel.isShowing()) {
            return;
        }
        simulatedPanel.show();
    }

    public void openCancel(SimulatedOrder order) {
        if (cancelPanel == null) {
            cancelPanel = new EntrustCancelPanel(activity);
            cancelPanel.setOpe(this);
        }

        // bindOrder runs before the isShowing check, so a panel that is already visible is rebound
        // to the newly chosen order instead of keeping the old one.
        cancelPanel.bindOrder(order);

        if (cancelPanel.isShowing()) {
            return;
        }
        cancelPanel.show();
    }

    @Override
    public void signUp() {
        // Opens the sign-up page path from SimulatedService in the full-screen web route.
        new DefaultUriRequest(activity, "/h5/fullscreen")
                .putExtra("url", simulatedService.getSignUpPath())
                .start();
    }

    @Override
    public void buy() {
        if (simulatedView == null) {
            return;
        }
        simulatedView.openBoard(SimulatedView.BOARD_BUY);
    }

    @Override
    public void sell() {
        if (simulatedView == null) {
            return;
        }
        simulatedView.openBoard(SimulatedView.BOARD_SELL);
    }

    @Override
    public void cancel() {
        if (simulatedView == null) {
            return;
        }
        simulatedView.openBoard(SimulatedView.BOARD_CANCEL);
    }

    @Override
    public void openUserPage() {
        // The user page template is filled by String.format with accountId first and nickName
        // second, so its placeholders must follow that order. It reads user directly, so a user
        // must already have been fetched.
        new DefaultUriRequest(activity, "/h5")
                .putExtra("url", String.format(
                        simulatedService.getSimulatedUserPath(), user.accountId, user.nickName
                )).start();
    }

    @Override
    public void closeSimulatedView() {
        if (simulatedView == null) {
            return;
        }
        simulatedView.close();
        // Clearing the field lets createSimulatedView build a fresh view next time, and it makes
        // the result listeners drop late results.
        simulatedView = null;
    }

    @Override
    public void exceptBuy(String price, int count) {
        if (simulatedView == null) {
            return;
        }
        // Only opens a confirmation board; no order is sent until confirmBuy.
        simulatedView.openConfirmBoard(SimulatedConfirmView.SIMULATED_BUY, price, count, user == null ? "" : user.nickName);

        hideKeyboard();
    }

    @Override
    public void exceptSell(String price, int count) {
        if (simulatedView == null) {
            return;
        }
        simulatedView.openConfirmBoard(SimulatedConfirmView.SIMULATED_SELL, price, count, user == null ? "" : user.nickName);

        hideKeyboard();
    }

    @Override
    public void exceptCancel(SimulatedOrder order) {
        openCancel(order);
    }

    @Override
    public void confirmBuy(String price, int count) {
        // Side code "1" marks a buy; characterOrder reads it back and reloads stock info after the
        // order.
        condition.order(user.accountId, codeType, code, "1", count, price);
    }

    @Override
    public void confirmSell(String price, int count) {
        // Side code "2" marks a sell. It reaches characterOrder as a type other than "1", which
        // reloads the position.
        condition.order(user.accountId, codeType, code, "2", count, price);
    }

    @Override
    public void confirmCancel(String orderNo, String continueType) {
        condition.cancelOrder(orderNo, continueType);
    }

    @Override
    public void refreshBuy() {
        condition.getStockInfo(user.accountId, codeType, code);
    }

    @Override
    public void refreshSell() {
        condition.getStockPosition(user.accountId, codeType, code);
    }

    @Override
    public void refreshOrderStatus(String orderNo) {
        condition.getOrderStatus(user.accountId, orderNo);
    }

    @Override
    public void refreshOrders() {
        // Does nothing until a user has been fetched.
        if (user == null) {
            return;
        }
        condition.getOrders(user.accountId);
    }

    @Override
    public void showMessage(String message) {
        Notifier.explain(activity, message);
    }

    @Override
    public Stock getStock() {
        return stock;
    }

    /**
     * With no trading view open there is nothing to block, so this returns true; otherwise the
     * view decides.
     */
    public boolean canGo() {
        if (simulatedView == null) {
            return true;
        }
        return simulatedView.canGo();
    }
}
