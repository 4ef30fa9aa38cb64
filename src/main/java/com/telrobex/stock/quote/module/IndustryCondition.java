/*
 * Loads the stocks of one industry, and separately an industry ranking, and turns each result into
 * recycler rows published through plots. A stock load clears the row cache and the push list,
 * registers the reconnect listener, fetches the industry's stocks and re-sorts them with the sort
 * code from getsype and isDesc. It then wraps each stock in a StockItem cached by code and starts
 * a realtime push request. Each push result is matched to its cached item by code, and the item's
 * data is replaced. The item's row index is posted on plotPush so only that row is redrawn.
 * setIndustry must run before updateStocks, because idIndustry is read when the request is built.
 */
package com.telrobex.stock.quote.module;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.Industry;
import com.telrobex.stock.model.IndustryRanks;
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

public class IndustryCondition extends QuoteCondition {

    /**
     * Stays null until setIndustry is called.
     */
    private String idIndustry;
    /**
     * Shared by the industry ordering and the stock ordering, so switching one also changes the
     * direction of the next request of the other.
     */
    private boolean isDesc;
    /**
     * Defaults to 0, which getsype maps to sort code 0.
     */
    private int rankType;

    /**
     * Maps stock code to its row item; it is written in the io-scheduler mapping and read in the
     * push mapping, so access goes through a synchronized map.
     */
    private Map<String, StockItem> mapItemCaches = Collections.synchronizedMap(new HashMap<String, StockItem>());
    /**
     * Copy-on-write, so the push request can read the list while a new load clears and refills it.
     */
    private List<Stock> pushStocks = new CopyOnWriteArrayList<>();

    public final Plot<List<RecyclerItem>> plotStocks = new Plot<>();
    public final Plot<List<RecyclerItem>> plotIndustries = new Plot<>();
    public final Plot<String> plotIndustry = new Plot<>();
    public final Plot<Integer> plotPush = new Plot<>();

    /**
     * A reconnect reloads the whole stock list, which also re-registers this listener and reopens
     * push.
     */
    private RequestApi.ReConnectListener reConnectListener =  new RequestApi.ReConnectListener() {
        @Override
        public void reconnect() {
            L("reConnect");
            updateStocks();
        }
    };

    public IndustryCondition(Application application) {
        super(application);
    }

    public void setIndustry(String idIndustry) {
        this.idIndustry = idIndustry;
    }

    public void switchIndustriesOrder(boolean ordering) {
        this.isDesc = ordering;
        updateIndustries();
    }

    /**
     * The activity passes 4 for price and 15 for change; any other value is sorted with code 0.
     */
    public void switchStockOrder(int order, boolean ordering) {
        this.rankType = order;
        this.isDesc = ordering;
        updateStocks();
    }

    public void updateIndustries() {
        // sleepTask gets the industries plot key as a string before a new ranking request is made.
        sleepTask(String.valueOf(plotIndustries.getKey()));
        rankIndustries();
    }

    public void updateStocks() {
        industryStocks();
    }

    private void rankIndustries() {
        Observable<List<RecyclerItem>> items = selroBexRepository.industryRanks(isDesc, 1, 300)
                .map(new Function<IndustryRanks, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(IndustryRanks ranks) throws Exception {
                        List<RecyclerItem> list = new ArrayList<>();
                        // Each Industry in ranks.list becomes one IndustryItem, keeping the
                        // server's order.
                        for (Industry industry : ranks.list) {
                            list.add(new IndustryItem(industry));
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                ;
        plotIndustries.subscribe(items);
    }

    private void industryStocks() {
        // The previous load and push are cancelled and the caches emptied first, so a late push
        // result finds no cached item and maps to -1 instead of touching a row of the old list.
        plotStocks.cancel();
        plotPush.cancel();
        mapItemCaches.clear();
        pushStocks.clear();

        RequestApi.getInstance().subscribeLive(reConnectListener);

        Observable<List<RecyclerItem>> recyclerItems = selroBexRepository.industryStocks(idIndustry)
                .flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(List<Stock> list) throws Exception {
                        // The fetched list is re-sorted with 0 and list.size() passed alongside
                        // it; for 12 stocks the values are 0 and 12.
                        return selroBexRepository.reportSortNew((short) 0, getsype(), 0, list.size(), isDesc, list);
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
                    public List<RecyclerItem> apply(IndustryStocks stocks) throws Exception {
                        List<RecyclerItem> recyclerItems = new ArrayList<>();
                        for (Stock stock : stocks.list) {
                            StockItem stockItem = new StockItem(stock);
                            recyclerItems.add(stockItem);
                            // Keyed by code, so a duplicate code keeps only the last item in the
                            // cache while both rows stay in the list.
                            mapItemCaches.put(stockItem.getData().code, stockItem);
                            pushStocks.add(stock);
                        }
                        return recyclerItems;
                    }
                })
                .doOnNext(new Consumer<List<RecyclerItem>>() {  //推送一次申请推送
                    @Override
                    public void accept(List<RecyclerItem> recyclerItems) throws Exception {
                        // Runs on the io thread before observeOn, once the cache and push list are
                        // filled.
                        autoPushOpen();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;

        plotStocks.subscribe(recyclerItems);
    }

    public void autoPushOpen() {
        if (pushStocks == null || pushStocks.isEmpty()) {
            return;
        }
        L("push  open");
        // Waits 500 ms, then requests realtime data for the current push list.
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS).flatMap(new Function<Integer, ObservableSource<List<Stock>>>() {
            @Override
            public ObservableSource<List<Stock>> apply(Integer integer) throws Exception {
                return selroBexRepository.autoPushRealTimes(pushStocks);
            }
        })
                .map(new Function<List<Stock>, Integer>() {
                    @Override
                    public Integer apply(List<Stock> stocks) throws Exception {
                        // Only the first stock of each push batch is applied; an empty batch makes
                        // get(0) throw, and that error reaches the error consumer, which only logs
                        // it.
                        Stock push = stocks.get(0);
                        // Yields -1 when no list is shown, when the code is not cached, or when
                        // the item is not in the shown list; if a push matches the third row, that
                        // item's data is replaced and 2 is returned.
                        List<RecyclerItem> plotItems = plotStocks.getValue();
                        if (plotItems == null) return -1;
                        StockItem item = mapItemCaches.get(push.code);
                        if (item == null) return -1;
                        int index;
                        if (plotItems.contains(item)) {
                            index = plotItems.indexOf(item);
                            item.setData(push);
                            return index;
                        } else return -1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        L("push  success");
                        // Posts -1 as well, so the receiver must bounds-check the index.
                        plotPush.postValue(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L("push  %s", throwable.getMessage());
                    }
                });
    }

    public void cancelPush() {
        L("push cancel");
        selroBexRepository.cancelAutoPush(reConnectListener);
    }

    // Maps the rank type to the sort code sent with the report request
    private short getsype() {
        // For example, rankType 15 gives 10057, and 0 or any unlisted type gives 0.
        return rankType == 4 ? (short) 10049
                : rankType == 5 ? (short) 10051
                : rankType == 15 ? (short) 10057
                : rankType == 26 ? (short) 10068
                : rankType == 25 ? (short) 10122
                : rankType == 17 ? (short) 10070
                : (short) 0;
    }

    /**
     * The message goes through String.format, so args must match the placeholders in format.
     */
    public void L(String format, Object... args) {
        L.d("IndustryCondition: %s", String.format(format, args));
    }

}
