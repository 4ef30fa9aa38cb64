/*
 * Supplies the sign-up page path and the user page template.
 */
package com.telrobex.stock.quote.simulatedTrading;

public interface SimulatedService {
    String getSignUpPath();

    String getSimulatedUserPath();
}
