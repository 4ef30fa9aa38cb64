/*
 * Loads the announcement list for the current stock and publishes it through plotAnnounces as
 * ready-made list items. stockAnnounces asks the repository for the notices of getStock(), wraps
 * each Announce in an AnnounceItem on the io scheduler, and hands the stream to the plot.
 * updateStock and onCurrent are the two triggers for that request.
 */
package com.telrobex.stock.quote.extras;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Announce;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.charts.QuoteCondition;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AnnounceCondition extends QuoteCondition {

    public final Plot<List<AnnounceItem>> plotAnnounces = new Plot<>();

    public AnnounceCondition(Application application) {
        super(application);
    }

    @Override
    public void updateStock(String id) {
        // The old id must be read before super.updateStock replaces it. A reload happens only for
        // a different id while isCurrent() is true, so repeating the same id sends no request.
        String idOld = idStock();
        super.updateStock(id);
        if (!TextUtils.equals(id, idOld) && isCurrent()) stockAnnounces();
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        stockAnnounces();
    }

    public void stockAnnounces() {
        Stock stock = getStock();
        Observable observable = selroBexRepository.notice(stock)
                .map(new Function<List<Announce>, List<AnnounceItem>>() {

                    @Override
                    public List<AnnounceItem> apply(List<Announce> announces) throws Exception {
                        List<AnnounceItem> items = new ArrayList<>();
                        for (Announce announce : announces) items.add(new AnnounceItem(announce));
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotAnnounces.subscribe(observable);
    }
}
