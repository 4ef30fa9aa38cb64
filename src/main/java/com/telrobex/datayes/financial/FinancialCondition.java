/*
 * Supplies the financial search screen with two streams: keyword search results and a few hot
 * stocks. searchStocks cancels the pending search and publishes the repository's matches, wrapped
 * as SearchItem rows, through plotSearch. textKeyword holds the last keyword so a repeat is
 * skipped until clearSearch or a failed request resets it. updateHots fetches two rankings
 * together, merges them and publishes up to four randomly picked stocks as HotItem rows through
 * plotHots.
 */
package com.telrobex.datayes.financial;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.datayes.item.SearchItem;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.repository.QuoteRepository;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FinancialCondition extends Condition {

    protected final QuoteRepository repositoryQuote = new QuoteRepository();

    public final Plot<List<RecyclerItem>> plotSearch = new Plot<>();

    public final Plot<List<RecyclerItem>> plotHots = new Plot<>();

    /**
     * 上一次搜索的关键词
     */
    private volatile String textKeyword;

    public FinancialCondition(Application application) {
        super(application);
    }

    public void searchStocks(final String keyword) {

        // A repeat of the last keyword is skipped. The keyword is recorded before the request
        // runs and cleared again if the request fails.
        if (TextUtils.equals(keyword, textKeyword)) {
            return;
        }

        textKeyword = keyword;
        plotSearch.cancel();
        // textKeyword equals keyword at this point; the second argument 1 is passed to the
        // repository unchanged.
        Observable<List<RecyclerItem>> searchStocks = repositoryQuote.searchStocks(textKeyword, 1)
                .map(new Function<List<Stock>, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(List<Stock> stocks) throws Exception {
                        List<RecyclerItem> items = new ArrayList<>();
                        for (Stock stock : stocks) {
                            items.add(new SearchItem(stock));
                        }
                        return items;
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clears only if no newer search has replaced the keyword, so a late error
                        // from an old request cannot reset the current one and let it run twice.
                        if (TextUtils.equals(keyword, textKeyword)) {
                            textKeyword = null;
                        }
                    }
                }).subscribeOn(Schedulers.io());
        plotSearch.subscribe(searchStocks);
    }

    /**
     * Forgets the last keyword once the list is cleared, so the same keyword searches again.
     */
    public void clearSearch() {
        textKeyword = null;
    }

    public void updateHots() {
        // zip pairs the two rankings once both arrive; if either request fails, the zipped stream
        // fails.
        Observable<List<RecyclerItem>> zip = Observable.zip(fetchRanTop10(25), fetchRanTop10(26), new BiFunction<List<Stock>, List<Stock>, List<RecyclerItem>>() {
            @Override
            public List<RecyclerItem> apply(List<Stock> top10A, List<Stock> top10B) throws Exception {
                List<Stock> combine = new ArrayList<>();
                // combine keeps the first ranking before the second, up to 20 stocks when each
                // returns 10.
                if (!top10A.isEmpty()) combine.addAll(top10A);
                if (!top10B.isEmpty()) combine.addAll(top10B);
                List<RecyclerItem> hots = new ArrayList<>();
                Random random = new Random();
                // Draws without replacement: each pick removes that entry, so no entry repeats and
                // the loop stops at four items or when combine runs out. Example: 20 stocks give 4
                // hots, 3 stocks give 3.
                while (combine.size() > 0 && hots.size() < 4) {
                    int index = random.nextInt(combine.size());
                    hots.add(new HotItem(combine.remove(index)));
                }
                return hots;
            }
        }).subscribeOn(Schedulers.io());
        plotHots.subscribe(zip);
    }

    /**
     * 获取排行前10
     */
    private Observable<List<Stock>> fetchRanTop10(int top) {
        // A new repository is made on each call and the given value goes in as the second argument
        // with the others fixed; updateHots calls this for 25 and 26.
        return new SelroBexRepository().reportSortNew(4879, top, 0, 10, true);
    }
}
