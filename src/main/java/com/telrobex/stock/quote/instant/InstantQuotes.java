/*
 * Runs the same timed polling loop as InstantFragment for an activity host, taking symbols from a
 * Callback and delivering results back to it. toLife must be called before polling or stopping,
 * since it fetches the activity's InstantCondition and registers characterQuotes on its
 * plotQuotes. Each success or failure reposts runnableInstant after intervalTime(). stopQuotes
 * removes the pending post and cancels the plot request.
 */
package com.telrobex.stock.quote.instant;

import android.os.Handler;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.stock.model.Quote;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstantQuotes {

    private InstantCondition conditionInstant;

    private int timeInterval;
    private int timeDelayWhenWake;

    private Handler handlerPost;
    private final Map<String, Quote> mapQuotesCache;

    /**
     * Starts true; while it is false, startQuotes schedules nothing.
     */
    private boolean isHostForeground = true;

    public InstantQuotes(Callback callback) {
        super();
        this.handlerPost = new Handler();
        this.callback = callback;
        this.mapQuotesCache = new HashMap<>();
        // Base poll delay in milliseconds; the all-closed case uses five times this, 15000.
        this.timeInterval = 3 * 1000;
        this.timeDelayWhenWake = 0;
    }

    public void toLife(BaseActivity activity) {
        this.conditionInstant = Life.condition(activity, InstantCondition.class);
        this.conditionInstant.plotQuotes.add(activity, characterQuotes);
    }

    private Character<Map<String, Quote>> characterQuotes = new Character<Map<String, Quote>>() {

        @Override
        public void onSuccess(Map<String, Quote> quotes) {
            // Results pass straight to the callback before the next poll is scheduled.
            callback.onInstantQuotes(quotes);
            //间隔询价
            startQuotes(intervalTime());
        }

        @Override
        public void onFail(Throwable error) {
            //间隔询价
            startQuotes(intervalTime());
        }
    };

    public void startQuotes(int timeDelay) {
        // Clearing first keeps a single poll pending however many callbacks arrive.
        this.handlerPost.removeCallbacks(runnableInstant);
        if (!isHostForeground) {
            return;
        }
        this.handlerPost.postDelayed(runnableInstant, timeDelay);
    }

    public void stopQuotes() {
        this.handlerPost.removeCallbacks(runnableInstant);
        this.conditionInstant.stopQuotes();
    }

    protected int intervalTime() {
        return isQuotesClosed(conditionInstant.plotQuotes.getValue()) ?
                timeInterval * 5 : timeInterval;
    }

    //检测所有行情是否都处于关闭状态
    private boolean isQuotesClosed(Map<String, Quote> quotes) {
        // Null or empty is not treated as closed. With 4 quotes all closed, count falls from 4 to
        // 0 and the delay becomes 15000 ms.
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
            // getSymbols is read on each run, so a changed symbol list takes effect at the next
            // poll.
            conditionInstant.startQuotes(callback.getSymbols());
        }
    };

    public Map<String, Quote> getCache() {
        return mapQuotesCache;
    }

    /**
     * Implemented by the host: getSymbols supplies what to poll, and onInstantQuotes receives each
     * successful map.
     */
    public interface Callback {
        List<String> getSymbols();

        void onInstantQuotes(Map<String, Quote> quotes);
    }

    private final Callback callback;
}
