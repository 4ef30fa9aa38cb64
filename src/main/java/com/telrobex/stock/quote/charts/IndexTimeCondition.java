/*
 * Holds the chart data for an index's intraday view and loads it with RxJava chains on the io
 * scheduler. updateQuotes fetches the intraday time points and then the real-time quote, and
 * combines them in one IndexQuotes that it publishes through plotQuotes. Through updateTime it
 * also publishes the drawable entry set through plotTime. updateTimes builds a longer series from
 * K-line rows and the quote's previous close into plotTimes. updateStock calls the pushInit hook
 * only when the stock id actually changes; the hook is empty here and is overridden by the
 * push-based subclass.
 */
package com.telrobex.stock.quote.charts;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.quote.Quotes;
import com.obrerix.ikvstockchart.entry.EntrySet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IndexTimeCondition extends QuoteCondition {

    /**
     * Latest combined quote: the intraday points in timedata and the real-time Stock, filled in
     * that order by updateQuotes.
     */
    public final Plot<IndexQuotes> plotQuotes = new Plot<>();
    /**
     * Entry set for the single-day time chart, built by updateTime from the points and the quote's
     * open price.
     */
    public final Plot<EntrySet> plotTime = new Plot<>();
    /**
     * Entry set for the multi-day series, built by updateTimes from K-line rows and the previous
     * close.
     */
    public final Plot<EntrySet> plotTimes = new Plot<>();
    /**
     * True when the screen is landscape; updateOrientation stores the inverse of its portrait
     * flag.
     */
    public final MutableLiveData<Boolean> liveLandscape = new MutableLiveData<>();

    public IndexTimeCondition(Application application) {
        super(application);
    }

    @Override
    public void updateStock(String revise) {
        // The current id is read before super.updateStock replaces it, so the comparison sees old
        // against new; passing the same id again returns without reloading.
        String stock = idStock();
        super.updateStock(revise);
        if (TextUtils.equals(revise, stock)) {
            return;
        }
        pushInit();
    }

    /**
     * Hook run after the stock changes; it does nothing here, so loading starts only when a
     * subclass overrides it or a caller runs updateQuotes.
     */
    public void pushInit() {
    }

    public void updateOrientation(boolean bearerPortrait) {
        liveLandscape.setValue(!bearerPortrait);
    }

    public void updateQuotes() {
        plotQuotes.cancel();

        // The stock is captured once here, so every request in the chain targets the same stock
        // even if the selection changes while it runs.
        final Stock stock = getStock();

        // The requests run in sequence, time points first and then the quote, because the
        // IndexQuotes created from the points is the object the quote is later written into.
        Observable<IndexQuotes> observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<List<Time>>>() {
                    @Override
                    public ObservableSource<List<Time>> apply(Integer integer) throws Exception {
                        return selroBexRepository.loadRealTimeExt(stock);
                    }
                }).map(new Function<List<Time>, IndexQuotes>() {
                    @Override
                    public IndexQuotes apply(List<Time> timedata) throws Exception {
                        IndexQuotes indexQuotes = new IndexQuotes();
                        indexQuotes.timedata = timedata;
                        return indexQuotes;
                    }
                }).flatMap(new Function<IndexQuotes, ObservableSource<IndexQuotes>>() {
                    @Override
                    public ObservableSource<IndexQuotes> apply(final IndexQuotes indexQuotes) throws Exception {
                        return selroBexRepository.loadRealTime(stock)
                                .map(new Function<Stock, IndexQuotes>() {
                                    @Override
                                    public IndexQuotes apply(Stock stock) throws Exception {
                                        // Mutates and returns the same IndexQuotes captured by the
                                        // outer step, so the points and the quote end up in one
                                        // object.
                                        indexQuotes.stock = stock;
                                        return indexQuotes;
                                    }
                                });
                    }
                })
                .map(new Function<IndexQuotes, IndexQuotes>() {
                    @Override
                    public IndexQuotes apply(IndexQuotes indexQuotes) throws Exception {
                        // With no observeOn in the chain, this runs on the io thread chosen by
                        // subscribeOn, and updateTime hands its set to plotTime with postValue.
                        updateTime(indexQuotes);
                        return indexQuotes;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotQuotes.subscribe(observable);
    }

    /**
     * Needs both timedata and stock set, since it reads stock.price_open; every shown caller
     * reaches it only after both are filled. The open price goes to Quotes.mapTime and the
     * previous close is stored on the set as its pre-close.
     */
    public void updateTime(IndexQuotes indexQuotes) {
        EntrySet entrySet = new EntrySet();
        float priceClose = indexQuotes.priceClosePrevious();
        entrySet.addEntries(Quotes.mapTime(indexQuotes.timedata, indexQuotes.stock.price_open));
        entrySet.setPreClose(priceClose);
        plotTime.postValue(entrySet);
    }

    public void updateTimes() {
        final Stock stock = getStock();

        // Three requests in sequence: the intraday points, which are reduced to their count;
        // K-line rows for the stock; then the real-time quote, whose previous close anchors the
        // set.
        Observable<EntrySet> observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<List<Time>>>() {
                    @Override
                    public ObservableSource<List<Time>> apply(Integer integer) throws Exception {
                        return selroBexRepository.loadRealTimeExt(stock);
                    }
                })
                .map(new Function<List<Time>, Integer>() {
                    @Override
                    public Integer apply(List<Time> timedata) throws Exception {
                        // A null list counts as 0, so the next step always receives a number.
                        return null == timedata ? 0 : timedata.size();
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<IndexQuotes>>() {
                    @Override
                    public ObservableSource<IndexQuotes> apply(Integer size) throws Exception {
                        if (size != 0) {
                            int line = size;
                        }
                        return selroBexRepository.getLineK(stock, 11, 1, -1, 1200)
                                .map(new Function<List<KQuotes.K>, IndexQuotes>() {
                                    @Override
                                    public IndexQuotes apply(List<KQuotes.K> kLines) throws Exception {
                                        // Each K row becomes a Time point: date, value and volume
                                        // copy across and price_current becomes the point's price,
                                        // so Quotes.mapTimes can treat K-line rows like intraday
                                        // points.
                                        IndexQuotes indexQuotes = new IndexQuotes();
                                        List<Time> timedata = new ArrayList<>();
                                        for (int i = 0; i < kLines.size(); i++) {
                                            KQuotes.K kLine = kLines.get(i);
                                            Time time = new Time();
                                            time.date = kLine.date;
                                            time.price = kLine.price_current;
                                            time.value = kLine.value;
                                            time.volume = kLine.volume;
                                            timedata.add(time);
                                        }
                                        indexQuotes.timedata = timedata;
                                        return indexQuotes;
                                    }
                                });
                    }
                }).flatMap(new Function<IndexQuotes, ObservableSource<IndexQuotes>>() {
                    @Override
                    public ObservableSource<IndexQuotes> apply(final IndexQuotes indexQuotes) throws Exception {
                        return selroBexRepository.loadRealTime(stock)
                                .map(new Function<Stock, IndexQuotes>() {
                                    @Override
                                    public IndexQuotes apply(Stock stock) throws Exception {
                                        // As in updateQuotes, the quote is written into the same
                                        // IndexQuotes that carries the converted points.
                                        indexQuotes.stock = stock;
                                        return indexQuotes;
                                    }
                                });
                    }
                })
                .map(new Function<IndexQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(IndexQuotes indexQuotes) throws Exception {

                        float priceClosePrevious = indexQuotes.priceClosePrevious();
                        final EntrySet entrySet = new EntrySet();
                        // Unlike updateTime, the points are mapped against the previous close
                        // rather than the open price.
                        entrySet.addEntries(Quotes.mapTimes(indexQuotes.timedata, priceClosePrevious));
                        entrySet.setPreClose(priceClosePrevious);
                        return entrySet;
                    }
                })
                .subscribeOn(Schedulers.io());

        plotTimes.subscribe(observable);
    }
}
