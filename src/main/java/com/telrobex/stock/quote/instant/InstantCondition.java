/*
 * Fetches quotes for comma-joined symbol lists through the inherited repositoryQuote. queryQuotes
 * returns a one-off Observable to the caller. startQuotes instead subscribes on the IO scheduler
 * and hands the stream to plotQuotes, where InstantFragment and InstantQuotes register their
 * Character callbacks, and stopQuotes cancels that stream. The List and varargs overloads join
 * their input and funnel into queryQuotes(String).
 */
package com.telrobex.stock.quote.instant;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Quote;
import com.telrobex.stock.quote.QuotesCondition;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InstantCondition extends QuotesCondition {

    public final Plot<Map<String, Quote>> plotQuotes;

    public InstantCondition(Application application) {
        super(application);
        this.plotQuotes = new Plot<>();
    }

    /**
     * A null or empty list returns without touching plotQuotes, so whatever request it holds is
     * left as it is.
     */
    public void startQuotes(List<String> symbols) {
        if (symbols == null || symbols.isEmpty()) {
            return;
        }
        // Each symbol is prefixed with a comma and substring(1) drops the first one:
        // ["600000","000001"] builds ",600000,000001" and sends "600000,000001".
        StringBuilder builder = new StringBuilder();
        for (String symbol : symbols) {
            builder.append(",").append(symbol);
        }
        Observable<Map<String, Quote>> observable = repositoryQuote
                .stockQuotes(builder.substring(1))
                .subscribeOn(Schedulers.io());
        plotQuotes.subscribe(observable);
    }

    public void stopQuotes() {
        plotQuotes.cancel();
    }

    /**
     * No scheduler is applied here, so the caller decides where it subscribes. A single String
     * argument binds to this overload rather than the varargs one, so it is sent exactly as given.
     */
    public Observable<Map<String, Quote>> queryQuotes(String symbols) {
        return repositoryQuote.stockQuotes(symbols);
    }

    public Observable<Map<String, Quote>> queryQuotes(String... symbols) {
        // Empty input emits one empty map without calling the repository.
        if (symbols == null || symbols.length == 0) {
            return Observable.just(Collections.emptyMap());
        }
        StringBuilder builder = new StringBuilder();
        for (String symbol : symbols) {
            builder.append(",").append(symbol);
        }
        return queryQuotes(builder.substring(1));
    }

    public Observable<Map<String, Quote>> queryQuotes(List<String> symbols) {
        if (symbols == null || symbols.isEmpty()) {
            return Observable.just(Collections.emptyMap());
        }

        StringBuilder builder = new StringBuilder();
        for (String symbol : symbols) {
            builder.append(",").append(symbol);
        }
        return queryQuotes(builder.substring(1));
    }
}
