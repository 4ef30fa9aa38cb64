/*
 * Holds the user's watchlist and turns it, with the latest quote snapshots, into rows for a list.
 * listPrimary keeps the items and mapAllQuotes collects quotes by stock code. getQuoteOptionals
 * merges the two, sorts a copy by the current order and appends a trailing add row or empty row.
 * myOptionals, run from onCurrent, loads the list from the server, syncs it to the local database
 * and publishes rows on plotOptionals. updateOptionalsQuotes fetches quotes for an index range and
 * republishes the rows, and updateOrder re-sorts them. Chains run on the io scheduler, and the
 * list is rebuilt and read under the instance lock.
 */
package com.telrobex.stock.quote.optional;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.QuotesCondition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionalCondition extends QuotesCondition {

    /**
     * Applied on every row build. For NONE no sort is done, so rows keep the server's order.
     */
    private OptionalsOrder optionalsOrder = OptionalsOrder.NONE;
    /**
     * Watchlist in server order, refilled only by myOptionals. The same OptionalItem and Stock
     * objects are reused across builds, so quote updates are written into them.
     */
    private final List<OptionalItem> listPrimary = new ArrayList<>(3);
    /**
     * Only ever added to through putAll, so a stock keeps its last known quote even when a later
     * range load leaves it out.
     */
    private final Map<String, Stock> mapAllQuotes = new HashMap<>(3);

    /**
     * Row list for the watchlist screen, always ending in one add or empty row.
     */
    public final Plot<List<RecyclerItem>> plotOptionals = new Plot<>();
    /**
     * Quotes from the most recent range load, keyed by code; builds also read this value.
     */
    public final Plot<Map<String, Stock>> plotQuotes = new Plot<>();

    public OptionalCondition(Application application) {
        super(application);
    }


    /**
     * True before the first load finishes, and also after a load that returned nothing.
     */
    public boolean isEmpty() {
        return listPrimary.isEmpty();
    }


    /**
     * 修改自选列表排序
     *
     * @param order 排序方式
     */
    public void updateOrder(OptionalsOrder order) {
        if (this.optionalsOrder == order) {
            return;
        }
        this.optionalsOrder = order;

        // The new order is stored before this check, so a skipped re-sort still applies at the
        // next build from myOptionals or a quote load.
        if (listPrimary.size() <= 1 || plotOptionals.isRequesting()) {
            return;
        }

        sleepTask(plotQuotes);
        Observable<List<RecyclerItem>> responder = Observable
                .just(listPrimary)
                .map(new Function<List<OptionalItem>, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(List<OptionalItem> optionalItems) throws Exception {
                        // The emitted list only triggers the step; rows are built from the quotes
                        // last loaded on plotQuotes.
                        return getQuoteOptionals(plotQuotes.getValue());
                    }
                })
                .subscribeOn(Schedulers.io());
        plotOptionals.subscribe(responder);
    }


    /**
     * 加载指定范围的自选的行情快照，不更新自选
     */
    public void updateOptionalsQuotes(int start, int end) {
        sleepTask(plotQuotes);
        Observable<Map<String, Stock>> responder = Observable
                .just(listPrimary)
                .flatMap(new Function<List<OptionalItem>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(List<OptionalItem> optionalItems) throws Exception {
                        List<Stock> stocks = new ArrayList<>();
                        synchronized (OptionalCondition.this) {
                            // The end index is clamped to the last item, and both ends are
                            // inclusive. For example, start 2 and end 10 with 5 items reads
                            // indexes 2, 3 and 4.
                            for (int i = start, count = Math.min(listPrimary.size() - 1, end), size = count; i <= size; i++) {
                                stocks.add(listPrimary.get(i).getData());
                            }
                        }
                        // An empty range makes no request and carries an empty list on.
                        return stocks.size() > 0 ? selroBexRepository.loadRealTime(stocks) : Observable.just(Collections.<Stock>emptyList());
                    }
                })
                .map(new Function<List<Stock>, Map<String, Stock>>() {
                    @Override
                    public Map<String, Stock> apply(List<Stock> stocks) throws Exception {
                        Map<String, Stock> stocksMap = new HashMap<>();
                        for (int i = 0; i < stocks.size(); i++) {
                            // Keyed by code, so with duplicate codes the later stock wins.
                            stocksMap.put(stocks.get(i).code, stocks.get(i));
                        }
                        return stocksMap;
                    }
                })
                .map(new Function<Map<String, Stock>, Map<String, Stock>>() {
                    @Override
                    public Map<String, Stock> apply(Map<String, Stock> map) throws Exception {
                        // Rows are rebuilt as a side effect so the new prices show without another
                        // request; an empty watchlist skips this.
                        if (!listPrimary.isEmpty()) {
                            plotOptionals.postValue(getQuoteOptionals(map));
                        }
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotQuotes.subscribe(responder);
    }

    /**
     * 加载登陆的用户自选
     */
    @Override
    public void onCurrent() {
        super.onCurrent();
        myOptionals();
    }

    public void myOptionals() {
        sleepTask(plotQuotes);
        plotOptionals.cancel();
        Observable<List<RecyclerItem>> responder = repositoryQuote
                .myOptionals()
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Stock>>>() {
                    @Override
                    public ObservableSource<? extends List<Stock>> apply(Throwable throwable) throws Exception {
                        return Observable.just(Collections.<Stock>emptyList());
                    }
                })
                .flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
                    @Override
                    public ObservableSource<List<Stock>> apply(final List<Stock> stocks) throws Exception {
                        // Passes the server list on whatever Boolean the local sync returns; only
                        // the sync finishing is awaited.
                        return stockDBRepository.syncOptionals(stocks).map(new Function<Boolean, List<Stock>>() {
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
                        // The list is cleared and refilled under the same lock that
                        // getQuoteOptionals holds, so a build never sees it half filled.
                        synchronized (OptionalCondition.this) {
                            listPrimary.clear();
                            for (Stock stock : stocks) {
                                listPrimary.add(new OptionalItem(stock));
                            }
                            return getQuoteOptionals(plotQuotes.getValue());
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        plotOptionals.subscribe(responder);
    }

    //生成自选界面样式数据
    protected synchronized List<RecyclerItem> getQuoteOptionals(Map<String, Stock> quotesMap) {
        // A null or empty map leaves the cached quotes as they were.
        if (quotesMap != null && !quotesMap.isEmpty()) {
            mapAllQuotes.putAll(quotesMap);
        }
        // A copy is sorted so that listPrimary keeps server order for later range loads, which
        // index it by position.
        List<OptionalItem> listTemp = new ArrayList<>();
        for (OptionalItem optionalItem : listPrimary) {
            updateStockQuote(optionalItem.getData());
            listTemp.add(optionalItem);
        }
        updateOptionalsOrder(listTemp, optionalsOrder);
        List<RecyclerItem> listResult = new ArrayList<>(listTemp);
        // The trailer decides what the screen shows at the end. With no items the result is just
        // the empty row; with 3 items it is those 3 rows plus the add row.
        listResult.add(listResult.isEmpty() ? new OptionalEmptyItem() : new OptionalAddItem());
        return listResult;
    }

    //更新股票行情
    protected void updateStockQuote(Stock stock) {
        // Only price, change and state are copied; a stock with no cached quote keeps its current
        // values.
        if (!mapAllQuotes.isEmpty() && mapAllQuotes.containsKey(stock.code)) {
            Stock stockNew = mapAllQuotes.get(stock.code);
            stock.price = stockNew.price;
            stock.value_vary = stockNew.value_vary;
            stock.percent_vary = stockNew.percent_vary;
            stock.state = stockNew.state;
        }
    }

    /**
     * 获取全部用户自选信息
     *
     * @return 自选数据
     */
    public List<Stock> getOptionalStocks() {
        // Returns null, not an empty list, when nothing is loaded.
        if (listPrimary.isEmpty()) {
            return null;
        }
        List<Stock> stocks = new ArrayList<>();
        for (OptionalItem item : listPrimary) {
            stocks.add(item.getData());
        }
        return stocks;
    }


    public Plot<Boolean> isOptional(String code) {
        Plot<Boolean> plot = new Plot<>();
        Observable<Boolean> responder = repositoryQuote.isOptional(code).subscribeOn(Schedulers.io());
        plot.subscribe(responder);
        return plot;
    }


    public Plot<OptionalResult> updateOptionals(final Stock stock, final boolean is) {
        // The analytics event name depends on whether the stock is being added or removed.
        String key = is ? "StockSelection" : "StockCancel";
        Collector.track(
                key,
                Property
                        .obtain()
                        .add("stock_id", stock.code)
                        .add("stock_name", stock.name)
                        .get()
        );
        Plot<OptionalResult> plot = new Plot<>();
        Observable<OptionalResult> responder = repositoryQuote.updateOptional(stock.code, is).flatMap(new Function<OptionalResult, ObservableSource<OptionalResult>>() {
            @Override
            public ObservableSource<OptionalResult> apply(final OptionalResult optionalResult) throws Exception {
                // The local database is updated with the server's reported result, not with the
                // requested value.
                return stockDBRepository.upOptional(stock, optionalResult.is).map(new Function<Boolean, OptionalResult>() {
                    @Override
                    public OptionalResult apply(Boolean aBoolean) throws Exception {
                        return optionalResult;
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        plot.subscribe(responder);
        return plot;
    }


    public Plot<OptionalResult> delOptionals(final List<Stock> stock, final boolean is) {
        // Joins the codes of non-null stocks with commas. A leading comma is written before each
        // code and cut off by substring(1), so A, null, B gives ",A,B" and then "A,B".
        StringBuilder buffer = new StringBuilder();
        for (Stock item : stock) {
            if (item != null) {
                buffer.append(",");
                buffer.append(item.code);
            }
        }
        Plot<OptionalResult> plot = new Plot<>();
        Observable<OptionalResult> responder = repositoryQuote.updateOptional(buffer.substring(1), is).flatMap(new Function<OptionalResult, ObservableSource<OptionalResult>>() {
            @Override
            public ObservableSource<OptionalResult> apply(final OptionalResult optionalResult) throws Exception {
                // The local delete gets the whole passed list once the server replies, whatever
                // the value of is.
                return stockDBRepository.deleteOptionals(stock.toArray(new Stock[stock.size()])).map(new Function<Boolean, OptionalResult>() {
                    @Override
                    public OptionalResult apply(Boolean aBoolean) throws Exception {
                        return optionalResult;
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        plot.subscribe(responder);
        return plot;
    }


    public Plot<String> syncOptionals(String code) {
        Plot<String> plot = new Plot<>();
        Observable<String> responder = repositoryQuote.syncOptionals(code).subscribeOn(Schedulers.io());
        plot.subscribe(responder);
        return plot;
    }


    //排序自选列表
    protected void updateOptionalsOrder(List<OptionalItem> items, OptionalsOrder order) {
        // NONE has no case, so the items are left unsorted.
        switch (order) {
            case VARY_ASC:
                updateOrderWithVary(items, true);
                break;

            case VARY_DESC:
                updateOrderWithVary(items, false);
                break;

            case PRICE_ASC:
                updateOrderWithPrice(items, true);
                break;

            case PRICE_DESC:
                updateOrderWithPrice(items, false);
                break;
        }
    }

    /**
     * Orders by absolute price. A missing or unparseable price counts as NaN and sorts last in
     * both directions.
     */
    protected static void updateOrderWithPrice(List<OptionalItem> items, final boolean asc) {
        try {
            Collections.sort(items, new Comparator<OptionalItem>() {
                @Override
                public int compare(OptionalItem o1, OptionalItem o2) {
                    Stock stock1 = o1.getData();
                    Stock stock2 = o2.getData();
                    // A missing or unparseable price becomes NaN and sorts last in both
                    // directions. The sign is ignored through abs.
                    float left = Float.NaN;
                    if (stock1 != null && stock1.price != null) {
                        left = parsePrice(stock1);
                    }
                    float right = Float.NaN;
                    if (stock2 != null && stock2.price != null) {
                        right = parsePrice(stock2);
                    }
                    if (!Float.isNaN(left) && Float.isNaN(right)) {
                        return -1;
                    }
                    if (Float.isNaN(left) && !Float.isNaN(right)) {
                        return 1;
                    }
                    if (Float.isNaN(left) && Float.isNaN(right)) {
                        return 0;
                    }
                    if (asc) {
                        return Float.compare(left, right);
                    } else {
                        return Float.compare(right, left);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    private static float parsePrice(Stock stock) {
        try {
            return Math.abs(Float.parseFloat(stock.price));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /**
     * Orders by value_vary with invalid entries last in both directions. For example, changes 1.5,
     * 0 and -0.3 sorted ascending give -0.3, then 1.5, then the zero.
     */
    protected static void updateOrderWithVary(List<OptionalItem> items, final boolean asc) {
        try {
            Collections.sort(items, new Comparator<OptionalItem>() {
                @Override
                public int compare(OptionalItem o1, OptionalItem o2) {
                    Stock stock1 = o1.getData();
                    Stock stock2 = o2.getData();
                    float left = isInvalidVary(stock1) ? Float.NaN : stock1.value_vary;
                    float right = isInvalidVary(stock2) ? Float.NaN : stock2.value_vary;
                    if (!Float.isNaN(left) && Float.isNaN(right)) {
                        return -1;
                    }
                    if (Float.isNaN(left) && !Float.isNaN(right)) {
                        return 1;
                    }
                    if (Float.isNaN(left) && Float.isNaN(right)) {
                        return 0;
                    }
                    if (asc) {
                        return Float.compare(left, right);
                    } else {
                        return Float.compare(right, left);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * A change of exactly 0 counts as no data, the same as a missing or suspended stock.
     */
    private static boolean isInvalidVary(Stock data) {
        return data == null || data.value_vary == 0 || data.isSuspended();
    }

}
