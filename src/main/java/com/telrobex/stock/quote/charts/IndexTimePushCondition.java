/*
 * Overrides pushInit to load an index's quote and intraday points in parallel, then keeps the
 * quote fresh from a server push stream, falling back to polling when the quote request fails.
 * stockInit and timeInit each store their result and draw the time chart only if the other has
 * already stored its part, so the chart is drawn by whichever finishes second. autoPushOpen merges
 * each pushed Stock into the current plotQuotes value until isLoopStart is set, and the reconnect
 * listener registered with RequestApi reruns pushInit. setLifecycleOwner must be called before a
 * quote failure, because the polling task is registered with that owner.
 */
package com.telrobex.stock.quote.charts;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.repository.RequestApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class IndexTimePushCondition extends IndexTimeCondition {

    @Override
    public void pushInit() {
        plotQuotes.cancel();

        L("pushInit");

        // Registers the listener whose reconnect callback calls pushInit again; cancelPush later
        // hands the same listener to cancelAutoPush.
        RequestApi.getInstance().subscribeLive(reConnectListener);

        stockInit();
        timeInit();

        autoPushOpen();
    }

    public IndexTimePushCondition(Application application) {
        super(application);
    }

    public void stockInit() {

        plotQuotes.cancel();

        final Stock stock = getStock();

        Observable<IndexQuotes> observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<IndexQuotes>>() {
                    @Override
                    public ObservableSource<IndexQuotes> apply(Integer integer) throws Exception {
                        return selroBexRepository.loadRealTime(stock)
                                .map(new Function<Stock, IndexQuotes>() {
                                    @Override
                                    public IndexQuotes apply(Stock stock) throws Exception {
                                        IndexQuotes indexQuotes = new IndexQuotes();
                                        indexQuotes.stock = stock;
                                        // Points that came first wait for this quote's open price.
                                        indexQuotes.timedata = plotM.getValue();
                                        if (indexQuotes.timedata != null) {
                                            updateTime(indexQuotes);
                                        }
                                        return indexQuotes;
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends IndexQuotes>>() {
                    @Override
                    public ObservableSource<? extends IndexQuotes> apply(Throwable throwable) throws Exception {

                        removeTask(plotM);

                        isLoopStart = true;

                        cancelPush();

                        updateQuotes();

                        addPollingTask(plotQuotes, owner, 3000);

                        L("start loop");

                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        plotQuotes.subscribe(observable);
    }

    public void timeInit() {

        plotM.cancel();

        Observable<List<Time>> observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<List<Time>>>() {
                    @Override
                    public ObservableSource<List<Time>> apply(Integer integer) throws Exception {
                        // getStock is read when the request runs, unlike stockInit, which captured
                        // the stock beforehand.
                        return selroBexRepository.loadRealTimeExt(getStock());
                    }
                })
                .map(new Function<List<Time>, List<Time>>() {
                    @Override
                    public List<Time> apply(List<Time> timedata) throws Exception {
                        // Writes the points into the IndexQuotes already in plotQuotes, or into a
                        // new one when none has arrived, without posting it back to plotQuotes.
                        IndexQuotes indexQuotes = plotQuotes.getValue();
                        if (indexQuotes == null) {
                            indexQuotes = new IndexQuotes();
                        }
                        indexQuotes.timedata = timedata;

                        // Before stockInit has stored the quote, stockInit draws these points.
                        if (indexQuotes.stock != null) {
                            updateTime(indexQuotes);
                        }

                        return timedata;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        plotM.subscribe(observable);
    }

    public void autoPushOpen() {

        L("push  open");

        // The push stream is opened 500 ms after pushInit starts the initial loads.
        Observable<Stock> observable = Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Integer, ObservableSource<Stock>>() {
                    @Override
                    public ObservableSource<Stock> apply(Integer integer) throws Exception {
                        return selroBexRepository.autoPushOneRealTime(getStock());
                    }
                })
                .takeWhile(new Predicate<Stock>() {
                    @Override
                    public boolean test(Stock stock) throws Exception {
                        if (isLoopStart) {

                            cancelPush();

                            return false;
                        }
                        return true;
                    }
                });

        observable
                .map(new Function<Stock, IndexQuotes>() {
                    @Override
                    public IndexQuotes apply(Stock stock) throws Exception {
                        // A pushed Stock replaces only the stock in the current IndexQuotes and
                        // keeps its timedata; if nothing is stored yet, a new one with no points
                        // is used.
                        IndexQuotes indexQuotes = plotQuotes.getValue();
                        if (indexQuotes == null) {
                            indexQuotes = new IndexQuotes();
                        }
                        indexQuotes.stock = stock;

                        return indexQuotes;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IndexQuotes>() {
                    @Override
                    public void accept(IndexQuotes indexQuotes) throws Exception {
                        L("push  success");
                        // Posts the quote only; the time chart is not redrawn here.
                        plotQuotes.postValue(indexQuotes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the push stream is opened again only when
                        // pushInit runs again.
                        L("push  failure");
                    }
                });
    }

    private RequestApi.ReConnectListener reConnectListener = new RequestApi.ReConnectListener() {
        @Override
        public void reconnect() {
            L("reConnect");
            pushInit();
        }
    };

    public void cancelPush() {

        L("push cancel");

        selroBexRepository.cancelAutoPush(reConnectListener);
    }

    /**
     * message is a format pattern for String.format, so a literal percent sign must be written as
     * %%.
     */
    public void L(String message, Object... args) {
        L.d("IndexTimePushCondition %s", String.format(message, args));
    }

    /**
     * Set only in the error path of stockInit and read by the push stream's takeWhile; once true,
     * later pushes are stopped.
     */
    private boolean isLoopStart;

    /**
     * Intraday points from timeInit. stockInit reads them, and the polling fallback removes this
     * task.
     */
    public final Plot<List<Time>> plotM = new Plot<>();

    /**
     * Passed to addPollingTask; null until setLifecycleOwner is called.
     */
    private LifecycleOwner owner;

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.owner = owner;
    }
}
