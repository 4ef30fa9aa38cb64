/*
 * Loads K-line candles for the selected stock in pages of 240 and publishes each combined data set
 * through plotK. The newest page is loaded first, then older pages as the user scrolls back. Older
 * pages build up in listHistory ahead of listCurrent, and every emitted set is history followed by
 * current. A generation counter, read and changed under the listHistory lock, drops pages from
 * requests made before a later clear or reload. index is the paging offset, -1 until the newest
 * page arrives. Changing stock clears and reloads; changing weight or K type does not reload by
 * itself.
 */
package com.telrobex.stock.quote.charts;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.common.StockPersistence;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StockKCondition extends QuoteCondition {


    /**
     * Receives every merged EntrySet; each request hands its observable to plotK.subscribe.
     */
    public final Plot<EntrySet> plotK = new Plot<>();

    private static final int COUNT = 240;
    /**
     * Volatile because stockKQuotesHistory reads it on the caller's thread while io-thread steps
     * read and write it.
     */
    private volatile int index = -1;//分页偏移

    /**
     * Bumped when the lists are cleared or the newest page is reloaded; guarded by listHistory.
     * A page from an earlier request is not merged.
     */
    private int generation = 0;

    /**
     * Also the lock object guarding both lists, generation and the index updates.
     */
    private final List<Entry> listHistory = new ArrayList<>();

    private final List<Entry> listCurrent = new ArrayList<>();

    private int typeWeight = 1;//复权方式：0不复权，1前复权，2后复权

    private int typeK = 0;//k线类型

    public StockKCondition(Application application) {
        super(application);
    }

    /**
     * 设置k线类型与复权方式
     */
    public void setTypeK(int type, int weight){
        //除权方式：0不复权，1前复权，2后复权
        typeK = type;
        // Unlike the weight*Mode methods, this does not persist the weight; either way, the new
        // values apply only from the next request.
        typeWeight = weight;
    }

    public void weightNoneMode(){
        typeWeight = 0;
        // The choice is saved and used by the next request, but nothing is reloaded here.
        StockPersistence.get().setTypeWeight(typeWeight);
    }

    public void weightBeforeMode(){
        typeWeight = 1;
        StockPersistence.get().setTypeWeight(typeWeight);
    }

    public void weightAfterMode(){
        typeWeight = 2;
        StockPersistence.get().setTypeWeight(typeWeight);
    }

    public void clearQuotes(){
        synchronized (listHistory) {
            // Bumping the generation makes any page still in flight find a mismatch and be
            // dropped.
            generation++;
            listHistory.clear();
            listCurrent.clear();
        }
    }

    @Override
    public void updateStock(String idStock) {
        // The old id is read before super overwrites it, so the two can be compared.
        String stockAged = idStock();
        super.updateStock(idStock);

        if(TextUtils.equals(idStock, stockAged)){
            //相同股票无需重复加载
            return;
        }
        // Clear comes first, so the new stock's data never merges with the old stock's history.
        clearQuotes();
        stockKQuotesCurrent(idStock);
    }

    public void stockKQuotesCurrent(String idStock) {
        Stock stock = getStock(idStock);
        final int request;
        synchronized (listHistory) {
            index = -1;
            // Only this newest-page request raises the generation, which also invalidates any
            // history request still running.
            request = ++generation;
        }
        // Observable.just(0).flatMap defers the repository call until subscription on the io
        // thread, so index is read there (-1 for this request).
        Observable observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
                    @Override
                    public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                        // 多取一条，满页时丢弃最后一条
                        return selroBexRepository.getLineK(stock, typeK, typeWeight, index, COUNT + 1);
                    }
                }).map(new Function<List<KQuotes.K>, KQuotes>() {
                    @Override
                    public KQuotes apply(List<KQuotes.K> timedata) throws Exception {
                        KQuotes quotes = new KQuotes();
                        // Example: 241 candles come back, the last is dropped and 240 remain; 180
                        // candles are kept as they are.
                        if (timedata.size() == COUNT + 1) {
                            timedata.remove(timedata.size() - 1);
                        }
                        quotes.timedata = timedata;
                        return quotes;
                    }
                }).flatMap(new Function<KQuotes, ObservableSource<EntrySet>>() {
                    @Override
                    public ObservableSource<EntrySet> apply(KQuotes result) throws Exception {
                        synchronized (listHistory) {
                            if (request != generation) {
                                // A later clear or reload owns the lists; this page is dropped.
                                return Observable.empty();
                            }
                            // This is set only after data arrives on the io thread, so a history
                            // request made earlier finds -1 and loads nothing.
                            index = COUNT;
                            EntrySet entrySet = new EntrySet();
                            // listHistory is not cleared here, so pages already scrolled in stay
                            // ahead of the reloaded current page; only clearQuotes empties it.
                            listCurrent.clear();//当前页记录，滑屏前数据清空
                            listCurrent.addAll(Quotes.mapStockK(typeK, result.timedata));
                            entrySet.addEntries(listHistory);
                            entrySet.addEntries(listCurrent);
                            // Runs after both lists are added, so it covers the whole merged
                            // sequence.
                            entrySet.computeStockIndex();
                            return Observable.just(entrySet);
                        }
                    }
                }).subscribeOn(Schedulers.io());
        plotK.subscribe(observable);
    }

    /**
     * 滑屏往前的数据
     */
    public void stockKQuotesHistory(String idStock) {
        if (index < 0) {
            // The newest page has not arrived yet, so there is no older offset; the running
            // request for it is left alone, and its result hides the spinner.
            return;
        }
        Stock stock = getStock(idStock);
        final int request;
        synchronized (listHistory) {
            // Captures the generation without raising it, so a clear or reload drops this page but
            // another history request does not.
            request = generation;
        }
        Observable observable = Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
                    @Override
                    public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                        // 多取一条，满页时丢弃最后一条
                        return selroBexRepository.getLineK(stock, typeK, typeWeight, index, COUNT + 1);
                    }
                }).map(new Function<List<KQuotes.K>, KQuotes>() {
                    @Override
                    public KQuotes apply(List<KQuotes.K> timedata) throws Exception {
                        KQuotes quotes = new KQuotes();
                        if (timedata.size() == COUNT + 1) {
                            timedata.remove(timedata.size() - 1);
                        }
                        quotes.timedata = timedata;
                        return quotes;
                    }
                }).flatMap(new Function<KQuotes, ObservableSource<EntrySet>>() {
                    @Override
                    public ObservableSource<EntrySet> apply(KQuotes result) throws Exception {
                        synchronized (listHistory) {
                            if (request != generation) {
                                return Observable.empty();
                            }
                            // The offset advances only after a successful page: 240, then 480.
                            index += COUNT;
                            EntrySet entrySet = new EntrySet();
                            // Each older page is inserted at the front, so after two scrolls the
                            // order is page 480, page 240, then the current page, oldest first.
                            listHistory.addAll(0, Quotes.mapStockK(typeK, result.timedata));
                            entrySet.addEntries(listHistory);
                            entrySet.addEntries(listCurrent);
                            entrySet.computeStockIndex();
                            return Observable.just(entrySet);
                        }
                    }
                }).subscribeOn(Schedulers.io());
        plotK.subscribe(observable);
    }
}
