/*
 * Loads a strategy's record for one stock, adds a live quote and a price-rise figure, and
 * publishes it through plotStrategy; each emitted record then starts a K-line chart load published
 * through plotK. Chart data sits in two lists: listCurrent holds the latest page, and listHistory
 * grows at its front as stockKQuotesHistory pages further back. The field index carries the paging
 * position between calls: getHistoryKChar resets it and then sets it to the first page's size, and
 * each history page advances it by COUNT. The work runs on the io scheduler, and list rebuilds
 * lock on listHistory.
 */
package com.telrobex.strategy.stock;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.repository.SelroBexRepository;
import com.telrobex.strategy.model.StrategyStock;
import com.telrobex.strategy.repository.StrategyRepository;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StrategyStockCondition extends Condition {

    /**
     * Supplies live quotes and K-line series for both the strategy result and the chart.
     */
    private SelroBexRepository repositoryYR;

    private StrategyRepository repositoryStrategy;

    public final Plot<StrategyStock> plotStrategy;

    /**
     * Turns millisecond timestamps into yyyyMMdd text, which is parsed as a long to bound K-line
     * queries by day.
     */
    private SimpleDateFormat formatTime;


    public StrategyStockCondition(Application context) {
        super(context);

        this.plotStrategy = new Plot<>();
        this.repositoryYR = new SelroBexRepository();
        this.repositoryStrategy = new StrategyRepository();

        this.formatTime = new SimpleDateFormat("yyyyMMdd");

        // plotK is final and declared with the chart fields below, so it must be assigned here.
        this.plotK=new Plot<>();

    }

    /**
     * Live variant: a preJoinTime of 0 uses the lookup without a join time and measures up to now.
     */
    public void stockKChart(String postId, Stock stock) {

        stockKChart(postId, stock, 0);
    }

    /**
     * Chains three stages: fetch the strategy record, replace its stock with a live quote, then
     * compute maxPrice and maxPriceRate over the K-lines from the join day to the end day. A
     * preJoinTime of 0 means the current state; any other value queries by that time and ends the
     * range at the record's deleteAt.
     */
    public void stockKChart(String postId, Stock stock, long preJoinTime) {
        Observable<StrategyStock> observable = (preJoinTime == 0
                ? repositoryStrategy.strategyStock(postId, stock.code)
                : repositoryStrategy.strategyStock(postId, stock.code, preJoinTime))
                .flatMap(new Function<StrategyStock, ObservableSource<StrategyStock>>() {
                    @Override
                    public ObservableSource<StrategyStock> apply(final StrategyStock selected) throws Exception {
                        return repositoryYR.loadRealTime(stock).map(new Function<Stock, StrategyStock>() {
                            @Override
                            public StrategyStock apply(Stock stock) throws Exception {
                                selected.stock = stock;
                                return selected;
                            }
                        });
                    }
                }).flatMap(new Function<StrategyStock, ObservableSource<StrategyStock>>() {
                    @Override
                    public ObservableSource<StrategyStock> apply(final StrategyStock selected) throws Exception {
                        long beginDate = Long.parseLong(formatTime.format(selected.getPreJoinTime()));
                        // The range ends today for a live record, or on the deleteAt day for a
                        // record queried by join time.
                        long endDate = Long.parseLong(formatTime.format(preJoinTime == 0 ? System.currentTimeMillis() : selected.getDeleteAt()));
                        Observable<StrategyStock> observable = repositoryYR
                                .getLineK(selected.stock, 5, 0, beginDate, endDate)
                                .map(new Function<List<KQuotes.K>, StrategyStock>() {
                                    @Override
                                    public StrategyStock apply(List<KQuotes.K> lines) throws Exception {
                                        if (lines == null || lines.size() == 0) {
                                            return selected;
                                        }
                                        // The last line supplies the latest price, and the loop
                                        // below stops before it, so maxPrice is the highest high
                                        // of the earlier lines only; with a single line maxPrice
                                        // stays 0 and the rate is left unchanged.
                                        float lastprice = lines.get(lines.size() - 1).price_current;
                                        float maxprice = 0;
                                        for (int i = 0; i < lines.size() - 1; i++) {
                                            if (maxprice < lines.get(i).price_high) {
                                                maxprice = lines.get(i).price_high;
                                            }
                                        }
                                        selected.maxPrice = maxprice;
                                        // Avoids dividing by a zero price. Example: a max of 12
                                        // and a last price of 10 give (12 - 10) / 10 * 100 = 20.
                                        if (lastprice != 0 && selected.maxPrice != 0) {
                                            selected.maxPriceRate = (selected.maxPrice - lastprice) / lastprice * 100;
                                        }

                                        // A last price above every earlier high gives a negative
                                        // rate, e.g. a max of 9 and a last of 10 give -10, which
                                        // is clamped to 0.
                                        if (selected.maxPriceRate < 0) {
                                            selected.maxPriceRate = 0;
                                        }

                                        return selected;
                                    }
                                }).timeout(3000, TimeUnit.MILLISECONDS).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends StrategyStock>>() {
                                    // A failed request, or one running past 3000 ms, still emits
                                    // the record, just without the price figures.
                                    @Override
                                    public ObservableSource<? extends StrategyStock> apply(Throwable throwable) throws Exception {
                                        return Observable.just(selected);
                                    }
                                });
                        return observable;
                    }
                }).doAfterNext(new Consumer<StrategyStock>() {
                    // Runs after each record is delivered, starting the chart load anchored at
                    // deleteAt for a join-time query or at creation time otherwise.
                    @Override
                    public void accept(StrategyStock selected) throws Exception {
                        if (preJoinTime != 0) {
                            getHistoryKChar(selected.stock, selected.getDeleteAt());
                        } else {
                            getHistoryKChar(selected.stock, selected.getCreatedTime());
                        }
                    }
                }).subscribeOn(Schedulers.io());


        plotStrategy.subscribe(observable);
    }

    /**
     * Page size in K-lines; a page that arrives with COUNT + 1 lines loses its last one.
     */
    private static final int COUNT = 240;
    private final List<Entry> listHistory = new ArrayList<>();
    private final List<Entry> listCurrent = new ArrayList<>();
    public final Plot<EntrySet> plotK;

    /**
     * Paging position passed to the repository; -1 before any page has loaded.
     */
    private int index = -1;

    /**
     * Builds a fresh chart that replaces both lists. An anchor more than 90 days old queries by
     * date, from 60 days before the anchor up to today; a nearer anchor requests one page of COUNT
     * lines by position.
     */
    public void getHistoryKChar(final Stock stock, long timeStamp) {
        Observable<EntrySet> observable;
        long currentTimeMillis = System.currentTimeMillis();
        long date = currentTimeMillis - timeStamp;
        Observable<List<KQuotes.K>> observableLineK;
        if (date > 90 * 24 * 3600 * 1000L) {
            long newTimeStamp = timeStamp - 60 * 24 * 3600 * 1000L;
            final long startData = Long.parseLong(formatTime.format(newTimeStamp));
            final long endData = Long.parseLong(formatTime.format(currentTimeMillis));

            // Wrapping the request in just(0).flatMap defers it until subscription, so its
            // arguments are read then rather than now.
            observableLineK = Observable.just(0).flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
                @Override
                public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                    return repositoryYR.getLineK(stock, 5, 1, startData, endData);
                }
            });
        } else {
            observableLineK = Observable.just(0).flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
                @Override
                public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                    // index is read at subscription, which happens at the end of this method after
                    // the reset below, so this request uses -1.
                    return repositoryYR.getLineK(stock, 5, 1, index, COUNT);
                }
            });
        }
        index = -1;
        observable = observableLineK.map(new Function<List<KQuotes.K>, KQuotes>() {
            @Override
            public KQuotes apply(List<KQuotes.K> data) throws Exception {
                KQuotes quotes = new KQuotes();
                // A page of exactly COUNT + 1 lines loses its last line; any other size passes
                // unchanged.
                if (data.size() == COUNT + 1) {
                    data.remove(data.size() - 1);
                }
                quotes.timedata = data;
                return quotes;
            }
        }).map(new Function<KQuotes, EntrySet>() {
            @Override
            public EntrySet apply(KQuotes quotes) throws Exception {
                // Locking listHistory serializes this rebuild with stockKQuotesHistory, since both
                // change the shared lists and index.
                synchronized (listHistory) {
                    // The next history page starts from the number of lines already loaded.
                    index = quotes.timedata.size();

                    final EntrySet entry = new EntrySet();
                    // Clearing listHistory drops any earlier paged history, so the entry set holds
                    // only this page.
                    listHistory.clear();
                    listCurrent.clear();
                    listCurrent.addAll(Quotes.mapStockK(5, quotes.timedata));
                    entry.addEntries(listHistory);
                    entry.addEntries(listCurrent);
                    entry.computeStockIndex();

                    return entry;
                }
            }
        }).subscribeOn(Schedulers.io());
        plotK.subscribe(observable);

    }

    /**
     * Loads an older page of COUNT + 1 lines from position index and prepends it, so repeated
     * calls extend the chart backwards. Until getHistoryKChar has run, index is -1 and listCurrent
     * is empty.
     */
    public void stockKQuotesHistory(final Stock stock) {
        Observable<EntrySet> observable = Observable.just(0).flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
            @Override
            public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                return repositoryYR.getLineK(stock, 5, 0, index, COUNT + 1);
            }
        }).map(new Function<List<KQuotes.K>, KQuotes>() {
            @Override
            public KQuotes apply(List<KQuotes.K> data) throws Exception {
                KQuotes quotes = new KQuotes();
                // The line beyond COUNT is requested and then dropped here, so each page adds at
                // most COUNT lines.
                if (data.size() == COUNT + 1) {
                    data.remove(data.size() - 1);
                }
                quotes.timedata = data;
                return quotes;
            }
        }).map(new Function<KQuotes, EntrySet>() {
            @Override
            public EntrySet apply(KQuotes quotes) throws Exception {
                synchronized (listHistory) {
                    // Advances by COUNT whatever the page size: a first page of 240 lines gives
                    // 240, then 480 after one history page.
                    index = index + COUNT;
                    final EntrySet entry = new EntrySet();
                    // 把历史数据插入到头部
                    listHistory.addAll(0, Quotes.mapStockK(5, quotes.timedata));
                    // Older entries come first, then the current page, and indicators are
                    // recomputed over the joined series.
                    entry.addEntries(listHistory);
                    entry.addEntries(listCurrent);
                    entry.computeStockIndex();

                    return entry;
                }
            }
        }).subscribeOn(Schedulers.io());
        plotK.subscribe(observable);

    }

}
