/*
 * Loads the user's watch list, saves it to the local database, turns it into recycler rows and
 * then opens a real-time quote push for the same stocks. listPrimary holds one OptionalItem per
 * stock in the order the server returned. cacheStocks maps each code to its latest quote and is
 * filled by the push, by updateOptionalsQuotes and by updateOrder. getQuoteOptionals copies cached
 * quotes onto the rows, sorts them by the chosen order and appends a trailing add or empty row. A
 * reconnect of the live connection reloads the whole list, which also reopens the push.
 */
package com.telrobex.stock.quote.optional;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.QuotesCondition;
import com.telrobex.stock.repository.RequestApi;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class OptionalPushCondition extends QuotesCondition {

    /**
     * Repository used here for one-off real-time loads, for opening the quote push and for closing
     * it.
     */
    public SelroBexRepository selroBexRepository = new SelroBexRepository();

    /**
     * NONE leaves rows in listPrimary order; updateOrder compares against this value to skip
     * repeated requests.
     */
    private OptionalsOrder optionalsOrder = OptionalsOrder.NONE;

    public final Plot<List<RecyclerItem>> plotOptionals = new Plot<>();
    /**
     * Rebuilt from scratch on every list load; sorting is applied to a copy, so this list keeps
     * the server order.
     */
    public final List<OptionalItem> listPrimary = new ArrayList<>(3);
    public final Plot<List<Stock>> plotStocksPush = new Plot<>();
    /**
     * Each post carries the whole cacheStocks map, not only the quotes that just arrived.
     */
    public final Plot<Map<String, Stock>> plotStocksUpdate = new Plot<>();

    /**
     * The push is opened on this list object, which myOptionals clears and refills with the loaded
     * stocks.
     */
    public final List<Stock> requestStocks = new ArrayList<>();
    /**
     * Concurrent because it is written from io-thread callbacks in three pipelines and read while
     * rows are built.
     */
    public final Map<String, Stock> cacheStocks = new ConcurrentHashMap<>();

    /**
     * Registered by subscribeLive in myOptionals and handed to cancelAutoPush in cancel; each
     * reconnect reruns the full load.
     */
    private RequestApi.ReConnectListener reConnectListener = new RequestApi.ReConnectListener() {
        @Override
        public void reconnect() {
            L("reconnect");
            myOptionals();
        }
    };

    public OptionalPushCondition(Application application) {
        super(application);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // Each time this condition becomes current the list is reloaded.
        myOptionals();
    }

    public void myOptionals() {

        plotOptionals.cancel();
        plotStocksPush.cancel();
        L("init");

        RequestApi.getInstance().subscribeLive(reConnectListener);

        // A failed list request becomes an empty list, so the rest still runs: listPrimary is
        // emptied, the rows are a single OptionalEmptyItem and the push opens with no stocks.
        Observable<List<RecyclerItem>> observable = repositoryQuote.myOptionals()
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Stock>>>() {
                    @Override
                    public ObservableSource<? extends List<Stock>> apply(Throwable throwable) throws Exception {
                        return Observable.just(Collections.emptyList());
                    }
                })
                .flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(final List<Stock> stocks) throws Exception {
                        // The database sync result is discarded and the server list is passed on,
                        // so the rows follow the server rather than the database.
                        return stockDBRepository.syncOptionals(stocks)
                                .map(new Function<Boolean, List<Stock>>() {
                                    @Override
                                    public List<Stock> apply(Boolean aBoolean) throws Exception {
                                        return stocks;
                                    }
                                });
                    }
                })
                .map(new Function<List<Stock>, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(List<Stock> stocks) throws Exception {

                        // Both lists are cleared before refilling so stocks removed on the server
                        // do not linger.
                        listPrimary.clear();
                        requestStocks.clear();
                        requestStocks.addAll(stocks);

                        for (Stock stock : stocks) {
                            OptionalItem item = new OptionalItem(stock);
                            listPrimary.add(item);
                        }

                        return getQuoteOptionals();
                    }
                })
                .doOnNext(new Consumer<List<RecyclerItem>>() {
                    @Override
                    public void accept(List<RecyclerItem> recyclerItems) throws Exception {
                        // Runs after the map step, so requestStocks already holds the new codes
                        // when the push opens.
                        autoStockPush();
                    }
                })
                .subscribeOn(Schedulers.io());

        plotOptionals.subscribe(observable);
    }

    /**
     * 更新自选股行情｜列表请求中时不执行
     */
    public void updateOptionalsQuotes(final int sPosition, final int ePosition) {

        // While the list is loading its rows are about to be replaced, so positions from the old
        // rows are not used.
        if (plotOptionals.isRequesting()) {
            return;
        }

        Observable.just(listPrimary)
                .flatMap(new Function<List<OptionalItem>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(List<OptionalItem> optionals) throws Exception {

                        // Positions index the rows last published, which are sorted and end with
                        // the add or empty row.
                        List<RecyclerItem> items = plotOptionals.getValue();
                        if (items == null || items.isEmpty()) return null;

                        // The upper bound uses the stock count minus one, which leaves out the
                        // trailing row. Example: 5 stocks, 6 rows, range 2..10 gives rows 2 to 4.
                        int yPosition = Math.min(optionals.size() - 1, ePosition);
                        List<Stock> loadings = new ArrayList<>();

                        for (int i = sPosition; i <= yPosition; i++) {

                            if (items.get(i) instanceof OptionalItem) {

                                Stock data = (Stock) items.get(i).getData();
                                Stock temp = cacheStocks.get(data.code);

                                // Only stocks with no cached quote are requested; cached ones are
                                // kept current by the push instead.
                                if (temp == null) {
                                    loadings.add(data);
                                }
                            }
                        }

                        // An empty list still reaches the subscriber, so the cache map is posted
                        // either way.
                        return loadings.size() > 0 ?
                                selroBexRepository.loadRealTime(loadings) :
                                Observable.just(new ArrayList<Stock>());
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<Stock>>() {
                    @Override
                    public void accept(List<Stock> stocks) throws Exception {

                        // A result that arrives after the list was emptied is dropped.
                        if (listPrimary == null || listPrimary.isEmpty()) {
                            return;
                        }

                        for (Stock stock : stocks) {
                            cacheStocks.put(stock.code, stock);
                        }

                        plotStocksUpdate.postValue(cacheStocks);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L("update %s", throwable.getMessage());
                    }
                });
    }

    public void updateOrder(OptionalsOrder order) {

        // Selecting the current order again does nothing.
        if (optionalsOrder == order) {
            return;
        }

        // The order is stored even when no sort runs here, so the next list load applies it in
        // getQuoteOptionals.
        optionalsOrder = order;

        // One row needs no sorting; during a load the stored order is applied when that load
        // builds its rows.
        if (listPrimary.size() > 1 && !plotOptionals.isRequesting()) {

            Observable observable = Observable.just(listPrimary)
                    .flatMap(new Function<List<OptionalItem>, ObservableSource<List<Stock>>>() {
                        @Override
                        public ObservableSource<List<Stock>> apply(List<OptionalItem> list) throws Exception {

                            if (list == null || list.isEmpty()) {
                                return null;
                            }

                            // Every row is checked, not just visible ones, because sorting needs a
                            // quote for each stock.
                            List<Stock> needLoad = new ArrayList<>();

                            for (OptionalItem item : list) {
                                if (!cacheStocks.containsKey(item.getData().code)) {
                                    needLoad.add(item.getData());
                                }
                            }

                            return needLoad.size() > 0 ?
                                    selroBexRepository.loadRealTime(needLoad) :
                                    Observable.just(new ArrayList<Stock>());
                        }
                    })
                    .map(new Function<List<Stock>, List<RecyclerItem>>() {
                        @Override
                        public List<RecyclerItem> apply(List<Stock> stocks) throws Exception {

                            if (stocks != null && !stocks.isEmpty()) {
                                for (Stock item : stocks) {
                                    cacheStocks.put(item.code, item);
                                }
                            }

                            // Rows are rebuilt and sorted with the newly cached quotes and
                            // published through plotOptionals.
                            return getQuoteOptionals();
                        }
                    })
                    .subscribeOn(Schedulers.io());

            plotOptionals.subscribe(observable);
        }
    }

    public void autoStockPush() {

        L("push open");

        // The push opens half a second after the rows are built.
        Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Integer, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(Integer integer) throws Exception {
                        return selroBexRepository.autoPushRealTimes(requestStocks);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<Stock>>() {
                    @Override
                    public void accept(List<Stock> stocks) throws Exception {
                        for (Stock stock : stocks) {
                            cacheStocks.put(stock.code, stock);
                        }
                    }
                })
                .subscribe(new Consumer<List<Stock>>() {
                    @Override
                    public void accept(List<Stock> stocks) throws Exception {
                        L("push: %d", stocks.size());
                        plotStocksPush.postValue(stocks);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L("push %s", throwable.getMessage());
                    }
                });
    }

    /**
     * Only the push is closed, using the same listener that subscribeLive registered; the plots
     * are left as they are.
     */
    public void cancel() {
        L("push cancel");
        selroBexRepository.cancelAutoPush(reConnectListener);
    }

    /**
     * Copies price, change, percent change and state from the cached quote onto the row's Stock in
     * place; stocks without a cached quote keep their own values.
     */
    protected void updateStockQuote(Stock stock) {

        if (cacheStocks.isEmpty()) {
            return;
        }

        if (cacheStocks.containsKey(stock.code)) {
            Stock temp = cacheStocks.get(stock.code);
            stock.price = temp.price;
            stock.value_vary = temp.value_vary;
            stock.percent_vary = temp.percent_vary;
            stock.state = temp.state;
        }
    }

    protected List<RecyclerItem> getQuoteOptionals() {

        // Sorting works on this new list so listPrimary keeps server order while the items
        // themselves are shared.
        List<OptionalItem> optionals = new ArrayList<>();

        for (OptionalItem item : listPrimary) {
            updateStockQuote(item.getData());
            optionals.add(item);
        }
        updateOptionalsOrder(optionals, optionalsOrder);

        List<RecyclerItem> copies = new ArrayList<>(optionals);
        // Exactly one trailing row is added: OptionalEmptyItem when there are no stocks, otherwise
        // OptionalAddItem. Example: 3 stocks give 4 rows.
        copies.add(copies.isEmpty() ? new OptionalEmptyItem() : new OptionalAddItem());

        return copies;
    }

    /**
     * Returns null, not an empty list, when nothing is loaded.
     */
    public List<Stock> getOptionalStocks() {

        if (this.listPrimary.isEmpty()) {
            return null;
        }

        List<Stock> stocks = new ArrayList<>();
        for (OptionalItem item : this.listPrimary) {
            stocks.add(item.getData());
        }
        return stocks;
    }

    public Plot<Boolean> isOptional(String code) {

        // Each call makes a new Plot, so every caller gets its own result.
        Plot<Boolean> plot = new Plot<>();

        Observable observable = repositoryQuote.isOptional(code)
                .subscribeOn(Schedulers.io());

        plot.subscribe(observable);

        return plot;
    }

    protected void updateOptionalsOrder(List<OptionalItem> list, OptionalsOrder order) {
        // NONE has no case, so the list keeps its incoming order.
        switch (order) {
            case PRICE_ASC:
                updateOrderWithPrice(list, true);
                break;
            case PRICE_DESC:
                updateOrderWithPrice(list, false);
                break;
            case VARY_ASC:
                updateOrderWithVary(list, true);
                break;
            case VARY_DESC:
                updateOrderWithVary(list, false);
                break;
        }
    }

    /**
     * 更新自选列表:价格排序
     */
    protected static void updateOrderWithPrice(List<OptionalItem> list, boolean isAsc) {

        // An exception thrown while comparing, such as a price that does not parse, is caught here
        // so row building still returns the rows.
        try {
            Collections.sort(list, new Comparator<OptionalItem>() {
                @Override
                public int compare(OptionalItem o1, OptionalItem o2) {

                    Stock source = o1.getData();
                    Stock target = o2.getData();

                    // Prices compare by absolute value; a missing stock or price becomes NaN.
                    // Example ascending: "12.5", "-3", null sorts as -3, 12.5, then the null row.
                    float sourceValue = source != null && source.price != null ? Math.abs(Float.parseFloat(source.price)) : Float.NaN;
                    float targetValue = target != null && target.price != null ? Math.abs(Float.parseFloat(target.price)) : Float.NaN;

                    // Rows with a value always come before rows without one, in both directions;
                    // two missing values count as equal.
                    if (!Float.isNaN(sourceValue) && Float.isNaN(targetValue)) return -1;
                    if (Float.isNaN(sourceValue) && !Float.isNaN(targetValue)) return 1;
                    if (Float.isNaN(sourceValue) && Float.isNaN(targetValue)) return 0;

                    if (isAsc) {
                        return Float.compare(sourceValue, targetValue);
                    }
                    return Float.compare(targetValue, sourceValue);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 更新自选列表:涨跌幅排序
     */
    protected static void updateOrderWithVary(List<OptionalItem> list, boolean isAsc) {

        try {
            Collections.sort(list, new Comparator<OptionalItem>() {
                @Override
                public int compare(OptionalItem o1, OptionalItem o2) {

                    Stock source = o1.getData();
                    Stock target = o2.getData();

                    // Suspended stocks, stocks with zero change and missing stocks get NaN and so
                    // sink to the end whichever direction is chosen.
                    float sourceValue = isInvalidVary(source) ? Float.NaN : source.percentVaryFloat();
                    float targetValue = isInvalidVary(target) ? Float.NaN : target.percentVaryFloat();

                    if (!Float.isNaN(sourceValue) && Float.isNaN(targetValue)) return -1;
                    if (Float.isNaN(sourceValue) && !Float.isNaN(targetValue)) return 1;
                    if (Float.isNaN(sourceValue) && Float.isNaN(targetValue)) return 0;

                    if (isAsc) {
                        return Float.compare(sourceValue, targetValue);
                    }
                    return Float.compare(targetValue, sourceValue);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * A change of exactly 0 counts as invalid, so an unchanged stock sorts together with suspended
     * ones.
     */
    private static boolean isInvalidVary(Stock stock) {
        /**
         * 存在停牌,指数不涨跌情况
         */
        return stock == null || stock.value_vary == 0 || stock.isSuspended();
    }

    public boolean isEmpty() {
        return this.listPrimary.isEmpty();
    }

    public void L(String format, Object... args) {
        // The message is formatted first and then passed as a single argument behind the class
        // tag.
        L.d("OptionalPushCondition: %s", String.format(format, args));
    }
}
