/*
 * Runs repeating jobs, keyed by a plot's key, on a Handler while this condition is current. A job
 * added for a plot is re-posted after its duration each time the plot reports a result, so the
 * next poll waits for the previous request to finish. onCurrent posts every job after
 * delayOnCurrent, onBackward removes every pending post, and nothing is posted while the condition
 * is not current.
 */
package com.telrobex.stock.quote;

import android.app.Application;
import android.os.Handler;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.stock.database.StockDBRepository;
import com.telrobex.stock.repository.QuoteRepository;
import com.telrobex.stock.repository.SelroBexRepository;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QuotesCondition extends Condition {

    /**
     * Maps each key to a pair of (delay in milliseconds used by awakeTask, job), with one entry
     * per key.
     */
    protected Map<String, Pair<Integer, Runnable>> mapPolling;

    protected Handler handlerPolling;

    protected QuoteRepository repositoryQuote = new QuoteRepository();

    protected SelroBexRepository selroBexRepository = new SelroBexRepository();

    protected StockDBRepository stockDBRepository = new StockDBRepository();

    public void setDelayOnCurrent(int delayOnCurrent) {
        this.delayOnCurrent = delayOnCurrent;
    }

    /**
     * Delay applied to every job when onCurrent runs. The default 0 posts them at once, while 500
     * would run each one half a second later.
     */
    private int delayOnCurrent = 0;

    private boolean isCurrent;

    public QuotesCondition(Application application) {
        super(application);
    }

    public void addPollingTask(Plot plot, LifecycleOwner lin, int duration) {
        addPollingTask(plot, lin, duration, new Runnable() {
            @Override
            public void run() {
                plot.retry(true);
            }
        });
    }

    public void addPollingTask(Plot plot, LifecycleOwner lin, int duration, Runnable job) {

        // Plots with equal keys share one entry, and the later call replaces the earlier job.
        final String key = String.valueOf(plot.getKey());

        // The Boolean is ignored: any reported result re-posts the job after its duration.
        plot.addResultor(lin, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                awakeTask(key);
            }
        });

        addPollingTask(key, duration, job);
    }

    public void addPollingTask(String key, int duration, Runnable job) {

        // The no-argument Handler binds to the calling thread's Looper, so the first call must
        // come from a thread that has one, and all jobs run there.
        if (mapPolling == null) {
            mapPolling = new HashMap<>(3);
            handlerPolling = new Handler();
        }

        // Re-adding a key replaces its pair; a post already queued with the old Runnable is
        // dropped, and the new one is queued in its place.
        Pair<Integer, Runnable> old = mapPolling.put(key, new Pair<>(duration, job));
        // A new key is not posted here; its first run waits for a plot result or for onCurrent.
        if (old != null) {
            handlerPolling.removeCallbacks(old.second);
            // The new job takes the place of the dropped run.
            awakeTask(key);
        }
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    /**
     * A negative delay means the stored duration is used. Any pending post is removed first, so a
     * key never has two queued runs. With a duration of 3000, awakeTask(key) runs the job in 3 s
     * and awakeTask(key, 0) runs it at once.
     */
    public void awakeTask(String key, int delay) {

        if (!isCurrent) {
            return;
        }

        if (mapPolling == null || mapPolling.isEmpty()||!mapPolling.containsKey(key)) {
            return;
        }

        Pair<Integer, Runnable> pair = mapPolling.get(key);
        handlerPolling.removeCallbacks(pair.second);
        handlerPolling.postDelayed(pair.second, delay < 0 ? pair.first : delay);

    }

    public void awakeTask(String key) {
        awakeTask(key, -1);
    }

    /**
     * Skipped while a request is in flight. If the task was added with this plot, that request's
     * result re-posts the job through the observer.
     */
    public void awakeTask(Plot plot) {

        if(plot.isRequesting()){
            return;
        }

        awakeTask(String.valueOf(plot.getKey()));
    }

    /**
     * Removes only the pending post. The entry stays, so awakeTask or onCurrent can restart it.
     */
    public void sleepTask(String key) {

        if (mapPolling == null || mapPolling.isEmpty()||!mapPolling.containsKey(key)) {
            return;
        }

        Pair<Integer, Runnable> pair = mapPolling.get(key);

        handlerPolling.removeCallbacks(pair.second);
    }

    /**
     * Drops the entry, so later awake calls for this key do nothing. The plot's result observer
     * stays attached but finds no entry.
     */
    public void removeTask(Plot plot) {

        if (plot == null) {
            return;
        }

        if (mapPolling == null || mapPolling.isEmpty()) {
            return;
        }

        if (!mapPolling.containsKey(String.valueOf(plot.getKey()))) {
            return;
        }

        String key = String.valueOf(plot.getKey());

        handlerPolling.removeCallbacks(mapPolling.get(key).second);
        mapPolling.remove(key);

    }

    public void sleepTask(Plot plot) {
        plot.cancel();
        sleepTask(String.valueOf(plot.getKey()));
    }

    /**
     * The flag is set before the loop because awakeTask returns early while it is false.
     */
    public void onCurrent() {
        isCurrent = true;

        if (mapPolling == null || mapPolling.isEmpty()) {
            return;
        }

        Iterator<String> iterator = mapPolling.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            awakeTask(key, delayOnCurrent);
        }

    }

    public void onBackward() {
        isCurrent = false;

        if (mapPolling == null || mapPolling.isEmpty()) {
            return;
        }

        Iterator<String> iterator = mapPolling.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();

            sleepTask(key);
        }
    }
}
