/*
 * Builds the data behind an intraday chart screen. One chain merges two stock snapshots with the
 * day's minute series, then publishes a one-day entry set, followed by the five-level book with
 * recent ticks. A second chain converts daily-K points into a multi-day series. Each chain runs on
 * the io scheduler and is handed to a Plot, which delivers its results to observers. The current
 * stock is read once through getStock() when a chain is built, so every request in that chain is
 * for the same stock.
 */
package com.telrobex.stock.quote.charts;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.FiveLevels;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.quote.Quotes;
import com.obrerix.ikvstockchart.entry.EntrySet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图数据管理
 */
public class StockTimeCondition extends QuoteCondition {

    //行情
    public final Plot<StockQuotes> plotQuotes = new Plot<>();

    //分时（一日）
    public final Plot<EntrySet> plotTime = new Plot<>();

    //多日
    public final Plot<EntrySet> plotTimes = new Plot<>();

    //五档
    public final Plot<FiveLevels> plotFive = new Plot<>();

    //横屏监听
    public final MutableLiveData<Boolean> liveLandscape = new MutableLiveData<>();

    public StockTimeCondition(Application application) {
        super(application);
    }

    @Override
    public void updateStock(String stock) {
        // Reads the id before super.updateStock replaces it, so the comparison is between the old
        // and new value. pushInit runs only when the stock actually changed; TextUtils.equals
        // treats two nulls as equal.
        String code = idStock();
        super.updateStock(stock);

        if (TextUtils.equals(stock, code)) {
            return;
        }

        pushInit();
    }

    public void updateOrientation(boolean portrait) {
        // Stores the inverse, so passing portrait = true publishes false, meaning not landscape.
        liveLandscape.setValue(!portrait);
    }

    /**
     * 请求行情数据
     */
    public void updateQuotes() {
        // Drops any earlier request held by plotQuotes before the new chain is subscribed at the
        // end of this method.
        plotQuotes.cancel();

        // Captured once, so every later step of the chain requests data for this stock, even if
        // the current stock changes while it runs.
        final Stock stock = getStock();

        //请求流程
        Observable<StockQuotes> observable = selroBexRepository
                .stockReal(stock)
                .flatMap(new Function<Stock, ObservableSource<Stock>>() {
                    @Override
                    public ObservableSource<Stock> apply(final Stock stockReal) throws Exception {
                        // The stockReal result supplies market and circulation volume and value,
                        // plus the profit percentage. These five fields are copied onto the
                        // loadRealTime snapshot so that one Stock carries both sets of data.
                        return selroBexRepository.loadRealTime(stock)
                                .map(new Function<Stock, Stock>() {
                                    @Override
                                    public Stock apply(Stock stockTime) throws Exception {
                                        stockTime.volume_market = stockReal.volume_market;
                                        stockTime.value_market = stockReal.value_market;
                                        stockTime.volume_circulation = stockReal.volume_circulation;
                                        stockTime.value_circulation = stockReal.value_circulation;
                                        stockTime.percent_profit = stockReal.percent_profit;
                                        return stockTime;
                                    }
                                });
                    }
                })
                .map(new Function<Stock, StockQuotes>() {
                    @Override
                    public StockQuotes apply(Stock stock) throws Exception {
                        StockQuotes stockQuotes = new StockQuotes();
                        stockQuotes.stock = stock;
                        return stockQuotes;
                    }
                })
                .flatMap(new Function<StockQuotes, ObservableSource<StockQuotes>>() {
                    @Override
                    public ObservableSource<StockQuotes> apply(final StockQuotes stockQuotes) throws Exception {
                        // The minute series is attached to the same StockQuotes object that the
                        // flatMap received, and that object is passed on.
                        return selroBexRepository.loadRealTimeExt(stock)
                                .map(new Function<List<Time>, StockQuotes>() {
                                    @Override
                                    public StockQuotes apply(List<Time> times) throws Exception {
                                        stockQuotes.timedata = times;
                                        return stockQuotes;
                                    }
                                });
                    }
                })
                .map(new Function<StockQuotes, StockQuotes>() {
                    @Override
                    public StockQuotes apply(StockQuotes stockQuotes) throws Exception {
                        //先处理分时图
                        updateTime(stockQuotes);
                        return stockQuotes;
                    }
                })
                //在后台线程执行
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<StockQuotes>() {
                    @Override
                    public void accept(StockQuotes stockQuotes) throws Exception {
                        //再处理五档、交易
                        fiveLevelsAndTransactions(stockQuotes.stock.fiveLevels);
                    }
                });
        // Nothing is requested until the Plot subscribes. Because doOnNext sits after subscribeOn,
        // fiveLevelsAndTransactions runs on the io thread after updateTime has posted the chart,
        // and it starts its own request into plotFive.
        plotQuotes.subscribe(observable);
    }

    /**
     * 分时图
     */
    public void updateTime(StockQuotes stockQuotes) {
        // A new EntrySet instance is filled on each call, so observers drawing the previous one
        // are not affected.
        EntrySet entrySet = new EntrySet();

        // The chart's baseline is the previous close, while the minute points are mapped together
        // with the day's opening price.
        float previousClose = stockQuotes.stock.priceClosePre();
        entrySet.addEntries(Quotes.mapTime(stockQuotes.timedata, stockQuotes.stock.price_open));
        entrySet.setPreClose(previousClose);

        // Posted from the io thread that the quote chain runs on.
        plotTime.postValue(entrySet);
    }

    /**
     * 五档、交易
     */
    public void fiveLevelsAndTransactions(FiveLevels fiveLevels) {
        // The stock is captured once, so the tick request matches the stock of the chain that
        // called this method.
        final Stock stock = getStock();

        Observable observable = Observable.just(fiveLevels)
                .flatMap(new Function<FiveLevels, ObservableSource<FiveLevels>>() {
                    @Override
                    public ObservableSource<FiveLevels> apply(final FiveLevels fiveLevels) throws Exception {
                        // The FiveLevels object from the quote is reused: its transaction list is
                        // filled from loadLimitTick and the same object is delivered through
                        // plotFive. fiveLevels must be non-null, because RxJava 2's just rejects
                        // null.
                        return selroBexRepository.loadLimitTick(stock)
                                .map(new Function<List<FiveLevels.Transaction>, FiveLevels>() {
                                    @Override
                                    public FiveLevels apply(List<FiveLevels.Transaction> transactions) throws Exception {
                                        fiveLevels.transaction = transactions;
                                        return fiveLevels;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io());
        plotFive.subscribe(observable);
    }

    /**
     * 多日
     */
    public void updateTimes() {
        //当前股票
        final Stock stock = getStock();

        //先请求第一个接口（分时）
        //再获取K线数据
        //然后获取实时数据
        Observable observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<List<Time>>>() {
                    @Override
                    public ObservableSource<List<Time>> apply(Integer integer) throws Exception {
                        // The one-day minute series is fetched only to learn how many minutes
                        // today already has.
                        return selroBexRepository.loadRealTimeExt(stock);
                    }
                })
                .map(new Function<List<Time>, Integer>() {
                    @Override
                    public Integer apply(List<Time> times) throws Exception {
                        return times.size();
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<StockQuotes>>() {
                    @Override
                    public ObservableSource<StockQuotes> apply(Integer size) throws Exception {
                        // With no minutes yet, the count is 240 + 960 = 1200 points. Otherwise it
                        // is 960 plus today's points; for example, 120 minutes gives 1080.
                        int count = size == 0 ? 240 + 240 * 4 : 960 + size;
                        // The fixed arguments 11, 1 and -1 are passed unchanged along with the
                        // computed count. Each K point becomes a Time carrying its date, current
                        // price, volume and value, in the same order.
                        return selroBexRepository.getLineK(stock, 11, 1, -1, count)
                                .map(new Function<List<KQuotes.K>, StockQuotes>() {
                                    @Override
                                    public StockQuotes apply(List<KQuotes.K> klines) throws Exception {
                                        StockQuotes stockQuotes = new StockQuotes();
                                        List<Time> times = new ArrayList<>();
                                        for (int i = 0; i < klines.size(); i++) {
                                            Time time = new Time();
                                            time.date = klines.get(i).date;
                                            time.price = klines.get(i).price_current;
                                            time.volume = klines.get(i).volume;
                                            time.value = klines.get(i).value;
                                            times.add(time);
                                        }
                                        stockQuotes.timedata = times;
                                        return stockQuotes;
                                    }
                                });
                    }
                })
                .flatMap(new Function<StockQuotes, ObservableSource<StockQuotes>>() {
                    @Override
                    public ObservableSource<StockQuotes> apply(final StockQuotes stockQuotes) throws Exception {
                        return selroBexRepository.loadRealTime(stock)
                                .map(new Function<Stock, StockQuotes>() {
                                    @Override
                                    public StockQuotes apply(Stock stockReal) throws Exception {
                                        // Only the stock field is set here; timedata keeps the
                                        // converted K points.
                                        stockQuotes.stock = stockReal;
                                        return stockQuotes;
                                    }
                                });
                    }
                })
                .map(new Function<StockQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(StockQuotes stockQuotes) throws Exception {
                        // The last point's price is used as the reference close for the multi-day
                        // view. An empty K list makes get(size - 1) throw
                        // IndexOutOfBoundsException, which ends this request with an error.
                        float previousClose = stockQuotes
                                .timedata
                                .get(stockQuotes.timedata.size() - 1)
                                .price;

                        EntrySet entrySet = new EntrySet();
                        entrySet.addEntries(Quotes.mapTimes(stockQuotes.timedata, previousClose));
                        entrySet.setPreClose(previousClose);

                        return entrySet;
                    }
                })
                .subscribeOn(Schedulers.io());
        // As with the quote chain, the request starts only when plotTimes subscribes.
        plotTimes.subscribe(observable);
    }

    /**
     * Called from updateStock after a stock change. The body is empty here, so a subclass can
     * override it to react to the change.
     */
    public void pushInit() {

    }
}
