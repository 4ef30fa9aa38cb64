/*
 * Keeps the market page's live data: six index tiles with price lines, the top three industry and
 * concept ranks, shortcut links and an ad banner, each published through its own Plot field.
 * initIndexes seeds six placeholder tiles, loads one real-time quote per tile, then fetches each
 * tile's intraday times and builds its line shader. It then starts a push stream that merges fresh
 * quotes into the same tiles by code. onCurrent restarts this whole path and onBackward stops the
 * push, while the repository's reconnect callback reruns initIndexes. onCreate must run before
 * updateIndustries or updateConcepts, because both write into placeholder lists that onCreate
 * creates.
 */
package com.telrobex.stock.quote.market;

import android.app.Application;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.AdResult;
import com.telrobex.stock.model.Concept;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.Index;
import com.telrobex.stock.model.Industry;
import com.telrobex.stock.model.IndustryRanks;
import com.telrobex.stock.model.ShortLink;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockLineShader;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.QuotesCondition;
import com.telrobex.stock.repository.MarketRepository;
import com.telrobex.stock.repository.RankType;
import com.telrobex.stock.repository.RequestApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 行情Activity里，主要负责指数、行情列表
 *
 */
public class MarketCondition extends QuotesCondition implements RankType {

    private boolean isFirst;
    /**
     * One entry per index tile. initIndexes builds exactly one placeholder from each, so the array
     * length fixes the tile count that initIndexes checks against six.
     */
    private final String[] indexSymbols = {
            "2318",
            "2185",
            "2121",
            "2318",
            "2185",
            "2121"
    };
    /**
     * Holds the same IndexItem objects across reloads and pushes; later steps mutate their data in
     * place and then publish the list again.
     */
    public final Plot<List<IndexItem>> plotIndices = new Plot<>();
    public final Plot<List<IndustryItem>> plotIndustries = new Plot<>();
    public final Plot<List<ConceptItem>> plotConcepts = new Plot<>();
    public final Plot<List<ShortLink.ShortLinkBean>> plotShort = new Plot<>();
    public final Plot<Integer> plotShortBadge = new Plot<>();
    public final Plot<AdResult> plotAd = new Plot<>();


    /**
     * Its update callback reloads the shortcut links with a count of zero; shortLink in turn feeds
     * each loaded list back into this badger.
     */
    private final ShortcutBadger shortcutBadger = ShortcutBadger.get();
    /**
     * Registered again on every initIndexes through subscribePushLive and passed to
     * cancelAutoPush, so one listener instance serves both subscribe and cancel.
     */
    private RequestApi.ReConnectListener reConnectListener = new RequestApi.ReConnectListener(){
        @Override
        public void reconnect() {
            L("push reconnect %s", Thread.currentThread().toString());
            initIndexes();
        }
    };

    private MarketRepository marketRepository;


    public MarketCondition(Application application) {
        super(application);
        marketRepository = new MarketRepository();

        shortcutBadger.setCallback(new ShortcutBadger.Callback() {
            @Override
            public void onUpdate(String symbol) {
                shortLink(0);
            }
        });
    }

    /**
     * Seeds three empty industry and three empty concept items before requesting data, because the
     * update mappers only fill existing slots by index and would fail on a null list.
     */
    public void onCreate(int unReadMessage) {
        initIndexes();

        List<IndustryItem> industries = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            industries.add(new IndustryItem(null));
        }
        plotIndustries.setValue(industries);
        updateIndustries();

        List<ConceptItem> concepts = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            concepts.add(new ConceptItem(null));
        }
        plotConcepts.setValue(concepts);
        updateConcepts();

        shortLink(unReadMessage);
    }

    /**
     * 第一次初始化、获取指数信息
     */
    public void initIndexes() {

        // Reseeds only when the plot is empty or the tile count has changed, so repeat calls keep
        // the existing tiles and their last prices visible while new data loads.
        if (plotIndices.getValue() == null || plotIndices.getValue().size() != 6) {
            List<IndexItem> indices = new ArrayList<>(6);
            for (String symbol : indexSymbols) {
                indices.add(new IndexItem(new Index(symbol, null)));
            }
            plotIndices.setValue(indices);
        }

        // initIndexes runs again on every onCurrent and every push reconnect, so any earlier
        // request on this plot is cancelled before the new pipeline is subscribed below.
        plotIndices.cancel();


        // Request order matters: the mapper below writes result i into tile i, so the response
        // must keep this order and hold at most six stocks, or indices.get(i) throws.
        List<Stock> realTimeStocks = new ArrayList<>();

        Stock sh = new Stock();
        sh.code = "1A0001";
        sh.type = Quotes.INDEX_TYPE_SHANG;

        Stock gz = new Stock();
        gz.code = "2A01";
        gz.type = Quotes.INDEX_TYPE_SHEN;

        Stock cy = new Stock();
        cy.code = "399006";
        cy.type = Quotes.INDEX_TYPE_SHEN;

        Stock hs300 = new Stock();
        hs300.code = "1B0300";
        hs300.type = Quotes.INDEX_TYPE_SHANG;

        Stock sz50 = new Stock();
        sz50.code = "1B0016";
        sz50.type = Quotes.INDEX_TYPE_SHANG;

        Stock zxb = new Stock();
        zxb.code = "399005";
        zxb.type = Quotes.INDEX_TYPE_SHEN;

        realTimeStocks.add(sh);
        realTimeStocks.add(gz);
        realTimeStocks.add(cy);
        realTimeStocks.add(hs300);
        realTimeStocks.add(sz50);
        realTimeStocks.add(zxb);

        // Registers the reconnect listener before loading, so a dropped push connection triggers a
        // fresh initIndexes.
        subscribePushLive();

        L("init indexes");
        Observable<List<IndexItem>> observable = Observable.just(realTimeStocks)
                .flatMap(new Function<List<Stock>, ObservableSource<List<IndexItem>>>() {
                    @Override
                    public ObservableSource<List<IndexItem>> apply(List<Stock> stocks) throws Exception {
                        return selroBexRepository.loadRealTime(stocks).map(new Function<List<Stock>, List<IndexItem>>() {
                            @Override
                            public List<IndexItem> apply(List<Stock> stocks) throws Exception {

                                // Writes into the list currently held by the plot rather than a
                                // copy, so the tiles already on screen receive the new quotes.
                                List<IndexItem> indices = plotIndices.getValue();

                                for (int i = 0; i < stocks.size(); i++) {
                                    Stock stock = stocks.get(i);
                                    Index index = new Index(stock.code, stock.name);
                                    index.price = stock.price;
                                    index.type = stock.type;
                                    index.symbol = stock.getSymbol();
                                    index.value_vary = stock.value_vary;
                                    index.percent_vary = stock.getPercentVary();
                                    index.status = stock.status;
                                    index.value_trade = stock.value_trade;
                                    indices.get(i).setData(index);
                                }
                                return indices;
                            }
                        });
                    }
                }).flatMap(new Function<List<IndexItem>, ObservableSource<IndexItem>>() {
                    @Override
                    public ObservableSource<IndexItem> apply(List<IndexItem> indexItems) throws Exception {
                        // Splits the list into single tiles so each one can fetch its own intraday
                        // times.
                        return Observable.fromIterable(indexItems);
                    }
                }).concatMap(new Function<IndexItem, ObservableSource<IndexItem>>() {
                    @Override
                    public ObservableSource<IndexItem> apply(final IndexItem indexItem) throws Exception {

                        return loadRealTimeExt(indexItem.getData()).map(new Function<List<Time>, IndexItem>() {
                            @Override
                            public IndexItem apply(List<Time> times) throws Exception {

                                StockLineShader shader = new StockLineShader();
                                float[] value = new float[times.size()];

                                // min starts from the first price, or 0 when there are no times,
                                // while max starts at 0. For prices 10.2, 10.5 and 9.8 the result
                                // is min 9.8 and max 10.5.
                                float min = times.isEmpty() ? 0 : times.get(0).price;
                                float max = 0;

                                for (int i = 0; i < times.size(); i++) {
                                    Time time = times.get(i);
                                    value[i] = time.price;

                                    if (time.price > max) {
                                        max = time.price;
                                    }
                                    if (time.price < min) {
                                        min = time.price;
                                    }
                                }

                                shader.value = value;
                                shader.minValue = min;
                                shader.maxValue = max;

                                indexItem.getData().stockLineShader = shader;
                                indexItem.getData().times = times;

                                return indexItem;
                            }
                        });
                    }
                }).toList().toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<IndexItem>>() {
                    @Override
                    public void accept(List<IndexItem> indexItems) throws Exception {
                        L("init indexes success");

                        // The push stream starts only after the first full load succeeds, so
                        // pushed quotes always have filled tiles to merge into.
                        autoPushIndexItems(indexItems);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L("init indexes failure");
                    }
                });
        // The plot receives the combined pipeline; the push subscription made in doOnNext is
        // separate from it.
        plotIndices.subscribe(observable);

    }

    /**
     * Uses the RequestApi singleton, so every condition that passes a listener shares one live
     * connection.
     */
    public void subscribePushLive(){
        RequestApi.getInstance().subscribeLive(reConnectListener);
    }


    /**
     * 自动推送指数item
     */
    public void autoPushIndexItems(final List<IndexItem> items) {
        // A null or empty list starts nothing. After a 500 ms delay, the tiles' own data objects
        // are sent to the repository, which keeps emitting updated quote lists.
        if (items != null && !items.isEmpty()) {
            Observable
                    .just(items)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .map(new Function<List<IndexItem>, List<Stock>>() {
                        @Override
                        public List<Stock> apply(List<IndexItem> indexItems) throws Exception {
                            List<Stock> stocks = new ArrayList<>();
                            for (IndexItem item : indexItems) {
                                stocks.add(item.getData());
                            }
                            return stocks;
                        }
                    }).flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {
                        @Override
                        public ObservableSource<List<Stock>> apply(List<Stock> stocks) throws Exception {
                            return selroBexRepository.autoPushRealTimes(stocks);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<List<Stock>, List<IndexItem>>() {
                        @Override
                        public List<IndexItem> apply(List<Stock> stocks) throws Exception {

                            // Matches pushed stocks to tiles by code, not by position, so a push
                            // carrying only some of the indices updates just those tiles and
                            // leaves the rest unchanged.
                            List<IndexItem> items = plotIndices.getValue();
                            if (items != null && !items.isEmpty()) {
                                for (int i = 0; i < items.size(); i++) {
                                    IndexItem indexItem = items.get(i);
                                    for (int j = 0; j < stocks.size(); j++) {
                                        Stock stock = stocks.get(j);

                                        if (indexItem.getData().code.equals(stock.code)) {
                                            indexItem.getData().price = stock.price;
                                            indexItem.getData().type = stock.type;
                                            indexItem.getData().symbol = stock.getSymbol();
                                            indexItem.getData().value_vary = stock.value_vary;
                                            indexItem.getData().percent_vary = stock.getPercentVary();
                                            indexItem.getData().status = stock.status;
                                            indexItem.getData().value_trade = stock.value_trade;
                                        }
                                    }
                                }

                                return items;
                            } else {
                                // Returned when the plot holds no tiles.
                                return null;
                            }
                        }
                    }).map(new Function<List<IndexItem>, List<IndexItem>>() {
                        @Override
                        public List<IndexItem> apply(List<IndexItem> indexItems) throws Exception {

                            for (IndexItem indexItem : indexItems) {
                                // Recomputes times and the line shader after every merge, so the
                                // line follows the pushed price.
                                calculateShader(indexItem);
                            }

                            return indexItems;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<IndexItem>>() {
                        @Override
                        public void accept(List<IndexItem> items) throws Exception {
                            L("push init success");
                            // postValue publishes the mutated list again, so observers see each
                            // push even though the list object itself stays the same.
                            plotIndices.postValue(items);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            L("push init %s", throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Pairs with subscribePushLive through the same listener instance; onBackward calls it when
     * the page leaves view.
     */
    public void cancelPush(){
        L("push cancel");
        selroBexRepository.cancelAutoPush(reConnectListener);
    }

    @Override
    public void onCurrent() {
        // The base class runs first, then indices reload and push restarts each time the page
        // becomes current.
        super.onCurrent();
        initIndexes();
    }

    @Override
    public void onBackward() {
        super.onBackward();
        cancelPush();
    }

    /**
     * 获取行业信息
     */
    public void updateIndustries() {
        plotIndustries.cancel();
        // The result list is written slot by slot into the three items seeded by onCreate. More
        // than three results makes items.get(i) throw, and fewer leave the remaining slots with
        // their previous data.
        Observable<List<IndustryItem>> observable = selroBexRepository.industryRanks(true, 1, 3).map(new Function<IndustryRanks, List<Industry>>() {
                    @Override
                    public List<Industry> apply(IndustryRanks industryRanks) throws Exception {
                        return industryRanks.list;
                    }
                }).map(new Function<List<Industry>, List<IndustryItem>>() {
                    @Override
                    public List<IndustryItem> apply(List<Industry> industries) throws Exception {

                        List<IndustryItem> items = plotIndustries.getValue();
                        int size = industries.size();
                        for (int i = 0; i < size; i++) {
                            items.get(i).setData(industries.get(i));
                        }

                        return items;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        plotIndustries.subscribe(observable);
    }

    /**
     * 获取概念信息
     */
    public void updateConcepts() {
        plotConcepts.cancel();
        // Works like updateIndustries: ranks are copied by index into the three concept slots from
        // onCreate, under the same limit of three.
        Observable<List<ConceptItem>> observable = selroBexRepository.conceptRanks(true, 1, 3).map(new Function<ConceptRanks, List<Concept>>() {
                    @Override
                    public List<Concept> apply(ConceptRanks conceptRanks) throws Exception {
                        return conceptRanks.list;
                    }
                }).map(new Function<List<Concept>, List<ConceptItem>>() {
                    @Override
                    public List<ConceptItem> apply(List<Concept> concepts) throws Exception {

                        List<ConceptItem> items = plotConcepts.getValue();
                        int size = concepts.size();
                        for (int i = 0; i < size; i++) {
                            items.get(i).setData(concepts.get(i));
                        }

                        return items;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        plotConcepts.subscribe(observable);
    }

    /**
     * 快捷链接信息、icon的角标也会更新
     */
    public void shortLink(int unReadMessageCount) {
        Observable<List<ShortLink.ShortLinkBean>> observable = repositoryQuote.shortLink().map(new Function<ShortLink, List<ShortLink.ShortLinkBean>>() {
            @Override
            public List<ShortLink.ShortLinkBean> apply(ShortLink shortLink) throws Exception {
                return shortLink.shortLink;
            }
        }).doOnNext(new Consumer<List<ShortLink.ShortLinkBean>>() {
            @Override
            public void accept(List<ShortLink.ShortLinkBean> shortLinkBeans) throws Exception {
                // doOnNext sits above subscribeOn(io) and there is no observeOn here, so the
                // badger load runs on an io thread.
                shortcutBadger.load(shortLinkBeans);
            }
        }).subscribeOn(Schedulers.io());
        plotShort.subscribe(observable);
    }

    /**
     * Fetches the intraday times for one index; initIndexes runs one call per tile through
     * concatMap.
     */
    private Observable<List<Time>> loadRealTimeExt(Stock stock) {
        return selroBexRepository.loadRealTimeExt(stock);
    }

    /**
     * 获取广告位banner信息
     */
    public void getMarketBanner() {
        // Runs on an io thread and hands the banner result to plotAd; no observeOn main is applied
        // in this method.
        Observable<AdResult> observable = marketRepository.getMarketBanner().subscribeOn(Schedulers.io());
        plotAd.subscribe(observable);
    }
    /**
     * A null item is ignored. Otherwise the repository first recalculates the item's times from
     * its current data. The shader is then rebuilt from those times with the same min and max rule
     * as initIndexes.
     */
    public void calculateShader(IndexItem indexItem) {

        if (indexItem == null) {
            return;
        }
        selroBexRepository.calculateTime(indexItem.getData().times,indexItem.getData());

        StockLineShader shader = new StockLineShader();
        List<Time> times = indexItem.getData().times;

        // With null or empty times, the new default shader still replaces the old one, so the
        // tile's line is cleared rather than left stale.
        if (times != null && !times.isEmpty()) {
            float[] value = new float[times.size()];

            float min = times.get(0).price;
            float max = 0;

            for (int i = 0; i < times.size(); i++) {
                Time time = times.get(i);
                value[i] = time.price;

                if (time.price > max) {
                    max = time.price;
                }
                if (time.price < min) {
                    min = time.price;
                }
            }

            shader.value = value;
            shader.minValue = min;
            shader.maxValue = max;
        }

        indexItem.getData().stockLineShader = shader;

    }

    /**
     * Formats first, then adds the class prefix; L("push init %s", "timeout") logs
     * "MarketCondition: push init timeout".
     */
    public void L(String format, Object... args) {
        L.quote("MarketCondition: %s", String.format(format, args));
    }


}
