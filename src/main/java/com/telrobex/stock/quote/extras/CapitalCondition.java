/*
 * Loads a Capital for the current stock through the repository's fundFlow request on the io
 * scheduler and publishes it via plotCapital. onCurrent always reloads. updateStock reloads only
 * when the id differs from the one held before the call and isCurrent() is true.
 */
package com.telrobex.stock.quote.extras;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Capital;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.charts.QuoteCondition;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CapitalCondition extends QuoteCondition {

    public final Plot<Capital> plotCapital = new Plot<>();

    public CapitalCondition(Application application) {
        super(application);
    }

    @Override
    public void updateStock(String id) {
        // Read before super.updateStock overwrites it.
        String idOld = idStock();
        super.updateStock(id);
        if (!TextUtils.equals(id, idOld) && isCurrent()) stockCapital();
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        stockCapital();
    }

    public void stockCapital() {
        Stock stock = getStock();
        Observable<Capital> observable = selroBexRepository.fundFlow(stock)
                .subscribeOn(Schedulers.io());
        plotCapital.subscribe(observable);
    }
}
