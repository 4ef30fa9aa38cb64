/*
 * Backs the concept ranking screen and the concept-stocks screen by turning server data into
 * recycler items, which it publishes on Plot fields that activities observe. A ranking load maps
 * each concept to a ConceptItem. A stock load first clears the caches, then fetches one concept's
 * stocks and requests them again sorted by the chosen field. It wraps each stock as a StockItem
 * indexed by code, then opens real-time pushes. Each pushed quote updates its cached item in
 * place, and the row position is posted on plotPush. setConcept must run before any stock load,
 * and a reconnect reloads the stocks.
 */
package com.telrobex.stock.quote.module;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.Concept;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.IndustryStocks;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.charts.QuoteCondition;
import com.telrobex.stock.quote.items.StockItem;
import com.telrobex.stock.repository.RequestApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ConceptCondition extends QuoteCondition {

    /**
     * Rank field picked by the stock screen; getsype turns it into the sort code passed to
     * reportSortNew.
     */
    private int rankType;
    /**
     * Shared by the concept and stock orderings, so the most recent switch call decides both.
     */
    private boolean isDesc;
    private String idConcept;
    /**
     * Stock items keyed by stock code, letting a pushed quote find the row it updates;
     * synchronized because it is filled and read inside background pipelines.
     */
    private Map<String, StockItem> mapItemCaches = Collections.synchronizedMap(new HashMap<String, StockItem>());
    /**
     * The stocks handed to autoPushRealTimes; a copy-on-write list lets the push request read it
     * while a reload clears and refills it.
     */
    private List<Stock> pushStocks = new CopyOnWriteArrayList<>();

    /**
     * Concept rows for the ranking screen.
     */
    public final Plot<List<RecyclerItem>> plotConcepts = new Plot<>();
    public final Plot<List<RecyclerItem>> plotStocks = new Plot<>();
    public final Plot<String> plotConcept = new Plot<>();
    /**
     * Row index of the last pushed update, or -1 when there is nothing to redraw.
     */
    public final Plot<Integer> plotPush = new Plot<>();

    public ConceptCondition(Application application) {
        super(application);
    }

    public void setConcept(String idConcept) {
        this.idConcept = idConcept;
    }

    public void switchConceptsOrder(boolean isDesc) {
        this.isDesc = isDesc;
        updateConcepts();
    }

    /**
     * E.g. rankType 15 with isDesc true reloads the stocks sorted by the code getsype returns for
     * 15, in descending order.
     */
    public void switchStockOrder(int rankType, boolean isDesc) {
        this.rankType = rankType;
        this.isDesc = isDesc;
        updateStocks();
    }

    /**
     * Refresh entry point of the ranking screen; the plot's key goes to sleepTask before a new
     * ranking request starts.
     */
    public void updateConcepts() {
        sleepTask(String.valueOf(plotConcepts.getKey()));
        rankConcepts();
    }

    public void updateStocks() {
        conceptStocks();
    }

    private void rankConcepts() {

        // Requests the ranking with arguments 1 and 400 and the current isDesc, and keeps the
        // server order when mapping concepts to items.
        Observable<List<RecyclerItem>> observable = selroBexRepository
                .conceptRanks(isDesc, 1, 400)
                .map(new Function<ConceptRanks, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(ConceptRanks conceptRanks) throws Exception {
                        List<RecyclerItem> items = new ArrayList<>();
                        for (Concept concept : conceptRanks.list) {
                            items.add(new ConceptItem(concept));
                        }
                        return items;
                    }
                }).subscribeOn(Schedulers.io());

        plotConcepts.subscribe(observable);
    }

    private void conceptStocks() {

        // Stops any earlier load and push delivery and empties both caches first, so items and
        // positions from an old list are never matched against the new one.
        plotStocks.cancel();
        plotPush.cancel();
        mapItemCaches.clear();
        pushStocks.clear();

        // After a reconnect, reConnectListener calls updateStocks and rebuilds the whole list.
        RequestApi.getInstance().subscribeLive(reConnectListener);

        Observable<List<RecyclerItem>> observable = selroBexRepository
                .industryStocks(
                        idConcept
                )
                .flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(List<Stock> stocks) throws Exception {
                        // Asks for the same member stocks again, sorted by getsype's code, passing
                        // 0 and the full member count.
                        return selroBexRepository.reportSortNew(
                                (short) 0,
                                getsype(),
                                0,
                                stocks.size(),
                                isDesc,
                                stocks
                        );
                    }
                })
                .map(new Function<List<Stock>, IndustryStocks>() {
                    @Override
                    public IndustryStocks apply(List<Stock> stocks) throws Exception {
                        IndustryStocks industryStocks = new IndustryStocks();
                        industryStocks.list = stocks;
                        return industryStocks;
                    }
                })
                .map(new Function<IndustryStocks, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(IndustryStocks industryStocks) throws Exception {
                        // One StockItem per stock, each recorded by code in mapItemCaches and
                        // added to pushStocks; a duplicate code leaves only the last item in the
                        // map.
                        List<RecyclerItem> items = new ArrayList<>();
                        for (Stock stock : industryStocks.list) {
                            StockItem item = new StockItem(stock);
                            items.add(item);
                            mapItemCaches.put(item.getData().code, item);
                            pushStocks.add(stock);
                        }
                        return items;
                    }
                })

                .doOnNext(new Consumer<List<RecyclerItem>>() {
                    @Override
                    public void accept(List<RecyclerItem> recyclerItems) throws Exception {
                        // Pushes open only after the items exist, because the push handler looks
                        // rows up in mapItemCaches.
                        autoPushOpen();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Results arrive on the main thread.
        plotStocks.subscribe(observable);
    }

    /**
     * Waits 500 ms, then asks the repository to push quotes for pushStocks; it returns at once
     * when the list is empty.
     */
    public void autoPushOpen() {
        if (pushStocks == null || pushStocks.isEmpty()) {
            return;
        }
        L("push  open");
        Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Integer, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(Integer status) throws Exception {
                        return selroBexRepository.autoPushRealTimes(pushStocks);
                    }
                })
                .map(new Function<List<Stock>, Integer>() {
                    @Override
                    public Integer apply(List<Stock> stocks) throws Exception {
                        // Only the first stock in each push is applied, and its code selects the
                        // cached item.
                        Stock stock = stocks.get(0);
                        // -1 means no redraw: no list shown yet, an unknown code, or an item that
                        // has left the shown list.
                        if (plotStocks.getValue() == null) {
                            return -1;
                        }
                        StockItem item = mapItemCaches.get(stock.code);
                        if (item == null) {
                            return -1;
                        }
                        //取位置
                        List<RecyclerItem> list = plotStocks.getValue();
                        // If the item sits at index 3, its data becomes the pushed stock and 3 is
                        // returned, so only that row is redrawn.
                        if (list.contains(item)) {
                            int position = list.indexOf(item);
                            item.setData(stock);
                            return position;
                        }
                        return -1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer s) throws Exception {
                        L("push  success");
                        plotPush.postValue(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A push error is only logged; plotPush gets no value.
                        L("push  %s", throwable.getMessage());
                    }
                });
    }

    public void cancelPush() {
        L("push cancel");
        // Stops the pushes, handing over the same listener that conceptStocks registered.
        selroBexRepository.cancelAutoPush(reConnectListener);
    }

    private RequestApi.ReConnectListener reConnectListener = new RequestApi.ReConnectListener() {
        @Override
        public void reconnect() {
            L("reConnect");
            updateStocks();
        }
    };

    /**
     * The stock screen sends 4 and 15; any rankType not listed gives 0.
     */
    private short getsype() {

        if (rankType == 4) {
            return (short) 10049;
        } else if (rankType == 5) {
            return (short) 10051;
        } else if (rankType == 15) {
            return (short) 10057;
        } else if (rankType == 26) {
            return (short) 10068;
        } else if (rankType == 25) {
            return (short) 10122;
        } else if (rankType == 17) {
            return (short) 10070;
        } else {
            return 0;
        }
    }

    /**
     * The message goes through String.format, so a literal percent sign must be doubled.
     */
    public void L(String format, Object... args) {
        L.d("ConceptCondition: %s", String.format(format, args));
    }
}
