/*
 * Contract for a quote screen's bottom bar: getBottomView must come first, and then the host
 * forwards symbol changes, name updates, resets and a trading callback.
 */
package com.telrobex.stock.quote;

import android.view.View;

import com.telrobex.platform.common.base.BaseActivity;

public interface QuoteService {

    View getBottomView(BaseActivity activity,boolean showSimulated);

    void onQuoteTargetChanged(String symbol,boolean nextDay);

    void onLifeReset();

    void upName(String name);

    void setTradingCallBack(QuoteDefaultService.TradingCallBack tradingCallBack);

}
