package com.telrobex.stock.quote.simulatedTrading;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;
import com.telrobex.stock.quote.simulatedTrading.view.SimulatedView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The buy board of the simulated-trading bar: what the account can buy at the typed price, the
 * quarter-position button, and the checks run before a buy goes to the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatedViewTest {

    @Test
    public void buyBoardChecksPriceLimitsAndAffordableCount() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        // What the view reports to its controller (SimulatedController in the stock screen).
        SimulatedOpe ope = (SimulatedOpe) Proxy.newProxyInstance(SimulatedOpe.class.getClassLoader(),
                new Class<?>[]{SimulatedOpe.class}, (proxy, method, args) -> {
                    if (args != null) {
                        calls.add(method.getName() + " " + args[0] + (args.length > 1 ? " " + args[1] : ""));
                    }
                    return null;
                });
        SimulatedView view = new SimulatedView(context);
        view.setOpe(ope);
        view.openBoard(SimulatedView.BOARD_BUY);
        EditText price = view.findViewById(R.id.et_price);
        EditText count = view.findViewById(R.id.et_count);
        TextView canBuy = view.findViewById(R.id.tv_stock_can_buy);

        SimulatedStock stock = new SimulatedStock();
        stock.balance = "100000";
        stock.upPrice = "11.00";
        stock.downPrice = "9.00";
        view.refreshStock(stock);
        price.setText("10.00");
        // 100000 / 1.0004 at 10.00 a share is 99 lots.
        assertEquals("9900股", canBuy.getText().toString());

        view.findViewById(R.id.tv_position_four).performClick();
        assertEquals("2400", count.getText().toString());

        price.setText("11.50");
        view.findViewById(R.id.iv_confirm_buy).performClick();
        price.setText("8.99");
        view.findViewById(R.id.iv_confirm_buy).performClick();
        price.setText("10.00");
        count.setText("20000");
        view.findViewById(R.id.iv_confirm_buy).performClick();
        count.setText("900");
        view.findViewById(R.id.iv_confirm_buy).performClick();

        assertEquals("[showMessage " + context.getString(R.string.stock_quote_hint_price_higher)
                + ", showMessage " + context.getString(R.string.stock_quote_hint_price_lesser)
                + ", showMessage " + context.getString(R.string.stock_quote_hint_count_buy_higher)
                + ", exceptBuy 10.00 900]", calls.toString());

        // A price cleared and begun with a decimal point steps down to the lower limit.
        price.setText("");
        price.setText(".");
        view.findViewById(R.id.iv_price_reduce).performClick();
        assertEquals("9.00", price.getText().toString());
    }
}
