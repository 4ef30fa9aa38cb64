/*
 * Supplies the tags screens with data. getPaging forwards paging requests to
 * InformationRepository. flashNewsList fetches one page of flash news, inserts date header items
 * and publishes the result through plotFlashNews. getStock refreshes the stocks attached to each
 * news item through SelroBexRepository. The date field carries the day of the last header across
 * calls, so where headers land in a page depends on the pages requested before it on the same
 * instance.
 */
package com.telrobex.information.tags;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.information.InformationCondition;
import com.telrobex.information.model.FlashNews;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.information.repository.InformationRepository;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class TagsCondition extends InformationCondition {

    private SelroBexRepository selroBexRepository = new SelroBexRepository();
    protected final InformationRepository repositoryMain = new InformationRepository();
    public Plot<List<FlashNews>> plotFlashNews = new Plot<>();

    public TagsCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<IPaging<Information>> getPaging(long fromId, String... args) {
        // A null or empty argument list becomes an empty string parameter.
        String params = args == null || args.length < 1 ? "" : args[0];
        return repositoryMain.informationPaging(params, fromId);
    }

    /**
     * Day, as yyyy-MM-dd, of the most recent header emitted; empty until the first header.
     */
    private String date = "";
    public void flashNewsList(final String pageFrom) {
        Observable<List<FlashNews>> observable = repositoryMain.flashNewsList(pageFrom)
                .map(new Function<List<FlashNews>, List<FlashNews>>() {
                    @Override
                    public List<FlashNews> apply(List<FlashNews> flashNews) throws Exception {
                        List<FlashNews> flashNewsArrayList = new ArrayList<>();
                        for (int i=0; i < flashNews.size(); i++){
                            FlashNews item = flashNews.get(i);
                            FlashNews headerItem = new FlashNews();
                            // A header goes before an item when that item is the first of page "0"
                            // and no header exists yet, or when the item's day differs from the
                            // last header's. For items on days A, A, B the page becomes header A,
                            // item, item, header B, item; a following page that starts on day B
                            // gets no new header.
                            if(i == 0 && pageFrom.equals("0") && TextUtils.isEmpty(date)){
                                headerItem.itemType = FlashNews.TYPE_HEADER;
                                date = stampToTime(item.timestamp);
                                headerItem.date = date;
                                flashNewsArrayList.add(headerItem);
                            }else if (!date.equals(stampToTime(item.timestamp))) {
                                headerItem.itemType = FlashNews.TYPE_HEADER;
                                date = stampToTime(item.timestamp);
                                headerItem.date = date;
                                flashNewsArrayList.add(headerItem);
                            }
                            // Each news item's date is replaced by its hour and minute, while its
                            // header carries the full day.
                            item.date = getHourTime(item.timestamp);
                            flashNewsArrayList.add(item);
                        }
                        return flashNewsArrayList;
                    }
                }).subscribeOn(Schedulers.io());
        plotFlashNews.subscribe(observable);
    }

    public Single<List<FlashNews>> getStock(List<FlashNews> data) {
        try {
            // concatMap handles one item at a time in input order, so the collected list keeps the
            // page order. Items without symbols pass through unchanged.
            return Observable.fromIterable(data).concatMap(new Function<FlashNews, ObservableSource<FlashNews>>() {
                @Override
                public ObservableSource<FlashNews> apply(final FlashNews flashNews) throws Exception {
                    if (flashNews.symbols == null) return Observable.just(flashNews);
                    return selroBexRepository.loadRealTime(flashNews.symbols).map(new Function<List<Stock>, FlashNews>() {
                        @Override
                        public FlashNews apply(List<Stock> stocks) throws Exception {
                            flashNews.symbols = stocks;
                            return flashNews;
                        }
                    });
                }
            }).collect(new Callable<List<FlashNews>>() {
                @Override
                public List<FlashNews> call() throws Exception {
                    return new ArrayList<>();
                }
            }, new BiConsumer<List<FlashNews>, FlashNews>() {
                @Override
                public void accept(List<FlashNews> list, FlashNews  flashNews) throws Exception{
                    list.add(flashNews);
                }
            }).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // Only exceptions thrown while building the chain land here, such as fromIterable
            // rejecting a null list. Errors from loadRealTime surface later as an error of the
            // returned Single.
            return Single.just(data);
        }
    }

    public Observable<List<Stock>> getStocks(List<Stock> stocks){
        return selroBexRepository.loadRealTime(stocks).subscribeOn(Schedulers.io());
    }

    public  String stampToTime(String timestamp) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The timestamp is a decimal string of seconds, and appending "000" turns it into
        // milliseconds, so "12" becomes 12000. A non-numeric string throws NumberFormatException,
        // which inside the map above fails the whole page.
        Long aLong = new Long(timestamp  + "000");
        Date date = new Date(aLong);
        return sdf.format(date);
    }

    public  String getHourTime(String timestamp) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long aLong = new Long(timestamp  + "000");
        Date date = new Date(aLong);
        // The formatted text is 16 characters long and index 10 is the space before the hour, so
        // the result is a space followed by HH:mm.
        return sdf.format(date).substring(10);
    }
}
