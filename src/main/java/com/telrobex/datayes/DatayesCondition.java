/*
 * Looks up the symbol string for a code. The repository's observable is moved onto the IO
 * scheduler and handed to a new Plot, which the caller observes for the result.
 */
package com.telrobex.datayes;

import android.app.Application;

import com.telrobex.datayes.repository.DatayesRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DatayesCondition extends Condition {

    private final DatayesRepository repositoryDatayes = new DatayesRepository();

    public DatayesCondition(Application application) {
        super(application);
    }

    public Plot<String> querySymbol(String code) {
        // Each call makes its own Plot, so two lookups never share one result holder.
        Plot<String> plot = new Plot<>();
        Observable<String> symbol = repositoryDatayes.querySymbol(code);
        plot.subscribe(symbol.subscribeOn(Schedulers.io()));
        return plot;
    }
}
