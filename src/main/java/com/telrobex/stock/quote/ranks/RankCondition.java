/*
 * Keeps the paging state of a stock ranking and runs the requests through the repository's
 * reportSortNew. Fragments configure it with updateCategory, updateType and updateLimit.
 * loadInitial or updateInitial then fetch the first page into plotStocks, and loadMore fetches the
 * next page into plotMore. sizeLoad counts the rows requested so far and is the offset of the next
 * page. isAll() combines the response count with the optional sizeLimit cap.
 */
package com.telrobex.stock.quote.ranks;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockRanks;
import com.telrobex.stock.quote.charts.QuoteCondition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds the ranking query state. plotStocks delivers first pages, which replace the list, and
 * plotMore delivers further pages, which are appended.
 */
public class RankCondition extends QuoteCondition {

    public final Plot<StockRanks> plotStocks = new Plot<>();
    public final Plot<StockRanks> plotMore = new Plot<>();

    private int rankType = 4;
    /**
     * Type actually sent to the repository; rankType keeps the configured one so switchType(true,
     * …) can return to it.
     */
    private int rankTypeCur = 4;

    private int rankSort = 1;
    private int rankCategory = 252;

    private int sizePage = 20;
    /**
     * 0 means no cap on how many rows loadMore may reach.
     */
    private int sizeLimit = 0;
    private int sizeLoad = 0;

    private boolean isAll = false;

    public RankCondition(Application application) {
        super(application);
    }

    public void updateCategory(int category) {

        this.rankCategory = category;
    }

    public void updateType(int rankType, int rankSort) {

        this.rankType = rankType;
        this.rankTypeCur = rankType;
        this.rankSort = rankSort;
    }

    public void updateLimit(int sizePage, int sizeLimit) {

        this.sizePage = sizePage;
        this.sizeLimit = sizeLimit;
    }

    /**
     * With current false, type 4 is queried instead of rankType. Sort 1 is sent as the true flag
     * and any other value as false.
     */
    public void switchType(boolean current, int sort) {
        this.rankTypeCur = (current ? rankType : 4);
        this.rankSort = sort;
    }

    public void updateInitial() {

        sleepTask(String.valueOf(plotStocks.getKey()));

        loadInitial();
    }

    public void loadInitial() {

        plotStocks.cancel();

        // just(0).flatMap defers the repository call to subscription time. The call therefore runs
        // on the io scheduler and reads rankCategory, rankTypeCur and rankSort as they are when
        // the request starts.
        Observable<StockRanks> observable = Observable.just(0).flatMap(new
                Function<Integer, ObservableSource<List<Stock>>>() {

                    @Override
                    public ObservableSource<List<Stock>> apply(Integer o) throws Exception {

                        return selroBexRepository.reportSortNew(rankCategory,
                                rankTypeCur, 0, sizePage, rankSort == 1);
                    }
                }).map(new Function<List<Stock>, StockRanks>() {
            @Override
            public StockRanks apply(List<Stock> stocks) throws Exception {

                StockRanks ranks = new StockRanks();

                ranks.list = stocks;

                return ranks;
            }
        }).map(new Function<StockRanks, StockRanks>() {
            @Override
            public StockRanks apply(StockRanks ranks) throws Exception {

                ranks.countLoad = sizePage;

                return ranks;
            }
        }).map(new Function<StockRanks, StockRanks>() {
            @Override
            public StockRanks apply(StockRanks ranks) throws Exception {

                // Resets the offset: with sizePage 20 the first page covers 0 to 20, and the next
                // loadMore starts at 20.
                sizeLoad = sizePage;

                isAll = (ranks.count <= sizeLoad);

                return ranks;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        plotStocks.subscribe(observable);
    }

    public void loadMore() {
        // While a first page is in flight, no page is requested; plotMore gets an error instead,
        // so nothing is appended to a list that is about to be replaced.
        if (plotStocks.isRequesting()) {

            Observable<StockRanks> observable = Observable.error(new IllegalStateException());

            plotMore.subscribe(observable);

        } else {

            Observable<StockRanks> observable = Observable.just(0).flatMap(new
                    Function<Integer, ObservableSource<List<Stock>>>() {

                        @Override
                        public ObservableSource<List<Stock>> apply(Integer o) throws Exception {

                            // Requests sizeLoad to sizeLoad + sizePage, for example 20 to 40 after
                            // a first page of 20.
                            return selroBexRepository.reportSortNew(rankCategory,
                                    rankTypeCur, sizeLoad, sizeLoad + sizePage, rankSort == 1);
                        }
                    }).map(new Function<List<Stock>, StockRanks>() {
                @Override
                public StockRanks apply(List<Stock> stocks) throws Exception {

                    StockRanks ranks = new StockRanks();

                    ranks.list = stocks;

                    return ranks;
                }
            }).map(new Function<StockRanks, StockRanks>() {
                @Override
                public StockRanks apply(StockRanks ranks) throws Exception {

                    // The offset advances only once the response arrives.
                    sizeLoad += sizePage;

                    isAll = (ranks.count <= sizeLoad);

                    return ranks;
                }
            }).subscribeOn(Schedulers.io());

            plotMore.subscribe(observable);
        }
    }

    public boolean isAll() {

        // True when the cap is reached or the last count fit in what was loaded. For example, with
        // sizeLimit 50 and sizePage 20 it gives false at 20 and 40 and true at 60.
        return ((sizeLimit > 0 && sizeLoad >= sizeLimit) || isAll);
    }
}
