/*
 * Returns two fixed web addresses for simulated trading: a sign-up page, and a user page pattern
 * whose two %s slots take the account ID and the name, in that order.
 */
package com.telrobex.langya.service;

import com.telrobex.stock.quote.simulatedTrading.SimulatedService;

public class SimulatedServiceImpl implements SimulatedService {
    @Override
    public String getSignUpPath() {
        return "https://m.example/stockracing/";
    }

    @Override
    public String getSimulatedUserPath() {
        return "https://quote.youruitech.com/web-component/trade/#/index1?accountId=%s&webkey=YOUR_WEB_KEY&name=%s";
    }
}
