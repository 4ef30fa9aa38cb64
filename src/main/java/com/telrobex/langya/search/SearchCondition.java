/*
 * Runs a paged keyword search and publishes each result on plotPaging. observerKey takes a new key
 * and either posts an empty page for a blank key, or builds the highlight markup and fetches page
 * 1 through searchUpdating. searchPaging() fetches the following page and prepends the items
 * already shown. Subclasses supply the request in searchPaging(key, next) and rework each page in
 * traversePaging before it is published.
 */
package com.telrobex.langya.search;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.telrobex.langya.search.model.SPaging;
import com.telrobex.langya.search.repository.SearchRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public abstract class SearchCondition<T> extends Condition
{
    public SearchCondition(Application application) {
        super(application);
    }

    public final Plot<SPaging<T>> plotPaging = new Plot<>();

    protected String queryKey;

    protected String highlightQueryKey;

    protected SearchRepository repositorySearch;

    public void setRepository(SearchRepository repository) {
        this.repositorySearch = repository;
    }

    public String getKey() {
        return queryKey;
    }

    public String getHighlightKey() {
        return highlightQueryKey;
    }

    /**
     * Case-sensitive: with key "pp", "Apple" becomes "A", then "pp" wrapped in the font markup,
     * then "le". Text without the key comes back unchanged, and empty text gives null.
     */
    protected String getHighlight(String text) {
        if (!TextUtils.isEmpty(text)) {
            // literal replacement, the key may contain regex characters such as '*'
            return text.replace(getKey(), getHighlightKey());
        }
        return null;
    }

    /**
     * Strips markup by parsing the text as HTML and keeping only its plain characters; empty text
     * gives null, which getHighlight and getSpanned also pass through as null.
     */
    protected String clearHtml(String text) {
        Spanned spanned = getSpanned(text);
        if (spanned != null) {
            return spanned.toString();
        }
        return null;
    }

    public Spanned getSpanned(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return Html.fromHtml(text);
    }

    public final Observer<String> observerKey = new Observer<String>() {
        @Override
        public void onChanged(String key) {
            boolean changed = !TextUtils.equals(queryKey, key);
            L.d("onChanged[%s] newKey:%s", changed, key);
            queryKey = key;
            // A blank key cancels the running request and posts an empty page, so the list clears
            // and shows the empty state instead of stale results.
            if (TextUtils.isEmpty(queryKey)) {
                plotPaging.cancel();
                plotPaging.postValue(new SPaging<>());
            }
            else {
                highlightQueryKey = String.format("<font color='#E74932'>%s</font>", queryKey);
                searchUpdating();
            }
        }
    };

    public void searchUpdating()
    {
        // Always starts over at page 1, cancelling first so that only the newest query's request
        // is subscribed on plotPaging.
        plotPaging.cancel();

        Observable<SPaging<T>> observable = searchPaging(queryKey, 1).map(new Function<SPaging<T>, SPaging<T>>() {
            @Override
            public SPaging<T> apply(SPaging<T> paging) throws Exception {
                traversePaging(paging);
                return paging;
            }
        }).subscribeOn(Schedulers.io());

        plotPaging.subscribe(observable);
    }

    protected void traversePaging(SPaging<T> paging) {
        if (paging.isEmpty()) {
            return;
        }
    }

    public void searchPaging() {
        // Ignores load-more while a request is pending, so two scrolls cannot fetch the same page
        // twice.
        if (plotPaging.isRequesting()) {
            return;
        }

        SPaging<T> paging = plotPaging.getValue();
        // With page 2 shown, the next request is page 3; with nothing published yet, it is page 1.
        int next = paging != null ? paging.page + 1 : 1;
        Observable<SPaging<T>> observable = searchPaging(queryKey, next)
                .map(new Function<SPaging<T>, SPaging<T>>() {
                    @Override
                    public SPaging<T> apply(SPaging<T> paging) throws Exception {
                        traversePaging(paging);
                        SPaging<T> preview = plotPaging.getValue();
                        if (preview != null && !preview.isEmpty()) {
                            if (paging.list == null) {
                                paging.list = new ArrayList<>();
                            }
                            // Prepends the shown items, so the published page carries the whole
                            // list so far: 20 shown plus 20 new gives 40, with page taken from the
                            // new response.
                            paging.list.addAll(0, preview.list);
                        }
                        return paging;
                    }
                })
                .subscribeOn(Schedulers.io());

        plotPaging.subscribe(observable);
    }

    protected abstract Observable<SPaging<T>> searchPaging(String key, int next);
}
