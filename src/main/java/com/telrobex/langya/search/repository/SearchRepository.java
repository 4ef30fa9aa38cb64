/*
 * Data access for search. It wraps the Retrofit SearchApi for paged security and article results,
 * and it reads, clears and adds rows in the local search history table. Network streams are
 * unwrapped from HttpResult by HttpResultTransformer. History work sits inside RxJava operators,
 * so each database read or write runs when the returned Observable is subscribed; no scheduler is
 * set here. History rows are converted to and from Securities, so the same item type serves both
 * network results and history.
 */
package com.telrobex.langya.search.repository;

import android.text.SpannableString;

import com.telrobex.langya.search.model.Essay;
import com.telrobex.langya.search.model.SPaging;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.stock.database.StockQuoteDBManager;
import com.telrobex.stock.database.table.SearchHistory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchRepository {

    private SearchApi apiSearch;

    public SearchRepository() {
        // The API instance is fetched from ApiManager once, when the repository is built.
        apiSearch = ApiManager.getApi(SearchApi.class);
    }

    public Observable<SPaging<Securities>> securitiesPaging(String symbol, int page) {
        // compose turns the HttpResult-wrapped stream into a stream of the page itself, as the
        // return type shows; symbol and page are passed through unchanged.
        return apiSearch
                .securitiesPaging(symbol, page)
                .compose(new HttpResultTransformer<SPaging<Securities>>());
    }

    public Observable<SPaging<Essay>> informationPaging(String content, int page) {
        return apiSearch
                .informationPaging(content, page)
                .compose(new HttpResultTransformer<SPaging<Essay>>());
    }

    public Observable<List<Securities>> getHistory(final int size) {
        // just(size) only starts the chain: the flatMap uses the captured size, and the DAO call
        // happens at subscription, not when getHistory is called.
        return Observable.just(size)
                .flatMap(new Function<Integer, ObservableSource<List<SearchHistory>>>() {
                    @Override
                    public ObservableSource<List<SearchHistory>> apply(Integer integer) throws Exception {
                        return StockQuoteDBManager.get().daoSearchHistory().listDiagnosis(size);
                    }
                }).map(new Function<List<SearchHistory>, List<Securities>>() {
                    @Override
                    public List<Securities> apply(List<SearchHistory> list) throws Exception {
                        // Each row becomes a Securities whose display spans are plain, unstyled
                        // copies of code and name; the stored market goes into type.
                        int LENGTH = list.size();
                        SearchHistory searchHistory;
                        Securities securities;
                        List<Securities> sList = new ArrayList<>(LENGTH);
                        for (int i = 0; i < LENGTH; i++) {
                            securities = new Securities();
                            searchHistory = list.get(i);
                            securities.code = searchHistory.code;
                            securities.displayCode = new SpannableString(searchHistory.code);
                            securities.name = searchHistory.name;
                            securities.displayName = new SpannableString(searchHistory.name);
                            securities.type = searchHistory.market;
                            securities.symbol = searchHistory.symbol;
                            sList.add(securities);
                        }
                        return sList;
                    }
                });
    }

    public Observable<Boolean> delAllHistory() {
        // The manager is fetched when the method is called, but the delete runs at subscription.
        // True means at least one row was removed, so an already empty history gives false.
        final StockQuoteDBManager dbManager = StockQuoteDBManager.get();
        return Observable.just(dbManager).map(new Function<StockQuoteDBManager, Boolean>() {
            @Override
            public Boolean apply(StockQuoteDBManager stockQuoteDBManager) throws Exception {
                return dbManager.daoSearchHistory().delAllSearchHistory() > 0;
            }
        });
    }

    public Observable<Boolean> addSearchStockHistory(Securities securities) {
        // securities must be non-null, because RxJava 2's just throws on null right here, before
        // onErrorResumeNext can apply.
        return Observable.just(securities).map(new Function<Securities, SearchHistory>() {
            @Override
            public SearchHistory apply(Securities securities) throws Exception {
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.name = securities.name;
                searchHistory.code = securities.code;
                searchHistory.symbol = securities.symbol;
                searchHistory.market = securities.type;
                // addTime records the moment of the insert in epoch milliseconds.
                searchHistory.addTime = System.currentTimeMillis();
                return searchHistory;
            }
        }).map(new Function<SearchHistory, Boolean>() {
            @Override
            public Boolean apply(SearchHistory searchHistory) throws Exception {
                // A positive returned value counts as success.
                return StockQuoteDBManager.get().daoSearchHistory().insertSearch(searchHistory) > 0L;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                return Observable.just(false);
            }
        });
    }
}
