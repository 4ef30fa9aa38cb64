/*
 * Searches securities by keyword. Each page from the repository goes through queryOptional, which
 * looks up which symbols are in the optional list and sets isOptional on the items. The base class
 * then calls traversePaging, which strips markup from name and code and builds the highlighted
 * display text. A page with a single result is also recorded in the search history.
 */
package com.telrobex.langya.search;

import android.app.Application;

import com.telrobex.langya.search.model.SPaging;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.database.StockDBRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecuritiesCondition extends SearchCondition<Securities>
{
    public SecuritiesCondition(Application application) {
        super(application);
    }

    protected StockDBRepository repositoryStock = new StockDBRepository();

    @Override
    protected Observable<SPaging<Securities>> searchPaging(String key, int next) {
        return repositorySearch.securitiesPaging(key, next)
                .flatMap(new Function<SPaging<Securities>, ObservableSource<SPaging<Securities>>>() {
                    @Override
                    public ObservableSource<SPaging<Securities>> apply(SPaging<Securities> securitiesPaging) throws Exception {
                        return queryOptional(securitiesPaging);
                    }
                });
    }

    protected Observable<SPaging<Securities>> queryOptional(final SPaging<Securities> paging)
    {
        return Observable.just(paging.list)
        .map(new Function<List<Securities>, List<String>>() {
            @Override
            public List<String> apply(List<Securities> securities) throws Exception {
                // With exactly one result, its name is stripped of markup before it goes to
                // history; pages of any other size record nothing.
                if (securities.size() == 1) { // single result
                    Securities field = securities.get(0);
                    field.name = clearHtml(field.name);
                    // 添加历史搜索
                    addHistory(field);
                }
                // Symbols keep the list's order, one per item, and form the batch sent to
                // isOptional.
                List<String> symbols = new ArrayList<>();
                for (Securities field : securities) {
                    symbols.add(field.getSymbol());
                }
                return symbols;
            }
        })
        .flatMap(new Function<List<String>, ObservableSource<Map<String, Boolean>>>() {
            @Override
            public ObservableSource<Map<String, Boolean>> apply(List<String> strings) throws Exception {
                return repositoryStock.isOptional(strings);
            }
        })
        .map(new Function<Map<String, Boolean>, SPaging<Securities>>() {
            @Override
            public SPaging<Securities> apply(Map<String, Boolean> map) throws Exception {
                for (Securities securities : paging.list) {
                    // Writes into the same Securities objects, so the page returned is the one
                    // passed in, now carrying the flags.
                    securities.isOptional = map.get(securities.getSymbol());
                }
                return paging;
            }
        })
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SPaging<Securities>>>() {
            @Override
            public ObservableSource<? extends SPaging<Securities>> apply(Throwable throwable) throws Exception {
                return Observable.just(paging);
            }
        });
    }

    @Override
    protected void traversePaging(SPaging<Securities> paging) {
        if (paging.isEmpty()) {
            return;
        }
        for (Securities securities : paging.list) {
            L.d("securities 前:%s %s", securities.name, securities.code);
            securities.name = clearHtml(securities.name);
            securities.code = clearHtml(securities.code);
            L.d("securities 除:%s %s", securities.name, securities.code);
            securities.displayName = getSpanned(getHighlight(securities.name));
            securities.displayCode = getSpanned(getHighlight(securities.code));
            L.d("securities 后:%s %s", securities.name, securities.code);
        }
    }

    public Plot<Boolean> addHistory(Securities securities) {
        Plot<Boolean> plot = new Plot<>();
        // The request runs on the io scheduler; the returned plot holds its outcome, which the
        // search flow ignores.
        Observable<Boolean> observable = repositorySearch.addSearchStockHistory(securities)
                .subscribeOn(Schedulers.io());
        plot.subscribe(observable);
        return plot;
    }
}
