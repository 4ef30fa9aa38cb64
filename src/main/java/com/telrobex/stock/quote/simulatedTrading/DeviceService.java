/*
 * Declares a lookup of the screen width for a given Activity.
 */
package com.telrobex.stock.quote.simulatedTrading;

import android.app.Activity;

public interface DeviceService {

    int getScreenWidth(Activity activity);

}
