/*
 * Supplies the simulated-trading module with the activity's screen width by delegating to the chat
 * module's DeviceUtil.
 */
package com.telrobex.langya.service;

import android.app.Activity;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.stock.quote.simulatedTrading.DeviceService;

public class DeviceServiceImpl implements DeviceService {
    @Override
    public int getScreenWidth(Activity activity) {
        return DeviceUtil.getScreentWidth(activity);
    }
}
