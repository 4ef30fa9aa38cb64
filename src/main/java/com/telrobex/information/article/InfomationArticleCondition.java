/*
 * Issues the requests behind an article view: fetching an article by id, sending like and collect
 * actions, looking up a batch of stocks by id, and building a month of closing prices plus a live
 * quote for each stock in a given list. Each request builds an observable, subscribes it on the io
 * scheduler and hands it to its own Plot field, so results of different requests stay apart.
 * getStockList chains, for each stock in turn, a K-line request, a scan of the closing prices for
 * their range and a real-time quote request, then gathers the results into one list for
 * plotRelevantStock.
 */
package com.telrobex.information.article;

import android.app.Application;

import com.telrobex.information.model.InformationArticle;
import com.telrobex.information.model.MonthStockValue;
import com.telrobex.information.model.RelevantStock;
import com.telrobex.information.repository.InfomationArticleRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class InfomationArticleCondition extends Condition {

    /**
     * 网络请求
     */
    private SelroBexRepository selroBexRepository=new SelroBexRepository();
    /**
     * selroBexRepository is created with the object, so getStockList needs no setup call first;
     * repositoryArtic serves the article, like, batch and collect requests.
     */
    private final InfomationArticleRepository repositoryArtic = new InfomationArticleRepository();

    /**
     * 文章
     */
    public final Plot<InformationArticle> plotGeneralArticle = new Plot<>();

    /**
     * 点赞
     */
    public final Plot<String> plotLike = new Plot<>();

    /**
     * 异动票
     */
    public final Plot<List<RelevantStock>> plotTickets = new Plot<>();

    /**
     * 收藏
     */
    public final Plot<Object> plotCollect = new Plot<>();

    /**
     * 相关股票
     */
    public final Plot<List<MonthStockValue>> plotRelevantStock = new Plot<>();

    /**
     * 精选
     */
    public final Plot<InformationArticle.RecommendBean> plotSelected = new Plot<>();

    public InfomationArticleCondition(Application application) {
        super(application);
    }

    /**
     * 资讯详情
     */
    public void generalArticle(String id) {
        // The article, like, batch and collect methods share one pattern: the repository
        // observable is subscribed on the io scheduler and passed to that request's own Plot.
        Observable<InformationArticle> observable = repositoryArtic.generalArticle(id)
                .subscribeOn(Schedulers.io());
        plotGeneralArticle.subscribe(observable);
    }

    /**
     * 点赞
     */
    public void like(int articleid, int opt) {
        Observable<String> observable = repositoryArtic.like(articleid, opt)
                .subscribeOn(Schedulers.io());
        plotLike.subscribe(observable);
    }

    /**
     * 异动票查询
     */
    public void checkBatch(String id) {
        Observable<List<RelevantStock>> observable = repositoryArtic.checkBatch(id)
                .subscribeOn(Schedulers.io());
        plotTickets.subscribe(observable);
    }

    /**
     * 网页-收藏
     */
    public void collect(String articleid) {
        Observable<Object> observable = repositoryArtic.collect(articleid)
                .subscribeOn(Schedulers.io());
        plotCollect.subscribe(observable);
    }

    public void getStockList(List<Stock> listStock) {

        // concatMap handles one stock at a time and keeps input order, so the final list follows
        // listStock's order; an empty listStock yields an empty list.
        final Single<List<MonthStockValue>> single=Observable.fromIterable(listStock)
                .concatMap(new Function<Stock, ObservableSource<MonthStockValue>>() {
                    @Override
                    public ObservableSource<MonthStockValue> apply(final Stock stockValue) throws Exception {
                        // A new MonthStockValue is made for each stock and filled in by the map
                        // below.
                        final MonthStockValue monthStockValue=new MonthStockValue();
                        return selroBexRepository.getLineK(stockValue,5,1,-1,31)
                                .map(new Function<List<KQuotes.K>, MonthStockValue>() {
                                    @Override
                                    public MonthStockValue apply(List<KQuotes.K> list) throws Exception {
                                         monthStockValue.stock=stockValue;
                                         // The K-line list is reversed in place; when it holds 31
                                         // entries the first one after reversal is dropped,
                                         // leaving 30, and a list of any other size is kept whole.
                                         Collections.reverse(list);
                                         if(list.size()==31){
                                             list.remove(0);
                                         }
                                         monthStockValue.ks= list;
                                        return monthStockValue;
                                    }
                                });
                    }
                })
                .map(new Function<MonthStockValue, MonthStockValue>() {
                    @Override
                    public MonthStockValue apply(MonthStockValue monthStockValue) throws Exception {
                        // A null or empty ks skips the scan, leaving maxValue, minValue and value
                        // unset.
                        if(monthStockValue.ks==null){
                            return monthStockValue;
                        }
                        if(monthStockValue.ks.size()==0){
                            return monthStockValue;
                        }
                        List<KQuotes.K> list=monthStockValue.ks;
                         float[] value;
                         // priceMax starts at 0 and priceMin at the first close, then one pass
                         // copies every close into value and widens the range. Example: closes 10,
                         // 12, 9 give value [10, 12, 9], maxValue 12 and minValue 9.
                         float priceMax=0;float priceMin=list.get(0).price_close;
                         value=new float[list.size()];
                         for(int i=0;i<list.size();i++){
                           KQuotes.K k=list.get(i);
                           value[i]=k.price_close;
                           if(k.price_close>priceMax){
                               priceMax=k.price_close;
                           }
                             if(k.price_close<priceMin){
                                 priceMin=k.price_close;
                             }
                         }
                        monthStockValue.maxValue=priceMax;
                        monthStockValue.minValue=priceMin;
                        monthStockValue.value=value;
                        return monthStockValue;
                    }
                })
                .concatMap(new Function<MonthStockValue, ObservableSource<MonthStockValue>>() {
                    @Override
                    public ObservableSource<MonthStockValue> apply(final MonthStockValue monthStockValue) throws Exception {
                        // A second request per stock fetches its real-time quote; the returned
                        // Stock replaces the requested one but first takes its code and name, so
                        // those stay as they were in listStock.
                        return selroBexRepository.loadRealTime(monthStockValue.stock)
                                .map(new Function<Stock, MonthStockValue>() {
                                    @Override
                                    public MonthStockValue apply(Stock stock) throws Exception {
                                        stock.code=monthStockValue.stock.code;
                                        stock.name=monthStockValue.stock.name;
                                        monthStockValue.stock=stock;
                                        return monthStockValue;
                                    }
                                });
                    }
                })
                .collect(new Callable<List<MonthStockValue>>() {
                    // collect turns the stream into a Single of one list, starting from a new
                    // empty ArrayList and adding each MonthStockValue as it arrives.
                    @Override
                    public List<MonthStockValue> call() throws Exception {
                        return new ArrayList<>();
                    }
                }, new BiConsumer<List<MonthStockValue>, MonthStockValue>() {
                    @Override
                    public void accept(List<MonthStockValue> monthStockValues, MonthStockValue monthStockValue) throws Exception {
                        monthStockValues.add(monthStockValue);
                    }
                })
                .map(new Function<List<MonthStockValue>, List<MonthStockValue>>() {
                    @Override
                    public List<MonthStockValue> apply(List<MonthStockValue> monthStockValues) throws Exception {
                        return monthStockValues;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    // Requests run on the io scheduler and the list is delivered on the Android main thread; the
    // Single is converted to an Observable for plotRelevantStock.
    plotRelevantStock.subscribe(single.toObservable());

    }
    /**
     * Maps a stock code to a type string, exact matches first and then prefixes in order, so a
     * code starting with "002" gets 0x1206 before the "00" check can give 0x1201. String.valueOf
     * writes the hex constants as decimal text, so 0x1100 returns "4352"; a code that matches
     * nothing returns "0".
     */
    public String getType(String code){
        if(code.equals("1A0001")){
            return String.valueOf(0x1100);
        }else if(code.equals("2A01") || code.equals("399006")){
            return  String.valueOf(0x1200);
        }else if(code.startsWith("68")){
            return String.valueOf(0x110F);
        }else if(code.startsWith("60")){
            return  String.valueOf(0x1101);
        }else if(code.startsWith("002")){
            return  String.valueOf(0x1206);
        }else if(code.startsWith("00")){
            return  String.valueOf(0x1201);
        }else if(code.startsWith("30")){
            return  String.valueOf(0x120D);
        }
        return "0";
    }

}
