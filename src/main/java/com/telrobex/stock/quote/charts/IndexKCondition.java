/*
 * Loads K-line bars for one stock in pages of COUNT and publishes each result on plotK as an
 * EntrySet holding every loaded bar. indexKQuotesCurrent fetches the newest page into listCurrent.
 * indexKQuotesHistory runs only after that page has been mapped; it fetches the page at offset
 * index and prepends it to listHistory, so each set lists history before current. index is the
 * offset both loads share: it is reset to -1, set to COUNT after the newest page, and raised by
 * COUNT for each older page. typeK and typeWeight go into every request, but changing them does
 * not reload anything by itself.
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

/**
 * K线图视图控制器
 */
public class IndexKCondition extends QuoteCondition {

    //每次获取数据数量
    private static final int COUNT = 240;

    //当前K线图index
    private volatile int index = -1;

    //数据流
    public final Plot<EntrySet> plotK = new Plot<>();

    //历史数据
    private final List<Entry> listHistory = new ArrayList<>();

    //当前数据
    private final List<Entry> listCurrent = new ArrayList<>();

    //复权方式
    private int typeWeight = 1;

    //K线类型
    private int typeK = 0;

    public IndexKCondition(Application application) {
        super(application);
    }

    /**
     * 设置K线类型和复权方式
     */
    public void setTypeK(int typeK, int typeWeight) {
        // Only stores the values; they take effect when the next current or history request runs.
        this.typeK = typeK;
        this.typeWeight = typeWeight;
    }

    /**
     * 设置复权
     */
    public void weightNoneMode() {
        // Each weight mode stores its code (0 none, 1 before, 2 after) both here and in
        // StockPersistence, where IndexKFragment.onCurrent reads it back; none of them reloads the
        // bars.
        typeWeight = 0;
        StockPersistence.get().setTypeWeight(typeWeight);
    }

    public void weightBeforeMode() {
        typeWeight = 1;
        StockPersistence.get().setTypeWeight(typeWeight);
    }

    public void weightAfterMode() {
        typeWeight = 2;
        StockPersistence.get().setTypeWeight(typeWeight);
    }

    /**
     * 清除数据
     */
    public void clearQuotes() {
        listHistory.clear();
        listCurrent.clear();
    }

    @Override
    public void updateStock(String idStock) {
        // Read before super.updateStock so the comparison below sees the id in effect before this
        // update.
        String idStockPrevious = idStock();

        super.updateStock(idStock);

        // 如果是同一股票，不做处理
        if (TextUtils.equals(idStock, idStockPrevious)) {
            // The same id, including null against null through TextUtils.equals, keeps the loaded
            // bars and makes no request.
            return;
        }

        // 清除旧数据
        clearQuotes();
        // A different stock drops both lists first, so the old stock's bars never mix into the new
        // set.
        indexKQuotesCurrent(idStock);
    }

    /**
     * 获取当前K线数据
     */
    public void indexKQuotesCurrent(String idStock) {

        Stock stock = getStock(idStock);

        // Resetting to -1 blocks indexKQuotesHistory until this page is mapped, and the request
        // below reads index when it runs.
        index = -1;

        Observable observable = Observable
                .just(0)
                .flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
                    @Override
                    public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                        // Asks for one bar more than COUNT; the next step trims the list back to
                        // COUNT.
                        return selroBexRepository.getLineK(stock, typeK, typeWeight, index, COUNT + 1);
                    }
                })
                .map(new Function<List<KQuotes.K>, KQuotes>() {
                    @Override
                    public KQuotes apply(List<KQuotes.K> timedata) throws Exception {

                        KQuotes quotes = new KQuotes();

                        // A full reply of 241 bars loses its last element, leaving 240; a shorter
                        // reply, say 100 bars, is kept whole.
                        if (timedata.size() == COUNT + 1) {
                            timedata.remove(timedata.size() - 1);
                        }

                        quotes.timedata = timedata;

                        return quotes;
                    }
                })
                .map(new Function<KQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(KQuotes quotes) throws Exception {

                        // The next history offset becomes 240 (COUNT), whatever number of bars
                        // actually came back.
                        index = COUNT;

                        EntrySet entrySet = new EntrySet();
                        listCurrent.clear();
                        // The newest page replaces listCurrent while listHistory is kept, so a
                        // reload after history paging still shows the older bars unless
                        // clearQuotes ran first.
                        listCurrent.addAll(Quotes.mapIndexK(typeK, quotes.timedata));

                        entrySet.addEntries(listHistory);
                        entrySet.addEntries(listCurrent);
                        entrySet.computeStockIndex();

                        return entrySet;
                    }
                })
                .subscribeOn(Schedulers.io())
        ;
        plotK.subscribe(observable);
    }

    /**
     * 获取历史K线数据
     */
    public void indexKQuotesHistory(String idStock) {

        if (index < 0) {
            // The newest page has not arrived yet, so there is no older offset.
            return;
        }

        Stock stock = getStock(idStock);

        Observable observable = Observable
                .just(0)
                .flatMap(new Function<Integer, ObservableSource<List<KQuotes.K>>>() {
                    @Override
                    public ObservableSource<List<KQuotes.K>> apply(Integer integer) throws Exception {
                        // Reads index when the request runs, for example 240 after the first page
                        // and 480 after one history page.
                        return selroBexRepository.getLineK(stock, typeK, typeWeight, index, COUNT + 1);
                    }
                })
                .map(new Function<List<KQuotes.K>, KQuotes>() {
                    @Override
                    public KQuotes apply(List<KQuotes.K> timedata) throws Exception {

                        KQuotes quotes = new KQuotes();

                        if (timedata.size() == COUNT + 1) {
                            timedata.remove(timedata.size() - 1);
                        }

                        quotes.timedata = timedata;

                        return quotes;
                    }
                })
                .map(new Function<KQuotes, EntrySet>() {
                    @Override
                    public EntrySet apply(KQuotes quotes) throws Exception {

                        // Advances the offset by COUNT per older page: 240 becomes 480, then 720.
                        index += COUNT;

                        EntrySet entrySet = new EntrySet();
                        // Older bars go in front of those already held, which keeps listHistory
                        // ahead of listCurrent in the set built below.
                        listHistory.addAll(0, Quotes.mapIndexK(typeK, quotes.timedata));

                        entrySet.addEntries(listHistory);
                        entrySet.addEntries(listCurrent);
                        entrySet.computeStockIndex();

                        return entrySet;
                    }
                })
                .subscribeOn(Schedulers.io())
        ;
        plotK.subscribe(observable);
    }
}
