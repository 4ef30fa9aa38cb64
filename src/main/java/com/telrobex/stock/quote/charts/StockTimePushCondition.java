/*
 * Builds a stock's intraday quote state and keeps it current from a live push stream, falling back
 * to polling when the first load fails. pushInit registers the reconnect listener, then runs
 * stockInit, which fetches a four-part snapshot, and autoPushOpen, which merges each pushed Stock
 * into that snapshot. Both streams post to plotQuotes and share quotesInit. loadKFiveLine fills
 * plotKLine with earlier days. updateTimes joins today's points with up to four of those days into
 * one EntrySet for plotTimes. Once isLoopStart is set, the push stream ends and updateTimes defers
 * to the superclass.
 */
package com.telrobex.stock.quote.charts;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.common.NumberUtils;
import com.telrobex.stock.model.FinanceData;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.repository.RequestApi;
import com.obrerix.ikvstockchart.entry.EntrySet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StockTimePushCondition extends StockTimeCondition {

    /**
     * Lifecycle that the polling task in stockInit's error handler is bound to; it stays null
     * until setLifecycleOwner is called.
     */
    public LifecycleOwner owner;//所属界面
    /**
     * Earlier days' minute points; updateTimes does nothing until this has a value.
     */
    public Plot<List<Time>> plotKLine=new Plot<>();//拉取五日的数据
    /**
     * Shared by both streams: stockInit replaces it, and each push in autoPushOpen overwrites its
     * stock, so its timedata grows across pushes.
     */
    public StockQuotes quotesInit=new StockQuotes();//初始化数据源


    /**
     * Registered through subscribeLive and removed through cancelAutoPush; a reconnect reruns the
     * whole pushInit sequence.
     */
    private RequestApi.ReConnectListener reConnectListener=new RequestApi.ReConnectListener() {
        @Override
        public void reconnect() {
            L("reConnect");
            pushInit();
        }
    };//重连监听

    public StockTimePushCondition(Application application) {
        super(application);
    }

    public void setLifecycleOwner(LifecycleOwner owner){
        this.owner=owner;
    }

    @Override
    public void pushInit(){
        plotQuotes.cancel(); //取消加载
        L("pushInit");
        RequestApi.getInstance().subscribeLive(reConnectListener); //添加监听
        stockInit(); //初始化数据
        autoPushOpen(); //开始推送
    }

    /**
     * Only stockInit's error handler sets this, and nothing in this class clears it.
     */
    private boolean isLoopStart;

    //初始化股票数据
    public void stockInit() {
        // loadKFiveLine is called right after this chain is subscribed, before its result arrives,
        // so it sizes its request from the previous quotesInit.
        Stock stock= getStock();
        // zip emits once all four requests succeed; any single failure goes to the error consumer
        // and starts polling.
        Observable.zip(selroBexRepository.stockReal(stock).subscribeOn(Schedulers.io()),
                selroBexRepository.loadRealTime(stock).subscribeOn(Schedulers.io()),
                selroBexRepository.loadFinance(stock).subscribeOn(Schedulers.io()),
                selroBexRepository.loadRealTimeExt(stock).subscribeOn(Schedulers.io()),
                new Function4<Stock, Stock, FinanceData, List<Time>, StockQuotes>() {
                    @Override
                    public StockQuotes apply(Stock stock0, Stock stock1, FinanceData financesData, List<Time> timedata) throws Exception {
                        StockQuotes quotes=new StockQuotes();

                        /**
                         * 部分字段在详情live推送中缺失,保留初始化数据
                         */
                        stock1.volume_market = stock0.volume_market;
                        stock1.value_market = stock0.value_market;
                        stock1.volume_circulation = stock0.volume_circulation;
                        stock1.value_circulation = stock0.value_circulation;
                        stock1.percent_profit=stock0.percent_profit;
                        stock1.financePerIncome=stock0.financePerIncome;

                        // Kept on the stock so later pushes can copy it and compute the PE ratio.
                        stock1.financesData = financesData;
                        quotes.stock = stock1;
                        quotes.timedata =timedata;
                        return quotes;
                    }
                }).map(new Function<StockQuotes, StockQuotes>() {
            @Override
            public StockQuotes apply(StockQuotes quotes) throws Exception {
                updateTime(quotes);
                return quotes;
            }
        }).doOnNext(new Consumer<StockQuotes>() {
            @Override
            public void accept(StockQuotes quotes) throws Exception {
                    fiveLevelsAndTransactions(quotes.stock.fiveLevels);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StockQuotes>() {
            @Override
            public void accept(StockQuotes quotesInit) throws Exception {
                // Stored before posting so autoPushOpen's merge step sees the fresh snapshot.
                StockTimePushCondition.this.quotesInit=quotesInit;
                plotQuotes.postValue(StockTimePushCondition.this.quotesInit);
            }
        }, new Consumer<Throwable>() { //请求失败
            @Override
            public void accept(Throwable throwable) throws Exception { //抛出异常（包括推送）开始轮询
                // The push is cancelled and polling on plotQuotes starts under owner with the 3000
                // argument; the flag also makes updateTimes use the superclass path.
                isLoopStart=true;
                cancelPush();
                updateQuotes();

                addPollingTask(plotQuotes,owner,3000);
                L("start Loop " + throwable.getMessage());
            }
        });
        //同时加载五日数据
        loadKFiveLine();
    }


    @Override
    public void updateTimes() {
            // In polling mode the five-day merge below is skipped.
            if(isLoopStart){
                super.updateTimes();
                return;
            }
        // Both today's quotes and the earlier days are needed; until both have arrived, nothing is
        // emitted.
        if (plotQuotes.getValue() == null) {
            return;
        }
        if (plotKLine.getValue() == null) {
            return;
        }
        L("times  update");
        Observable time=Observable.just(plotQuotes.getValue())
                .map(new Function<StockQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(StockQuotes quotes) throws Exception {
                        //五日分时组合

                        float preClose = 0F;
                        // preClose is the price of the last timedata element, or 0 when there are
                        // no points.
                        if (quotes.timedata != null && quotes.timedata.size() > 0) {
                            preClose = quotes.timedata.get(quotes.timedata.size() - 1).price;
                        }
                        List<Time> kLine = plotKLine.getValue();
                        List<Time> list = new ArrayList<>();

                        // Only whole days of 240 points are kept, at most four: 500 points give 2
                        // days (480), and 1300 give 5, capped at 960.
                        int dayCount = kLine.size() / 240;
                        if (dayCount <= 4) {
                            int count = dayCount * 240;
                            list.addAll(kLine.subList(0, count));
                        } else {
                            list.addAll(kLine.subList(0, 240 * 4));
                        }

                        // Today's points are copied, reversed and placed ahead of the earlier
                        // days.
                        List<Time> timeList = new ArrayList<>();
                        timeList.addAll(quotes.timedata);
                        Collections.reverse(timeList);

                        list.addAll(0, timeList);

                        EntrySet entrySet = new EntrySet();
                        // preClose goes both to the entry mapping and to the set.
                        entrySet.addEntries(Quotes.mapTimeContains(list, preClose));
                        entrySet.setPreClose(preClose);
                        return entrySet;
                    }
                }).subscribeOn(Schedulers.io());
        // plotTimes runs the io-scheduled mapping and delivers the result to its observers.
        plotTimes.subscribe(time);
    }

    public void autoPushOpen() {
        L("push  open");
        // The push subscription opens after a 500 ms delay.
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Integer, ObservableSource<Stock>>() {
                    @Override
                    public ObservableSource<Stock> apply(Integer integer) throws Exception {
                        return selroBexRepository.autoPushOneRealTime(getStock());
                    }
                }).takeWhile(new Predicate<Stock>() {
            @Override
            public boolean test(Stock stock) throws Exception {

                // When polling has started, this closes the stream and unregisters the push.
                if(isLoopStart){
                    cancelPush();
                    return false;
                }
                return true;
            }
        }).map(new Function<Stock, StockQuotes>() {
            @Override
            public StockQuotes apply(Stock stock) throws Exception { //推送部分字段不丰富推送数据字段;
                // The pushed Stock has no share counts or finance data, so they come from the
                // snapshot.
                if (quotesInit != null && quotesInit.stock != null) {
                    stock.volume_market = quotesInit.stock.volume_market;
                    stock.volume_circulation = quotesInit.stock.volume_circulation;
                    stock.financesData = quotesInit.stock.financesData;
                    stock.financePerIncome = quotesInit.stock.financePerIncome;
                } else {
                    // With no snapshot, the empty counts make getMarket return "--".
                    stock.volume_market = "";
                    stock.volume_circulation = "";
                }
                //计算市值
                stock.value_market = getMarket(stock.volume_market, stock.priceCurrent());
                // Both market values are share count times current price. The PE ratio is "--"
                // without finance data; otherwise NumberUtils computes it from price, per-share
                // income and the quarter.
                stock.value_circulation = getMarket(stock.volume_circulation, stock.priceCurrent());
                //计算市盈
                stock.percent_profit = stock.financesData == null ? "--" : com.telrobex.stock.common.NumberUtils.calculatePeRatio(stock.priceCurrentFloat(), stock.financePerIncome, stock.financesData.financeQuarter);

                // Reusing quotesInit keeps its accumulated timedata, so calculateTime extends one
                // series instead of starting over.
                if(quotesInit==null){
                    StockQuotes quotes=new StockQuotes();
                    quotes.stock=stock;
                    return quotes;
                }
                else {
                    quotesInit.stock=stock;
                    return quotesInit;
                }
            }
        }) .doOnNext(new Consumer<StockQuotes>() {
            @Override
            public void accept(StockQuotes quotes) throws Exception {
                // calculateTime needs a list to fold the pushed Stock into.
                if(quotes.timedata==null){
                    quotes.timedata=new ArrayList<>();
                }
                selroBexRepository.calculateTime(quotes.timedata,quotes.stock);
                L("Time to: %s",quotes.timedata.isEmpty()? "" : quotes.timedata.get(quotes.timedata.size()-1).toString());
                updateTime(quotes);
            }
        }).doOnNext(new Consumer<StockQuotes>() {
            @Override
            public void accept(StockQuotes quotes) throws Exception {
                fiveLevelsAndTransactions(quotes.stock.fiveLevels);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StockQuotes>() {
                    @Override
                    public void accept(StockQuotes quotes) throws Exception {

                        L("push  success");
                        plotQuotes.postValue(quotes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; a new subscription comes only through the
                        // reconnect listener calling pushInit.
                        L("push  failure");
                    }
                });
    }



    public void loadKFiveLine(){
        // Cancels an earlier request so its result cannot overwrite this one.
        plotKLine.cancel(); //取消拉取K线

        StockQuotes quotes=quotesInit==null?new StockQuotes():quotesInit;
        Observable.just(quotes).flatMap(new Function<StockQuotes, ObservableSource<List<Time>>>() {
            @Override
            public ObservableSource<List<Time>> apply(StockQuotes quotes) throws Exception {

                // With 100 points for today the request is 100 + 960 = 1060; with none, 1200, a
                // full five days.
                int count=0;
                if(quotes!=null&&quotes.timedata!=null){
                    count=quotes.timedata.size();
                }
                if(count==0){
                    count=240*5;
                }else {
                    count+=240*4;
                }

                // The stock and count are the only inputs that vary; the other arguments are
                // fixed.
                return selroBexRepository.getLineK(getStock(), 11, 1, -1, count).map(new Function<List<KQuotes.K>, List<Time>>() {
                    @Override
                    public List<Time> apply(List<KQuotes.K> kLines) throws Exception {
                        List<Time> times=new ArrayList<>();
                        // Each bar becomes a Time carrying the bar's date, current price, volume
                        // and value.
                        for (int i = 0; i < kLines.size(); i++) {
                            Time time=new Time();
                            time.date=kLines.get(i).date;
                            time.price=kLines.get(i).price_current;
                            time.volume=kLines.get(i).volume;
                            time.value=  kLines.get(i).value;
                            times.add(time);
                        }
                        return times;
                    }
                });
            }
        }) .subscribe(new Consumer<List<Time>>() {
            @Override
            public void accept(List<Time> times) throws Exception {
                plotKLine.postValue(times);
                L("five days success");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L("five days failure");
            }
        });

    }

    public void cancelPush() {
        //取消推送
        L("push cancel");
        // Stops the push and unregisters reconnectListener, so a later reconnect no longer reruns
        // pushInit.
        selroBexRepository.cancelAutoPush(reConnectListener);
    }

    //计算市值
    public String getMarket(String volume, String price) { //volume股本
        // Returns "--" for missing input or any parse error.
        if (TextUtils.isEmpty(volume) || TextUtils.isEmpty(price)) {
            return "--";
        }
        try {
            // Uses %f, giving six decimals: volume "1000" and price "2.5" yield "2500.000000".
            return String.format("%f", Double.parseDouble(volume) * Double.parseDouble(price));
        } catch (Exception e) {
            return "--";
        }
    }


    public void  L(String message, Object... params){
        // Prefixes the class name and passes format arguments through to L.d.
        L.d("StockTimePushCondition: "+message,params);
    }

}
