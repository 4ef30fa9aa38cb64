/*
 * Loads the VIP home data and keeps the intraday price lines of a chosen set of stocks refreshed
 * every ten seconds. getHomeCore fetches the core, adds each stock's previous close and publishes
 * the result on plotCore. loop takes a copy of the stocks to poll and posts stockRunnable, which
 * calls stockRealTimeExt to fetch line data and publish it on plotStocksUpdate. Each successful
 * round posts the runnable again. A generation counter shared by loop, stopLoop and the request in
 * flight keeps a stopped or replaced cycle from scheduling itself again. onCleared removes pending
 * callbacks and drops the handler, after which loop and stopLoop do nothing.
 */
package com.telrobex.vipteam.vicevip;

import android.app.Application;
import android.os.Handler;

import com.telrobex.media.L;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockLineShader;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.quote.QuotesCondition;
import com.telrobex.vipteam.vicevip.model.ViceCore;
import com.telrobex.vipteam.vicevip.model.ViceStock;
import com.telrobex.vipteam.vicevip.repository.ViceRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ViceCondition extends QuotesCondition {
    public final Plot<ViceCore> plotCore = new Plot<>();
    public final Plot<List<ViceStock>> plotStocksUpdate = new Plot<>();

    /**
     * Stocks currently being polled; loop() replaces the list and stockRealTimeExt reads it.
     */
    public List<ViceStock> loopViceStocks = new ArrayList<>();

    public ViceRepository repositoryVice = new ViceRepository();
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and stockRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Raised by every stopLoop and loop call. A polling round captures it at the start and
     * schedules the next round only if it is unchanged when results arrive. For example, loop sets
     * it to 1 and a request starts; stopLoop then raises it to 2, and the finished request sees 1
     * != 2 and does not post again.
     */
    private int loopGeneration;
    private Runnable stockRunnable = new Runnable() {
        @Override
        public void run() {
            stockRealTimeExt();
            L.d("ViceCondition:  开启轮询");
        }
    };

    public ViceCondition(Application application) {
        super(application);
    }

    /**
     * 获取主页数据
     */
    public void getHomeCore() {
        //先关闭之前的定时更新,等待请求完毕
        stopLoop();
        // Each stock's real-time quote is loaded one at a time through concatMap, and the previous
        // closes are then copied back by matching codes. A core with no stocks skips the quote
        // requests and is emitted unchanged.
        Observable<ViceCore> observable = repositoryVice.getHomeCore()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ViceCore, ObservableSource<ViceCore>>() {
                    @Override
                    public ObservableSource<ViceCore> apply(ViceCore viceCore) throws Exception {
                        List<Stock> length = viceStockToStock(viceCore.getViceStocks());
                        return length != null && !length.isEmpty() ? Observable.fromIterable(length)
                                .concatMap(new Function<Stock, ObservableSource<Stock>>() {
                                    @Override
                                    public ObservableSource<Stock> apply(Stock stock) throws Exception {
                                        return selroBexRepository.loadRealTime(stock);
                                    }
                                }).toList().toObservable().map(new Function<List<Stock>, ViceCore>() {
                                    @Override
                                    public ViceCore apply(List<Stock> stocks) throws Exception {
                                        //填充昨日收盘价
                                        List<ViceStock> viceStocks = viceCore.getViceStocks();
                                        if (viceStocks != null && !viceStocks.isEmpty()){
                                            for (ViceStock viceStock:viceStocks){
                                                for (int i = 0;i < stocks.size();i++){
                                                    // Stocks are matched to quotes by code in a nested
                                                    // loop. If several quotes share a code the last one
                                                    // wins, and a stock with no matching quote keeps its
                                                    // current yPrice.
                                                    if (stocks.get(i).code.equals(viceStock.getStockCode()))
                                                        viceStock.yPrice = stocks.get(i).priceClosePrevious();
                                                }
                                            }
                                        }
                                        return viceCore;
                                    }
                                }) : Observable.just(viceCore);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
        plotCore.subscribe(observable);
    }

    /**
     * 关闭轮询
     */
    public void stopLoop() {
        L.d("ViceCondition:  关闭轮询");
        if (handler == null) return;
        handler.removeCallbacks(stockRunnable);
        // Raising the generation keeps a request already in flight from posting the runnable
        // again, which matters because removeCallbacks only clears posts that have not yet run.
        loopGeneration++;
    }

    /**
     * 设置轮询
     */
    public void loop(List<ViceStock> stocks) {
        if (handler == null) return;
        handler.removeCallbacks(stockRunnable);
        loopGeneration++;
        // Null or empty input still cancels the current cycle but starts no new one. Otherwise the
        // list is copied, so later changes to the caller's list do not alter the stocks being
        // polled.
        if (stocks == null || stocks.isEmpty()) return;
        loopViceStocks = new ArrayList<>(stocks);
        handler.post(stockRunnable);
    }


    /**
     * 实时状态 和 分时图
     */
    public void stockRealTimeExt() {
        if (loopViceStocks == null || loopViceStocks.isEmpty()) return;
        // The list and generation are captured now, so line data is bound to the stocks that were
        // actually polled even if loop replaces loopViceStocks before the response arrives.
        final List<ViceStock> snapshot = loopViceStocks;
        final int generation = loopGeneration;
        Observable<List<ViceStock>> observable = Observable.just(snapshot)
                .flatMap(new Function<List<ViceStock>, ObservableSource<Stock>>() {
                    @Override
                    public ObservableSource<Stock> apply(List<ViceStock> stocks) throws Exception {
                        return Observable.fromIterable(viceStockToStock(stocks));
                    }
                })
                .delay(100, TimeUnit.MILLISECONDS)
                .concatMap(new Function<Stock,ObservableSource<ViceStock>>() {
                    @Override
                    public ObservableSource<ViceStock> apply(Stock stock) throws Exception {
                        L.d("ViceCondition: %s ",stock.code);
                        return selroBexRepository.loadRealTimeExt(stock)
                                .map(new Function<List<Time>, ViceStock>() {
                                    @Override
                                    public ViceStock apply(List<Time> times) throws Exception {
                                        // 解析服务器返回数据
                                        StockLineShader lineShader = new StockLineShader();
                                        float value[] = new float[times.size()];
                                        // The minimum starts at the first price and the maximum at
                                        // zero, and both widen in the loop. Prices 10.2, 10.5 and
                                        // 10.1 give min 10.1 and max 10.5; an empty list gives 0
                                        // for both.
                                        float minValue = times.isEmpty() ? 0f : times.get(0).price;
                                        float maxValue = 0f;

                                        for (int i = 0; i < times.size(); i++) {
                                            Time timeBean = times.get(i);
                                            value[i] = timeBean.price;
                                            if (timeBean.price > maxValue) {
                                                maxValue = timeBean.price;
                                            }
                                            if (timeBean.price < minValue) {
                                                minValue = timeBean.price;
                                            }
                                        }
                                        lineShader.value = value;
                                        lineShader.minValue = minValue;
                                        lineShader.maxValue = maxValue;
                                        //绑定到 stock
                                        for (ViceStock viceStock : snapshot) {
                                            // The first non-null snapshot entry with the same code
                                            // is updated in place and returned as the element of
                                            // the emitted list.
                                            if (viceStock == null) continue;
                                            if (stock.code.equals(viceStock.getStockCode())) {
                                                viceStock.lineShader = lineShader;
                                                return viceStock;
                                            }
                                        }
                                        return null;
                                    }
                                });
                    }
                })
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<ViceStock>>() {
                    // Runs on the main thread after the whole batch succeeds. An error skips this
                    // step, so a failed round does not schedule the next one.
                    @Override
                    public void accept(List<ViceStock> stocks) throws Exception {
                        //十秒更新一次
                        if (generation == loopGeneration) handler.postDelayed(stockRunnable,10000);
                    }
                });
        plotStocksUpdate.subscribe(observable);
    }

    /**
     * vicestock->stock
     */
    public List<Stock> viceStockToStock(List<ViceStock> viceStocks) {
        // Returns null, not an empty list, for null or empty input, so callers check for null
        // first, as getHomeCore does.
        if (viceStocks == null || viceStocks.isEmpty()) return null;
        List<Stock> stocks = new ArrayList<>();
        for (ViceStock viceStock : viceStocks) {
            Stock stock = new Stock();
            stock.code = viceStock.getStockCode();
            stock.name = viceStock.getStockName();
            stock.type = viceStock.getStockType();
            stocks.add(stock);
        }
        return stocks;
    }

    @Override
    protected void onCleared() {
        // Clearing the handler makes later loop and stopLoop calls return at their null checks.
        handler.removeCallbacks(stockRunnable);
        handler = null;
        super.onCleared();
    }
}
