/*
 * Loads one stock's details, real-time quote and K-line entries on io threads and publishes each
 * result through its own Plot for observers. Stock info passes through a map step that copies the
 * logic fields into a new Node placed first in the node list. The quote and the latest K-line page
 * each allow one request at a time, with a three-second timeout and up to three retries. K-line
 * loads share index, listHistory and listCurrent: history pages are prepended, the latest page is
 * replaced, and both are merged into each EntrySet under the listHistory lock.
 */
package com.telrobex.vipteam.cases;

import android.app.Application;

import com.telrobex.media.L;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.repository.SelroBexRepository;
import com.telrobex.vipteam.cases.model.Node;
import com.telrobex.vipteam.cases.model.StockResult;
import com.telrobex.vipteam.cases.repository.StockRepository;
import com.telrobex.vipteam.common.util.ListUtils;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockCondition extends Condition {

    /**
     * 股票非实时信息
     */
    public Plot<StockResult> plotStockInfo = new Plot<>();
    /**
     * k线历史数据
     */
    public final Plot<EntrySet> plotK = new Plot<>();
    /**
     * 股票实时数据
     */
    public Plot<Stock> plotStock = new Plot<>();

    StockRepository repository;
    SelroBexRepository repositoryYR;

    private Disposable quoteDisposable;
    private Disposable kDisposable;

    private SimpleDateFormat formatTime = new SimpleDateFormat("yyyyMMdd");

    /**
     * Holds older pages, each prepended by stockKQuotesHistory, so it runs oldest to newest; each
     * merged EntrySet places it before listCurrent.
     */
    private final List<Entry> listHistory = new ArrayList<>();
    /**
     * Holds only the latest page; each getKData mapping clears and refills it.
     */
    private final List<Entry> listCurrent = new ArrayList<>();

    /**
     * Position passed to getLineK: -1 before a load runs, then the size of the latest page, plus
     * COUNT for each history page loaded after it.
     */
    private int index = -1;

    /**
     * Page size; requests can return COUNT + 1 rows, and the extra last row is dropped so each
     * page holds at most 240 entries.
     */
    private static final int COUNT = 240;

    /**
     * Retry budgets for the quote and for getKData(Stock); each counter is only ever incremented,
     * so the three retries are shared by all calls on this instance.
     */
    private int errorCount = 0;
    private int kErrorCount = 0;

    public StockCondition(Application application) {
        super(application);
        this.repository = new StockRepository();
        this.repositoryYR = new SelroBexRepository();
    }

    /**
     * 获取股票信息
     *
     * @param stockCode
     */
    public void getStockInfo(String stockCode) {
        // The map runs on the io thread that fetched the result, so the node list is changed
        // before plotStockInfo receives the observable.
        Observable<StockResult> observable = repository.getStockInfo(stockCode)
                .subscribeOn(Schedulers.io())
                .map(new Function<StockResult, StockResult>() {
                    @Override
                    public StockResult apply(StockResult result) throws Exception {
                        if (result == null) {
                            return null;
                        }
                        if (result.stock != null && result.stock.logic != null) {
                            // When ListUtils reports the list empty, a fresh list replaces it so
                            // the add below has a list to insert into.
                            if (ListUtils.isEmpty(result.stock.node)) {
                                result.stock.node = new ArrayList<>();
                            }
                            // The logic's title, content, day, date and price become a Node at
                            // index 0, so it precedes every node the server sent.
                            Node node = new Node();
                            node.nodeTitle = result.stock.logic.title;
                            node.nodeContent = result.stock.logic.logicContent;
                            node.createdDay = result.stock.logic.createdDay;
                            node.createdDate = result.stock.logic.createdDate;
                            node.price = result.stock.logic.price;
                            result.stock.node.add(0, node);
                        }
                        return result;
                    }
                });
        plotStockInfo.subscribe(observable);
    }

    /**
     * 获取股票数据
     *
     * @param stock
     */
    public void getStockQuote(final Stock stock) {

        L.d("StockCondition: getStockQuote");

        // A request is still in flight, so this call is dropped rather than starting a second one.
        if (quoteDisposable != null) {
            return;
        }

        // If no quote arrives within 3000 ms, timeout raises an error and the error consumer below
        // handles the retry.
        quoteDisposable = repositoryYR.loadRealTime(stock).timeout(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Stock>() {
                    @Override
                    public void accept(Stock stock) throws Exception {
                        L.d("StockCondition: %s", stock.value_vary);
                        // Cleared before posting so the next getStockQuote call is not blocked by
                        // the guard above.
                        quoteDisposable = null;
                        plotStock.postValue(stock);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d("StockCondition: throwable %s", throwable.getMessage());
                        // With errorCount at 0, 1 and 2 a new request starts, giving three
                        // retries; the disposable is cleared first, otherwise the recursive call
                        // would return at the guard.
                        if (errorCount < 3) {
                            quoteDisposable.dispose();
                            quoteDisposable = null;
                            getStockQuote(stock);
                            errorCount++;
                        } else {
                            quoteDisposable.dispose();
                            quoteDisposable = null;
                        }
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The quote request and its retries end with the screen.
        if (quoteDisposable != null) {
            quoteDisposable.dispose();
        }
    }

    /**
     * 获取k线历史数据
     *
     * @param stock
     */
    public void getKData(final Stock stock, long afterTime) {

        long curTime = System.currentTimeMillis();

        Observable<List<KQuotes.K>> observable = null;

        // The L suffix keeps the arithmetic in long: 90 days is 7,776,000,000 ms, which would
        // overflow int. Data older than that is fetched by date range instead of by index.
        if (curTime - afterTime > 90L * 24 * 60 * 60 * 1000) { //超过三个月时按日期范围刷新
            // The start lies 60 days before afterTime; formatting with yyyyMMdd and parsing turns
            // the date into an eight-digit long such as yyyyMMdd read as a number.
            long beginDate = Long.parseLong(formatTime.format(new Date(afterTime - 60L * 24 * 60 * 60 * 1000)));
            long endDate = Long.parseLong(formatTime.format(new Date(curTime)));
            // Wrapping the call in just(0).flatMap delays getLineK until subscription, so it reads
            // index only after the reset below.
            observable = Observable.just(0).flatMap(new Function<Integer,
                    ObservableSource<List<KQuotes.K>>>() {
                @Override
                public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                    return repositoryYR.getLineK(stock, 5, 1, beginDate, endDate);
                }
            });
        } else { //按index与数量刷新
            observable = Observable.just(0).flatMap(new Function<Integer,
                    ObservableSource<List<KQuotes.K>>>() {
                @Override
                public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                    return repositoryYR.getLineK(stock, 5, 1, index, COUNT);
                }
            });
        }

        // Reset so the deferred request asks for the latest page rather than continuing from a
        // previous position.
        index = -1;
        Observable<EntrySet> kObservable = observable.map(new Function<List<KQuotes.K>, KQuotes>() {
                    @Override
                    public KQuotes apply(List<KQuotes.K> entries) throws Exception {
                        KQuotes kQuotes = new KQuotes();
                        // Example: 241 rows arrive, the last is removed, and 240 remain; any other
                        // size is kept unchanged.
                        if (entries.size() == COUNT + 1) { //去掉第241条数据
                            entries.remove(entries.size() - 1);
                        }
                        kQuotes.timedata = entries;
                        return kQuotes;
                    }
                }).map(new Function<KQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(KQuotes kQuotes) throws Exception {
                        // index and both lists are shared with the history loader, so this lock
                        // prevents two io threads from mixing their reads and writes.
                        synchronized (listHistory) {
                            // After the trim above, a full page sets index to 240, the start point
                            // for the next history request.
                            index = kQuotes.timedata.size();
                            EntrySet entrySet = new EntrySet();
                            listCurrent.clear();
                            listCurrent.addAll(Quotes.mapStockK(5, kQuotes.timedata));
                            entrySet.addEntries(listHistory);
                            entrySet.addEntries(listCurrent);
                            entrySet.computeStockIndex();
                            return entrySet;
                        }
                    }
                })
                .subscribeOn(Schedulers.io());

        // Unlike the quote and getKData(Stock), this path has no in-flight guard and no retry;
        // plotK receives the observable directly.
        plotK.subscribe(kObservable);
    }

    /**
     * 获取k线历史数据
     *
     * @param stock
     */
    public void getKData(final Stock stock) {

        L.d("StockCondition: getKData");

        // kDisposable stays non-null until success or a failed retry, so overlapping calls are
        // ignored.
        if (kDisposable != null) {
            return;
        }

        // Deferred like the other overload, so getLineK reads index after it is reset to -1.
        Observable<List<KQuotes.K>> observable = Observable.just(0).flatMap(new Function<Integer,
                ObservableSource<List<KQuotes.K>>>() {
            @Override
            public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                return repositoryYR.getLineK(stock, 5, 1, index, COUNT);
            }
        });

        index = -1;
        // Only the request is timed out; the timeout is placed before the map steps, so trimming
        // and merging are not counted against the 3000 ms.
        kDisposable = observable.timeout(3000, TimeUnit.MILLISECONDS)
                .map(new Function<List<KQuotes.K>, KQuotes>() {
                    @Override
                    public KQuotes apply(List<KQuotes.K> entries) throws Exception {
                        KQuotes kQuotes = new KQuotes();
                        if (entries.size() == COUNT + 1) { //去掉第241条数据
                            entries.remove(entries.size() - 1);
                        }
                        kQuotes.timedata = entries;
                        return kQuotes;
                    }
                }).map(new Function<KQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(KQuotes kQuotes) throws Exception {
                        synchronized (listHistory) {
                            index = kQuotes.timedata.size();
                            EntrySet entrySet = new EntrySet();
                            listCurrent.clear();
                            listCurrent.addAll(Quotes.mapStockK(5, kQuotes.timedata));
                            entrySet.addEntries(listHistory);
                            entrySet.addEntries(listCurrent);
                            entrySet.computeStockIndex();
                            return entrySet;
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Consumer<EntrySet>() {
                    @Override
                    public void accept(EntrySet entrySet) throws Exception {
                        L.d("StockCondition: getKData success");
                        // Cleared before posting so a later refresh can start.
                        kDisposable = null;
                        plotK.postValue(entrySet);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d("StockCondition: getKData throwable %s", throwable.getMessage());
                        // kErrorCount is incremented before the recursive call, unlike the quote
                        // retry; both orders give three retries.
                        if (kErrorCount < 3) {
                            kDisposable.dispose();
                            kDisposable = null;
                            kErrorCount++;
                            getKData(stock);
                        } else {
                            kDisposable.dispose();
                            kDisposable = null;
                        }
                    }
                });
    }

    /**
     * Loads the page before the current position and prepends it, so the chart extends to older
     * data while listCurrent stays unchanged.
     */
    public void stockKQuotesHistory(final Stock stock) {
        Observable<EntrySet> kObservable = Observable.just(0).flatMap(new Function<Integer,
                ObservableSource<List<KQuotes.K>>>() {
            @Override
            public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                // The request asks for COUNT + 1 rows starting at index; the extra row is removed
                // in the next step.
                return repositoryYR.getLineK(stock, 5, 0, index, COUNT + 1);
            }
        }).map(new Function<List<KQuotes.K>, KQuotes>() {
            @Override
            public KQuotes apply(List<KQuotes.K> entries) throws Exception {
                KQuotes kQuotes = new KQuotes();
                if (entries.size() == COUNT + 1) {
                    entries.remove(entries.size() - 1);
                }
                kQuotes.timedata = entries;
                return kQuotes;
            }
        }).map(new Function<KQuotes, EntrySet>() {
            @Override
            public EntrySet apply(KQuotes kQuotes) throws Exception {
                synchronized (listHistory) {
                    // Advanced by a full COUNT even when fewer rows come back; for example, 240
                    // becomes 480 after the first history page.
                    index += COUNT;
                    EntrySet entrySet = new EntrySet();
                    // Inserting at position 0 keeps the older page ahead of the entries already
                    // held.
                    listHistory.addAll(0, Quotes.mapStockK(5, kQuotes.timedata));
                    entrySet.addEntries(listHistory);
                    entrySet.addEntries(listCurrent);
                    entrySet.computeStockIndex();
                    return entrySet;
                }
            }
        }).subscribeOn(Schedulers.io());
        plotK.subscribe(kObservable);
    }
}
