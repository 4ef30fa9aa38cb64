/*
 * Loads the paged information lists for the optional and theme feeds and publishes each to its own
 * Plot (plotOptional and plotTheme). Both list methods follow the same path: fetch a page from
 * repositoryInformation, pass it through supplementQuote with flatMap, subscribe on the io
 * scheduler, and hand the chain to the matching plot. Quote supplementing works only after
 * setQuote(true), which turns on isQuote and creates repositoryYr, so it must run before the list
 * calls. supplementQuote groups every Stock in a page by symbol, makes one real-time request for
 * one stock per symbol, and copies each returned percent_vary back into every Stock with that
 * symbol, which changes the page in place.
 */
package com.telrobex.information.find;

import android.app.Application;

import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.information.repository.InformationRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页条件
 */

public class FindCondition extends Condition {

    /**
     * Final, created with the condition, and used by both list methods.
     */
    protected final InformationRepository             repositoryInformation = new InformationRepository();
    protected       SelroBexRepository                  repositoryYr;
    /**
     * plotOptional gets only pages from optionalList and plotTheme only pages from themeList.
     */
    public          Plot<IPaging<Information>>        plotOptional          = new Plot<>();// 自选
    public          Plot<IPaging<Information>>        plotTheme             = new Plot<>();//主题
    protected       boolean                           isQuote;

    public FindCondition(Application application) {
        super(application);
    }

    /**
     * 自选列表
     */
    public void optionalList(long sinceTime) {

        // sinceTime goes to the repository unchanged as the page cursor; OptionalFragment passes 0
        // for the first page and the previous page's sinceTime for later ones.
        Observable<IPaging<Information>> observable = repositoryInformation.optionalList(sinceTime).flatMap(new Function<IPaging<Information>, ObservableSource<IPaging<Information>>>() {
            @Override
            public ObservableSource<IPaging<Information>> apply(IPaging<Information> informationPaging) throws Exception {
                return supplementQuote(informationPaging);
            }
        }).subscribeOn(Schedulers.io());

        plotOptional.subscribe(observable);
    }


    public void themeList(long sinceTime) {
        Observable<IPaging<Information>> observable = repositoryInformation.themeList(sinceTime).flatMap(new Function<IPaging<Information>, ObservableSource<IPaging<Information>>>() {
            @Override
            public ObservableSource<IPaging<Information>> apply(IPaging<Information> informationPaging) throws Exception {
                return supplementQuote(informationPaging);
            }
        }).subscribeOn(Schedulers.io());

        plotTheme.subscribe(observable);
    }

    /**
     * 报价补充
     */
    public void setQuote(boolean value) {
        // Quote supplementing needs repositoryYr. After setQuote(false) it is null, and
        // supplementQuote then returns every page as is.
        isQuote = value;
        if (value) {
            repositoryYr = new SelroBexRepository();
        } else {
            repositoryYr = null;
        }
    }

    /**
     * Fills percent_vary of every stock in the page from one real-time request. An empty page is
     * returned as is, without calling the quote service. Without setQuote(true) every page is
     * returned as is.
     */
    protected Observable<IPaging<Information>> supplementQuote(IPaging<Information> informationIPaging) {
        // The check is on isQuote, so repositoryYr is non-null past this line only because
        // setQuote(true) sets both together.
        if (!isQuote || informationIPaging.isEmpty()) return Observable.just(informationIPaging);

        // Holds one Stock per symbol, in first-seen order; only these are sent to the quote
        // service.
        List<Stock> list = new ArrayList<>();
        // 用一个 map 记录股票
        final Map<String, List<Stock>> map = new HashMap<>(3);

        // 遍历所有资讯的股票，并记录到 map
        for (Information information : informationIPaging.list) {
            // Items whose stock list is null or empty add nothing to the request.
            if (information.stock == null || information.stock.isEmpty()) continue;

            for (Stock stock : information.stock) {
                List<Stock> value = map.get(stock.getSymbol());
                // Example: items tag symbols A, A, B. This gives map {A:[a1,a2], B:[b1]} and list
                // [a1,b1], so there is one request for two stocks.
                if (value == null) {
                    value = new ArrayList<>();
                    map.put(stock.getSymbol(), value);
                    list.add(stock);
                    L.d("mapCreate:%s[%s]", stock.name, stock.getSymbol());
                }

                // The first Stock is also added to its own group, so it gets its percent_vary too.
                value.add(stock);
                L.d("mapAdd:%s[%s]", stock.name, stock.getSymbol());
            }

        }

        L.d("map:%s stocks:%s", map.size(), list.size());

        // If no item has stocks, list is empty but the page is not, so loadRealTime is still
        // called, with an empty list.
        return Observable.just(list).flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
            @Override
            public ObservableSource<List<Stock>> apply(List<Stock> stocks) throws Exception {

                return repositoryYr.loadRealTime(stocks);
            }
        }).map(new Function<List<Stock>, IPaging<Information>>() {
            @Override
            public IPaging<Information> apply(List<Stock> stocks) throws Exception {

                L.d("map:%s", map.size());

                // 所有的股票
                for (Stock stock : stocks) {
                    // Returned stocks are matched by getSymbol; a symbol that was not requested
                    // finds no group and is skipped.
                    List<Stock> value = map.get(stock.getSymbol());
                    L.d("行情 name:%s[%s] %s", stock.name, stock.getSymbol(), stock.percent_vary);
                    if (value != null) {
                        for (Stock stock1 : value) {
                            // Every Stock sharing the symbol gets the same value, even those in
                            // different information items.
                            stock1.percent_vary = stock.percent_vary;
                            L.d("股票 name:%s %s", stock1.name, stock1.percent_vary);
                        }
                    }
                }

                // Returns the same page object it was given, now with its stocks filled in.
                return informationIPaging;
            }
        });
    }


}
