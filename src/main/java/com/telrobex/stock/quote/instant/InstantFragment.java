/*
 * Polls quotes for the symbols a subclass supplies, for as long as the fragment is current.
 * onCurrent posts runnableInstant, which calls InstantCondition.startQuotes. On success, the
 * Character registered on plotQuotes merges the result into mapQuotesCache, passes it to
 * onInstantQuotes and reposts the runnable; on failure it only reposts. The loop runs until
 * onBackward removes the pending post and cancels the plot. The delay is 3 s, stretched to 15 s
 * once every held quote is closed.
 */
package com.telrobex.stock.quote.instant;

import android.os.Bundle;
import android.os.Handler;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.stock.model.Quote;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InstantFragment extends BaseFragment {

    /**
     * In milliseconds; intervalTime multiplies it by 5 for the all-closed case.
     */
    private static final int TIME_INTERVAL = 3 * 1000;

    private InstantCondition conditionInstant;

    private Handler handlerPost;
    private final Map<String, Quote> mapQuotesCache;

    public InstantFragment() {
        super();
        // new Handler() binds to the Looper of the thread constructing the fragment, so polls run
        // on that thread.
        this.handlerPost = new Handler();
        this.mapQuotesCache = new HashMap<>();
    }

    private Character<Map<String, Quote>> characterQuotes = new Character<Map<String, Quote>>() {

        @Override
        public void onSuccess(Map<String, Quote> quotes) {
            mapQuotesCache.putAll(quotes);
            onInstantQuotes(quotes);
            //间隔询价
            startQuotes(intervalTime());
        }

        @Override
        public void onFail(Throwable error) {
            //间隔询价
            startQuotes(intervalTime());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // conditionInstant stays null until this runs, and startQuotes' runnable and stopQuotes
        // dereference it, so this must happen first.
        this.conditionInstant = Life.condition(this, InstantCondition.class);
        this.conditionInstant.plotQuotes.add(this, characterQuotes);
        super.onActivityCreated(savedInstanceState);
    }

    protected void startQuotes(int timeDelay) {
        // Removing first keeps at most one poll pending, so a callback arriving while a post is
        // queued cannot double the rate. Once the fragment is no longer current, the loop stops
        // here.
        this.handlerPost.removeCallbacks(runnableInstant);
        if (!isCurrent()) {
            return;
        }
        this.handlerPost.postDelayed(runnableInstant, timeDelay);
    }

    protected void stopQuotes() {
        this.handlerPost.removeCallbacks(runnableInstant);
        this.conditionInstant.stopQuotes();
    }

    protected int intervalTime() {
        // Decides from the value held by plotQuotes, not from mapQuotesCache.
        return isQuotesClosed(conditionInstant.plotQuotes.getValue()) ?
                TIME_INTERVAL * 5 : TIME_INTERVAL;
    }

    //检测所有行情是否都处于关闭状态
    private boolean isQuotesClosed(Map<String, Quote> quotes) {
        // Null or empty counts as not closed, so with no data yet the short interval applies. Each
        // closed quote lowers count: 3 quotes with 2 closed leaves 1, so the result is false and
        // the delay is 3000 ms.
        Collection<Quote> values = quotes != null ? quotes.values() : null;
        if (values == null || values.isEmpty()) {
            return false;
        }
        int count = values.size();
        for (Quote value : values) {
            count = value.isClosed() ? count - 1 : count;
        }
        return count == 0;
    }

    private Runnable runnableInstant = new Runnable() {

        @Override
        public void run() {
            conditionInstant.startQuotes(getSymbols());
        }
    };

    @Override
    public void onCurrent() {
        startQuotes(0);
    }

    @Override
    public void onBackward() {
        stopQuotes();
    }

    /**
     * Returns the live map, not a copy. putAll never removes entries, so a symbol dropped from
     * getSymbols keeps its last quote here.
     */
    public Map<String, Quote> getQuotesCache() {
        return mapQuotesCache;
    }

    protected abstract List<String> getSymbols();

    protected abstract void onInstantQuotes(Map<String, Quote> quotes);
}
