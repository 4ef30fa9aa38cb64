/*
 * Keeps the current search key and the search history for the search screen. The key lives in a
 * LiveData that each registered SearchCondition observes, so posting a new key drives every
 * registered search, while an empty key loads history instead. History is the latest ten stored
 * entries, each marked with whether its symbol is in the optional-stock database. It is published
 * through plotHistory, and clearing history also publishes an empty list.
 */
package com.telrobex.langya.search;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.telrobex.langya.search.model.Securities;
import com.telrobex.langya.search.repository.SearchRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.stock.database.StockDBRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QueryCondition extends Condition {

    /**
     * Used to look up the optional status of history symbols in queryOptional.
     */
    protected StockDBRepository repositoryStock = new StockDBRepository();

    private final SearchRepository repositorySearch = new SearchRepository();
    private final MutableLiveData<String> liveKey = new MutableLiveData<>();
    public final Plot<List<Securities>> plotHistory = new Plot<>();

    public QueryCondition(Application application) {
        super(application);
    }

    /**
     * Hands the shared SearchRepository to the condition and subscribes its observerKey to key
     * changes for the owner's lifecycle.
     */
    public void addSearchObserver(LifecycleOwner owner, SearchCondition condition) {
        condition.setRepository(repositorySearch);
        liveKey.observe(owner, condition.observerKey);
    }

    public void updateQueryKey(String key) {
        // A null or "" key shows history and leaves liveKey unchanged, so the searches keep their
        // last key.
        if (TextUtils.isEmpty(key)) {
            this.queryHistory();
            return;
        }
        // Any non-empty key first posts an empty history, even when the key repeats.
        plotHistory.postValue(Collections.emptyList());
        L.d("updateQueryKey[%s] oldKey:%s newKey:%s", TextUtils.equals(liveKey.getValue(), key), liveKey.getValue(), key);
        // Repeating the current key, such as "abc" then "abc", stops here, with no tracking event
        // and no new search.
        if (TextUtils.equals(liveKey.getValue(), key)) return;
        Collector.track("SearchHis", Property.obtain().add("search_content", key).get());
        liveKey.postValue(key);
    }

    protected void queryHistory() {
        // Fetches at most ten history entries and enriches them on the io scheduler; plotHistory's
        // observers receive the resulting list.
        Observable observable = repositorySearch.getHistory(10).flatMap(new Function<List<Securities>, ObservableSource<List<Securities>>>() {
            @Override
            public ObservableSource<List<Securities>> apply(List<Securities> securities) throws Exception {
                return queryOptional(securities);
            }
        }).subscribeOn(Schedulers.io());
        plotHistory.subscribe(observable);
    }

    /**
     * Marks each security's isOptional from a symbol-to-status map and emits the same list; any
     * error in the lookup falls back to emitting the list as given.
     */
    protected Observable<List<Securities>> queryOptional(List<Securities> securities) {
        return Observable.just(securities)
        .map(new Function<List<Securities>, List<String>>() {
            @Override
            public List<String> apply(List<Securities> securities) throws Exception {
                List<String> keys = new ArrayList<>();
                for (Securities security : securities) {
                    keys.add(security.getSymbol());
                }
                return keys;
            }
        }).flatMap(new Function<List<String>, ObservableSource<Map<String, Boolean>>>() {
            @Override
            public ObservableSource<Map<String, Boolean>> apply(List<String> keys) throws Exception {
                return repositoryStock.isOptional(keys);
            }
        }).map(new Function<Map<String, Boolean>, List<Securities>>() {
            @Override
            public List<Securities> apply(Map<String, Boolean> statusMap) throws Exception {
                // Updates the passed objects in place and returns the outer list, not a copy.
                for (Securities security : securities) {
                    security.isOptional = statusMap.get(security.getSymbol());
                }
                return securities;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Securities>>>() {
            @Override
            public ObservableSource<? extends List<Securities>> apply(Throwable throwable) throws Exception {
                return Observable.just(securities);
            }
        });
    }

    protected void clearHistory() {
        // A failed delete becomes false and every outcome maps to an empty list, so observers
        // always see cleared history even if the delete failed.
        Observable observable = repositorySearch.delAllHistory()
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.just(false);
                    }
                }).map(new Function<Boolean, List<Securities>>() {
                    @Override
                    public List<Securities> apply(Boolean isSuccess) throws Exception {
                        return Collections.emptyList();
                    }
                }).subscribeOn(Schedulers.io());
        plotHistory.subscribe(observable);
    }

}
