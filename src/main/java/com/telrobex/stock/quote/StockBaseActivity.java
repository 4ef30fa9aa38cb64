/*
 * Base for the quote screens: it reads the night flag from the routed "service_belong" service
 * before the base onCreate, then sets the status-bar colour, with dark text only outside night
 * mode.
 */
package com.telrobex.stock.quote;

import android.os.Bundle;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.stock.database.BelongService;
import com.sankuai.waimai.router.Router;

/**
 * 行情基类
 */
public class StockBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean night = Router.getService(BelongService.class,
                "service_belong").isNight();

        super.onCreate(savedInstanceState);

        Statusbar.setColor(this, getResources().getColor(R.color.layout_background));
        Statusbar.textDarkMode(this, !night);
    }

    public void setNight() {
    }
}
