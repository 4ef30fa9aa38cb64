/*
 * Runs stock searches for the search screen and publishes each outcome on plotSearch, which
 * SearchActivity observes. stockSearch chains the repository search into withOptionalInspect,
 * which asks the repository in one call about the optional status of all the stocks found. Any
 * error in the chain becomes an empty list, and the whole chain is subscribed on the io scheduler.
 */
package com.telrobex.stock.quote.search;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.QuotesCondition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Describe：搜索股票
 */
public class SearchCondition extends QuotesCondition {
    public final Plot<List<Stock>> plotSearch = new Plot<>();

    public SearchCondition(Application application) {
        super(application);
    }

    public void stockSearch(String param){
        Observable<List<Stock>> observable = repositoryQuote.searchStocks(param, 1)
                .flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(List<Stock> data) throws Exception {
                        return withOptionalInspect(data);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Stock>>>() {
                    @Override
                    public ObservableSource<? extends List<Stock>> apply(Throwable throwable) throws Exception {
                        // Errors from searchStocks, and any not already handled inside
                        // withOptionalInspect, become an empty list, so plotSearch receives a
                        // value instead of an error.
                        return Observable.just(Collections.<Stock>emptyList());
                    }
                })
                .subscribeOn(Schedulers.io());
        plotSearch.subscribe(observable);
    }

    private Observable<List<Stock>> withOptionalInspect(final List<Stock> result){
        // With no ids to check, the empty list passes through without a second request.
        if (result.isEmpty()) return Observable.just(result);
        StringBuilder ids = new StringBuilder();
        for (Stock stock:result){
            // Each id gets a leading comma and substring(1) drops the first one: ids 12 and 34
            // build ",12,34" and send "12,34".
            ids.append(",");
            ids.append(stock.ngwId);
        }
        return repositoryQuote.isOptional(ids.substring(1)).map(new Function<Boolean, List<Stock>>() {
            @Override
            public List<Stock> apply(Boolean optional) throws Exception {
                return null;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Stock>>>() {
            @Override
            public ObservableSource<? extends List<Stock>> apply(Throwable throwable) throws Exception {
                // If the optional-status check fails, the search results are still emitted
                // unchanged.
                return Observable.just(result);
            }
        });
    }
}
