/*
 * Loads a strategy room's data and publishes it through four plots the activity observes: strategy
 * info, quoted current stocks, history stocks and paged news. updateStrategy fetches the strategy
 * with its stock list, then starts a history load and, if asked, a quote pass; intervalStock
 * repeats only the stock-and-quote pass. The quote pass copies live prices onto symbol-keyed
 * cached stocks, then works out each stock's drawdown from K line data in maxPriceRate. News pages
 * are rebuilt with a date header item wherever the day changes. setRoom must come first, since
 * every request reads idRoom.
 */
package com.telrobex.strategy;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.repository.SelroBexRepository;
import com.telrobex.strategy.model.News;
import com.telrobex.strategy.model.SPaging;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.model.StrategyStocks;
import com.telrobex.strategy.repository.StrategyRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyCondition extends Condition {

    /**
     * Its output is split at the space and cut at fixed positions in traverseNews, so the pattern
     * and those offsets must change together.
     */
    private SimpleDateFormat formatNews = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private SimpleDateFormat formatStock = new SimpleDateFormat("MM/dd");
    /**
     * Turns a time into yyyyMMdd digits that are read as a long for the K line range; shared by
     * concurrent chains, so it is used only under its own lock.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("yyyyMMdd");

    private SelroBexRepository repositoryYR = new SelroBexRepository();

    private SelroBexRepository repositoryYRHistory = new SelroBexRepository();

    private StrategyRepository repositoryStrategy = new StrategyRepository();

    public final Plot<StrategyStocks> plotStocks = new Plot<>();

    public final Plot<List<Strategy.Selected>> plotStocksHistory = new Plot<>();

    public final Plot<Strategy> plotStrategy = new Plot<>();

    public final Plot<SPaging<News>> plotPaging = new Plot<>();

    /**
     * Room for every request; null until setRoom is called.
     */
    private String idRoom;

    public StrategyCondition(Application application) {
        super(application);
    }


    public void setRoom(String room) {
        this.idRoom = room;
    }

    /**
     * Returns at once while a strategy request is in flight. The chain fetches strategy info, then
     * attaches the room's stock list, then starts the history load and, when requestStock is true,
     * the quote pass, all before the strategy reaches plotStrategy.
     */
    public void updateStrategy(boolean requestStock) {
        if (plotStrategy.isRequesting()) {
            return;
        }
        Observable<Strategy> observable = repositoryStrategy.infoStrategy(idRoom)
                .concatMap(new Function<Strategy, ObservableSource<Strategy>>() {
                    @Override
                    public ObservableSource<Strategy> apply(final Strategy value) throws Exception {
                        return repositoryStrategy.strategyStocks(idRoom)
                                .map(new Function<List<Strategy.Selected>, Strategy>() {
                                    @Override
                                    public Strategy apply(List<Strategy.Selected> selecteds) throws Exception {
                                        value.stockList = selecteds;
                                        return value;
                                    }
                                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Strategy>>() {
                                    @Override
                                    public ObservableSource<? extends Strategy> apply(Throwable throwable) throws Exception {
                                        return Observable.just(value);
                                    }
                                });
                    }
                }).doOnNext(new Consumer<Strategy>() {
                    @Override
                    public void accept(Strategy value) throws Exception {
                        //更新策略的历史股票
                        getStocksHistory(idRoom, 1, 4);
                        if (!requestStock) {
                            return;
                        }
                        // A strategy without a room yields an empty record status, a null room id
                        // and no polling flag.
                        boolean requestStockTag = value.room != null && value.room.isHaveStock;

                        dispatchStocksWithQuote(value.stockList, value.room == null ? "" : value.room.recordStatus, requestStockTag, value.room == null ? null : value.room.roomId);

                    }
                }).subscribeOn(Schedulers.io());

        plotStrategy.subscribe(observable);
    }

    /**
     * Polling entry: refetches the current stock list and runs the quote pass. Both subscriber
     * callbacks are empty, so results reach observers only through plotStocks, and a failed fetch
     * passes silently.
     */
    public void intervalStock(final String recordStatus, final String roomId) {
        repositoryStrategy.strategyStocks(idRoom).doOnNext(new Consumer<List<Strategy.Selected>>() {
            @Override
            public void accept(List<Strategy.Selected> selecteds) throws Exception {
                dispatchStocksWithQuote(selecteds, recordStatus, true, roomId);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<Strategy.Selected>>() {
                    @Override
                    public void accept(List<Strategy.Selected> selecteds) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Symbol-keyed cache of Stock objects, filled by each quote pass and kept between passes, so
     * repeated polls update the same objects.
     */
    public final Map<String, Stock> stockMap = new HashMap<>();

    /**
     * Skips if a quote pass is in flight. A null or empty list emits a StrategyStocks carrying
     * only the status, flag and room id. Otherwise stocks are cached by symbol, realtime quotes
     * are fetched and copied onto the cached objects, each selected item is pointed at its cached
     * stock and given an MM/dd date, and drawdowns are added by getLineK.
     */
    private void dispatchStocksWithQuote(final List<Strategy.Selected> selecteds, final String recordStatus, final boolean isHaveStock, final String roomId) {
        if (plotStocks.isRequesting()) {
            return;
        }
        Observable<StrategyStocks> observable;
        if (selecteds == null || selecteds.isEmpty()) {
            StrategyStocks stocks = new StrategyStocks();
            String nStatus = recordStatus;
            stocks.recordStatus = nStatus;
            stocks.isHaveStock = isHaveStock;
            stocks.roomId = roomId;
            observable = Observable.just(stocks);
        } else {
            observable = Observable.just(selecteds)
                    .flatMap(new Function<List<Strategy.Selected>, ObservableSource<List<Stock>>>() {
                        @Override
                        public ObservableSource<List<Stock>> apply(List<Strategy.Selected> infos) throws Exception {
                            List<Stock> stocks = new ArrayList<>();
                            for (Strategy.Selected selected : infos) {
                                if (selected.stock != null) {
                                    // A later item with the same symbol replaces the earlier map
                                    // entry, so two items with symbol X both end up holding the
                                    // second one's object after the swap below.
                                    stockMap.put(selected.stock.getSymbol(), selected.stock);
                                    stocks.add(selected.stock);
                                }
                            }
                            return repositoryYR.loadRealTime(stocks);
                        }
                    }).map(new Function<List<Stock>, Map<String, Stock>>() {
                        @Override
                        public Map<String, Stock> apply(List<Stock> infos) throws Exception {
                            for (Stock info : infos) {
                                Stock stock = stockMap.get(info.getSymbol());
                                // Quotes whose symbol is not cached are ignored; only price,
                                // percent_vary and value_vary are copied.
                                if (stock != null) {
                                        stock.price = info.price;
                                        stock.percent_vary = info.percent_vary;
                                        stock.value_vary = info.value_vary;
                                }
                            }
                            return stockMap;
                        }
                    }).map(new Function<Map<String, Stock>, StrategyStocks>() {
                        @Override
                        public StrategyStocks apply(Map<String, Stock> stockMap) throws Exception {
                            StrategyStocks stocks = new StrategyStocks();
                            for (Strategy.Selected selected : selecteds) {
                                if (selected.stock != null) {
                                    // Replaces the item's stock with the cached object, which now
                                    // carries the fresh quote fields.
                                    selected.stock = stockMap.get(selected.stock.getSymbol());
                                }
                                selected.date = formatStock.format(new Date(selected.getTimestamp()));
                            }
                            stocks.list = selecteds;
                            stocks.recordStatus = recordStatus;
                            stocks.roomId = roomId;
                            stocks.isHaveStock = isHaveStock;
                            return stocks;
                        }
                    }).flatMap(new Function<StrategyStocks, ObservableSource<StrategyStocks>>() {
                        @Override
                        public ObservableSource<StrategyStocks> apply(StrategyStocks strategyStocks) throws Exception {
                            return getLineK(selecteds, strategyStocks);
                        }
                    }).subscribeOn(Schedulers.io());
        }
        plotStocks.subscribe(observable);
    }


    /**
     * Loads one page of history stocks and gives each its drawdown; updateStrategy asks for page 1
     * with 4 items.
     */
    public void getStocksHistory(String idRoom, int page, int pageSize) {
        Observable<List<Strategy.Selected>> observable = repositoryStrategy.strategyStocksHistory(idRoom, page, pageSize)
                .flatMap(new Function<List<Strategy.Selected>, ObservableSource<List<Strategy.Selected>>>() {
                    @Override
                    public ObservableSource<List<Strategy.Selected>> apply(List<Strategy.Selected> selecteds) throws Exception {
                        return getLineKHistory(selecteds);
                    }
                })
                .subscribeOn(Schedulers.io());
        plotStocksHistory.subscribe(observable);
    }

    /**
     * concatMap handles one stock at a time, so the output list keeps input order. The K line
     * range runs from the pre-join day to today, and a failed request becomes an empty list, which
     * leaves that item's drawdown fields unchanged.
     */
    private Observable<StrategyStocks> getLineK(List<Strategy.Selected> selecteds, final StrategyStocks strategyStocks) {
        return Observable.fromIterable(selecteds)
                .concatMap(new Function<Strategy.Selected, ObservableSource<Strategy.Selected>>() {
                    @Override
                    public ObservableSource<Strategy.Selected> apply(final Strategy.Selected value) throws Exception {
                        long preJoinTime;
                        long timeNow;
                        // SimpleDateFormat is not thread-safe; the lock serialises its use across
                        // the chains running on io threads.
                        synchronized (formatTime) {
                            preJoinTime = Long.parseLong(formatTime.format(value.getPreJoinTime()));
                            timeNow = Long.parseLong(formatTime.format(System.currentTimeMillis()));
                        }
                        return repositoryYR.getLineK(value.stock, 5, 0, preJoinTime, timeNow)
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<KQuotes.K>>>() {
                                    @Override
                                    public ObservableSource<? extends List<KQuotes.K>> apply(Throwable throwable) throws Exception {
                                        return Observable.just(new ArrayList<KQuotes.K>());
                                    }
                                })
                                .map(new Function<List<KQuotes.K>, Strategy.Selected>() {
                                    @Override
                                    public Strategy.Selected apply(List<KQuotes.K> v) throws Exception {
                                        return maxPriceRate(value, v);
                                    }
                                });
                    }
                })
                .toList()
                .toObservable()
                .map(new Function<List<Strategy.Selected>, StrategyStocks>() {
                    @Override
                    public StrategyStocks apply(List<Strategy.Selected> selecteds) throws Exception {
                        strategyStocks.list = selecteds;
                        return strategyStocks;
                    }
                });
    }

    /**
     * Same per-stock drawdown as getLineK, but the range ends on the item's deleted day and there
     * is no fallback, so one failed K line request fails the whole history emission.
     */
    private Observable<List<Strategy.Selected>> getLineKHistory(List<Strategy.Selected> selecteds) {
        return Observable.fromIterable(selecteds)
                .concatMap(new Function<Strategy.Selected, ObservableSource<Strategy.Selected>>() {
                    @Override
                    public ObservableSource<Strategy.Selected> apply(final Strategy.Selected value) throws Exception {
                        long preJoinTime;
                        long timeNow;
                        synchronized (formatTime) {
                            preJoinTime = Long.parseLong(formatTime.format(value.getPreJoinTime()));
                            timeNow = Long.parseLong(formatTime.format(value.getDeletedAt()));
                        }
                        return repositoryYRHistory.getLineK(value.stock, 5, 0, preJoinTime, timeNow)
                                .map(new Function<List<KQuotes.K>, Strategy.Selected>() {
                                    @Override
                                    public Strategy.Selected apply(List<KQuotes.K> v) throws Exception {
                                        return maxPriceRate(value, v);
                                    }
                                });
                    }
                })
                .toList()
                .toObservable();
    }

    /*
        计算算出最大回撤
     */
    private Strategy.Selected maxPriceRate(Strategy.Selected selecteds, List<KQuotes.K> infos) {
        // The last K's price_current is the current price, and maxPrice is the highest price_high
        // among all earlier Ks. Rate is (maxPrice - price) / price * 100, floored at 0. Example:
        // highs 10 and 12, last current 9, gives max 12 and (12 - 9) / 9 * 100 ≈ 33.3; a last
        // current of 13 gives a negative rate, stored as 0. With a single K, maxPrice stays 0. A
        // null or empty list changes nothing.
        if (infos!=null&&infos.size()!=0){
            float price =0F;
            float maxPrice =0F;
            price =infos.get(infos.size()-1).price_current;
            for (int i=0;i<infos.size()-1;i++){
                if (maxPrice<infos.get(i).price_high){
                    maxPrice=infos.get(i).price_high;
                }
            }
            selecteds.maxPrice=maxPrice;
            // A zero price or zero maximum skips the division, leaving any earlier maxPriceRate in
            // place before the floor.
            if (price!=0.0F&&selecteds.maxPrice!=0.0F){
                float v = selecteds.maxPrice - price;
                selecteds.maxPriceRate = v / price * 100;
            }
            if (selecteds.maxPriceRate<0.0F){
                selecteds.maxPriceRate=0.0F;
            }
        }
        return selecteds;
    }

    /**
     * Cancels any pending news request and reloads from the first page, since time 0, replacing
     * the current list.
     */
    public void newsUpdating() {
        plotPaging.cancel();

        Observable<SPaging<News>> observable = repositoryStrategy.newsPaging(idRoom, 0)
                .map(new Function<SPaging<News>, SPaging<News>>() {
                    @Override
                    public SPaging<News> apply(SPaging<News> value) throws Exception {
                        traverseNews(null, value);
                        return value;
                    }
                }).subscribeOn(Schedulers.io());
        plotPaging.subscribe(observable);
    }

    /**
     * appendSize records the raw item count before headers are added. cursor starts at
     * activate_time; when null, the first item always gets a header. Example: items dated A, A, B
     * give header A, item, item, header B, item.
     */
    protected void traverseNews(String activate_time, SPaging<News> paging) {
        paging.appendSize = paging.isEmpty() ? 0 : paging.list.size();
        if (paging.appendSize == 0) {
            return;
        }
        List<News> records = new ArrayList<>();
        int size = paging.list.size();
        String cursor = activate_time;

        //遍历数据, 日期变化时插入日期标题
        for (int i = 0; i < size; i++) {
            News current = paging.list.get(i);
            String currentWhole = formatNews.format(new Date(current.getTimestamp()));
            // Splitting at the space gives the day as yyyy.MM.dd and the time as HH:mm.
            String[] currentSplit = currentWhole.split(" ");
            current.date = currentSplit[0];
            current.time = currentSplit[1];
            current.viewType = 0;


            if (!TextUtils.equals(cursor, current.date)) {
                News newsTip = new News();
                newsTip.date = current.date;
                // In yyyy.MM.dd, characters 5–7 are the month digits and 8–10 the day digits.
                newsTip.month = getMonthAbbreviation(newsTip.date.substring(5, 7));
                newsTip.day = newsTip.date.substring(8, 10);
                newsTip.viewType = 1;
                records.add(newsTip);
            }
            records.add(current);
            cursor = current.date;
        }
        paging.list = records;
    }



    /**
     * Returns null for anything other than "01" to "12"; September is spelled "Sept".
     */
    private String getMonthAbbreviation(String mi) {
        if (!TextUtils.isEmpty(mi)) {
            switch (mi) {
                case "01":
                    return "Jan";
                case "02":
                    return "Feb";
                case "03":
                    return "Mar";
                case "04":
                    return "Apr";
                case "05":
                    return "May";
                case "06":
                    return "Jun";
                case "07":
                    return "Jul";
                case "08":
                    return "Aug";
                case "09":
                    return "Sept";
                case "10":
                    return "Oct";
                case "11":
                    return "Nov";
                case "12":
                    return "Dec";
            }
        }
        return null;
    }

    /**
     * Skips while a news request runs. The current page's sinceTime is sent as the cursor for the
     * next page, or 0 when nothing has loaded yet.
     */
    public void newsPaging() {
        if (plotPaging.isRequesting()) {
            return;
        }
        SPaging<News> paging = plotPaging.getValue();
        long activate_time = paging == null ? 0 : paging.sinceTime;
        Observable<SPaging<News>> observable = repositoryStrategy.newsPaging(idRoom, activate_time)
                .map(new Function<SPaging<News>, SPaging<News>>() {
                    @Override
                    public SPaging<News> apply(SPaging<News> newsSPaging) throws Exception {
                        SPaging<News> origin = plotPaging.getValue();

                        //需要替换整个加载
                        if (origin == null || origin.isEmpty()) {
                            // With no existing items, the new page is processed alone and replaces
                            // the stored value.
                            traverseNews(null, newsSPaging);
                            return newsSPaging;
                        }

                        //追加到已有数据
                        origin.sinceTime = newsSPaging.sinceTime;
                        // sinceTime has already advanced, even when this page is empty; an empty
                        // page leaves the list and appendSize as they were.
                        if (!newsSPaging.isEmpty()) {
                            // Passing the last stored date stops a duplicate header when the new
                            // page continues the same day.
                            traverseNews(origin.list.get(origin.list.size() - 1).date, newsSPaging);
                            origin.list.addAll(newsSPaging.list);
                            // Counts what was appended, including any header items, which can
                            // exceed the count traverseNews recorded.
                            origin.appendSize = newsSPaging.list.size();
                        }
                        return origin;
                    }
                }).subscribeOn(Schedulers.io());
        plotPaging.subscribe(observable);
    }

}
