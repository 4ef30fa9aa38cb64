/*
 * Loads a paged list of information items through a subclass's getPaging, optionally fills in
 * quote change values for the stocks each item carries, and merges each response into the page
 * held by plotPaging. getWrapPaging wraps getPaging and, once setQuote(true) has been called,
 * sends each page through supplementQuote, which asks for real-time quotes once per symbol and
 * writes the result onto every matching stock. informationUpdating fetches with sinceTime 0 and
 * splices the newest items onto the front of the cache, while informationPaging fetches from the
 * cached sinceTime and appends to the end. Both pass queryKeys, which setKey sets, to getPaging.
 */
package com.telrobex.information;

import android.app.Application;

import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 信息 - 过滤条件
 */

public abstract class InformationCondition extends Condition {

    // 连接行情
    protected boolean isQuote;

    /**
     * 网络请求
     */
    protected SelroBexRepository repositoryYr;

    /**
     * 数据状态及结果
     */
    public final Plot<IPaging<Information>> plotPaging = new Plot<>();

    // 查询关键字
    protected String[] queryKeys;

    public InformationCondition(Application application) {
        super(application);
    }

    /**
     * 是否连接行情
     * 在没有设置之前，各实例不进行行情连接
     */
    public void setQuote(boolean quote) {
        // isQuote and repositoryYr change together here: true creates a fresh SelroBexRepository
        // and false drops it, so supplementQuote, which getWrapPaging reaches only while isQuote
        // is true, has a repository to call.
        this.isQuote = quote;

        //  创建或置空
        if (quote) {
            this.repositoryYr = new SelroBexRepository();
        } else {
            this.repositoryYr = null;
        }
    }

    /**
     * 封装一下来求数据
     */
    protected Observable<IPaging<Information>> getWrapPaging(long sinceTime, String... keys) {
        // isQuote is read inside flatMap, so its value when each page arrives decides whether
        // quotes are added, not its value when this method is called.
        Observable<IPaging<Information>> observable = getPaging(sinceTime, keys)
                .flatMap(new Function<IPaging<Information>, ObservableSource<IPaging<Information>>>() {

                    @Override
                    public ObservableSource<IPaging<Information>> apply(IPaging<Information> paging) throws Exception {

                        // 不连接行情
                        if (!isQuote) {
                            return Observable.just(paging);
                        }

                        return supplementQuote(paging);
                    }
                });
        return observable;
    }

    /**
     * 补充行情数据
     */
    protected Observable<IPaging<Information>> supplementQuote(IPaging<Information> paging) {

        // 啥都没有？
        if (paging.isEmpty()) {
            // An empty page needs no quote lookup, so it is passed on as it is and no quote
            // request is made.
            return Observable.just(paging);
        }

        // stocks holds one Stock per symbol to send in the quote request, while map keeps every
        // Stock object on the page under its symbol, so one quote can be written to all of them.
        final List<Stock> stocks = new ArrayList<>();
        final Map<String, List<Stock>> map = new HashMap<>(3);

        // 分析数据
        for (Information information : paging.list) {

            // 不需要股票数据
            if (information.stock == null || information.stock.isEmpty()) {
                continue;
            }

            for (Stock stock : information.stock) {

                // 代码带点的跳过
                if (stock.code.contains(".")) {
                    // Codes containing a dot are left out of both the request and the map, so
                    // those stocks keep whatever percent_vary they arrived with.
                    continue;
                }

                // 相同的股票项目又被列表对象引用着
                List<Stock> list = map.get(stock.getSymbol());
                // The first time a symbol is seen a list is created and that Stock joins the
                // request; later ones only join the list. Example: two items that both carry a
                // stock with symbol S give map S -> [s1, s2] and stocks [s1], so one quote serves
                // both.
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(stock.getSymbol(), list);

                    stocks.add(stock);
                    L.d("mapCreate:%s[%s]", stock.name, stock.getSymbol());
                }

                list.add(stock);
                L.d("mapAdd:%s[%s]", stock.name, stock.getSymbol());
            }
        }

        // 分析结果
        L.d("map:%s stocks:%s", map.size(), stocks.size());

        // The result is the same paging object with its stocks' percent_vary changed in place, not
        // a copy.
        return Observable.just(stocks)
                .flatMap(new Function<List<Stock>, ObservableSource<List<Stock>>>() {

                    @Override
                    public ObservableSource<List<Stock>> apply(List<Stock> stocks) throws Exception {

                        // 超时 3s，超时时只取不带行情的
                        return repositoryYr.loadRealTime(stocks).timeout(3000, TimeUnit.MILLISECONDS)
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Stock>>>() {

                                    /**
                                     * 行情请求失败也不至于阻塞正常数据
                                     */
                                    @Override
                                    public ObservableSource<? extends List<Stock>> apply(Throwable throwable) throws Exception {
                                        // On any error, the 3000 ms timeout included, the request
                                        // list itself is emitted so the page still arrives; the
                                        // map step then copies each symbol's first Stock
                                        // percent_vary onto the others sharing that symbol.
                                        return Observable.just(stocks);
                                    }
                                });
                    }
                })
                .map(new Function<List<Stock>, IPaging<Information>>() {

                    @Override
                    public IPaging<Information> apply(List<Stock> list) throws Exception {
                        L.d("map:%s", map.size());

                        // Each returned quote is matched back by getSymbol; a symbol that is not
                        // in map is only logged, and every Stock in a matching list takes its
                        // percent_vary.
                        for (Stock filter : list) {

                            // 明细相同的
                            List<Stock> details = map.get(filter.getSymbol());

                            L.d("行情 name:%s[%s] %s", filter.name, filter.getSymbol(), filter.percent_vary);

                            if (details != null) {
                                for (Stock detail : details) {
                                    detail.percent_vary = filter.percent_vary;
                                    L.d("股票 name:%s %s", detail.name, detail.percent_vary);
                                }
                            }
                        }
                        return paging;
                    }
                });
    }

    /**
     * 获取数据
     */
    protected abstract Observable<IPaging<Information>> getPaging(long sinceTime, String... keys);

    /**
     * 设置要查询什么分类的信息
     */
    public void setKey(String... keys) {
        // plotPaging is cancelled before queryKeys is replaced, so the request under way with the
        // old keys is stopped first.
        stopRequesting();

        this.queryKeys = keys;
    }

    /**
     * 停止请求
     */
    public void stopRequesting() {
        plotPaging.cancel();
    }

    /**
     * 最新：刷新更新新的资讯
     */
    public void informationUpdating() {

        // A refresh cancels whatever request is running, a load-more included, whereas
        // informationPaging returns without doing anything while a request is running.
        plotPaging.cancel();

        // 执行化缓存
        Observable<IPaging<Information>> observable = getWrapPaging(0, queryKeys)
                .map(new Function<IPaging<Information>, IPaging<Information>>() {

                    @Override
                    public IPaging<Information> apply(IPaging<Information> result) throws Exception {

                        // 一般来说总会有缓存
                        IPaging<Information> paging = plotPaging.getValue();

                        // 当前已缓存
                        IPaging<Information> existing = (paging != null && !paging.isEmpty()) ? paging : result;

                        // 没缓存或者缓存无内容
                        if (paging == null || paging.isEmpty()) {
                            // With no cached content the response becomes the cache and appendSize
                            // is its size, or 0 if it is empty.
                            result.appendSize = !result.isEmpty() ? result.list.size() : 0;
                            return result;
                        }

                        // From here existing is the cached page, changed in place; it takes the
                        // response's sinceTime even when the response is empty.
                        existing.sinceTime = result.sinceTime;

                        // 请求没有结果，直接回当前的缓存
                        if (result.isEmpty()) {
                            return existing;
                        }

                        // 在缓存里寻找请求最后一条首次出现的位置
                        int count = result.list.size();
                        // The response's last item is searched for in the cache; find stays -1
                        // when the cache does not hold it.
                        Information head = result.list.get(count - 1);
                        int find = -1;
                        for (int i = 0; i < existing.list.size(); i++) {
                            if (head.equals(existing.list.get(i))) {
                                find = i;
                                break;
                            }
                        }

                        // 从缓存头部移除相应条数，再把更新结果放到最前面
                        if (find > -1) {
                            // find+1 items are dropped from the cache head whatever they hold,
                            // then the response is prepended. Example: a response [A,B,C] whose C
                            // sits at cache index 2 gives find 2, so 3 items are removed and 3
                            // added, and the size stays the same.
                            for (int i = 0; i <= find; i++) {
                                existing.list.remove(0);
                            }
                        }
                        // When the response's last item is not in the cache, nothing is removed
                        // and the whole response goes in front. Example: cache [X,Y] and response
                        // [A,B] give [A,B,X,Y]. appendSize is left as it was on this path.
                        existing.list.addAll(0, result.list);
                        return existing;
                    }
                })
                .subscribeOn(Schedulers.io());
        // The fetch, the optional quote lookup and the merge are all subscribed on the io
        // scheduler.
        plotPaging.subscribe(observable);
    }

    /**
     * 获取更多
     */
    public void informationPaging() {

        // A load-more is ignored while any request on plotPaging is still running, so two page
        // requests for the same cursor are not started.
        if (plotPaging.isRequesting()) {
            return;
        }

        // 执行化原始内容
        final IPaging<Information> paging = plotPaging.getValue();

        // 执行化缓存
        Observable<IPaging<Information>> observable = getWrapPaging(paging != null ? paging.sinceTime : 0, queryKeys)
                .map(new Function<IPaging<Information>, IPaging<Information>>() {

                    // The cache is read again when the response arrives instead of using paging
                    // captured at call time, which only supplied the sinceTime cursor, 0 when
                    // nothing was cached.
                    @Override
                    public IPaging<Information> apply(IPaging<Information> result) throws Exception {

                        // 请求完成时的缓存
                        IPaging<Information> current = plotPaging.getValue();

                        // 当前已缓存
                        IPaging<Information> existing = (current != null && !current.isEmpty()) ? current : result;

                        // 没缓存或者缓存无内容
                        if (current == null || current.isEmpty()) {
                            result.appendSize = !result.isEmpty() ? result.list.size() : 0;
                            return result;
                        }

                        // 设置时间
                        existing.sinceTime = result.sinceTime;
                        // appendSize is reset before the empty check, so an empty response reports
                        // 0 new items.
                        existing.appendSize = 0;

                        // 请求没有结果，直接回当前的缓存
                        if (result.isEmpty()) {
                            return existing;
                        }

                        // New items go at the end of the cache. Example: a cache of 20 items and a
                        // response of 10 give 30 items and appendSize 10.
                        existing.list.addAll(result.list);
                        existing.appendSize = result.list.size();

                        return existing;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotPaging.subscribe(observable);
    }
}
