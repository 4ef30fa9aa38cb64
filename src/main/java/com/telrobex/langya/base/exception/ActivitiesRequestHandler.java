/*
 * Handles an API error by opening a fixed sequence of activities for result and, when they
 * succeed, retrying every request that hit the error in the meantime. onException queues the
 * failing Plot, and only a call made while no chain is running starts one; calls during a chain
 * just add their Plot. Each activity is launched through RxResults. Its result, optionally
 * replaced by the Task's answer, decides whether the next activity opens, whether the queued Plots
 * are retried, or whether the chain stops.
 */
package com.telrobex.langya.base.exception;

import android.app.Activity;
import android.content.Intent;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.exception.ApiExceptions;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;
import com.telrobex.platform.utils.L;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesRequestHandler implements ApiExceptions {

    /**
     * Plots waiting for a retry. Duplicates are skipped, and the list is cleared only when a whole
     * chain succeeds, so a failed chain leaves its Plots queued for the next error.
     */
    protected final List<Plot> listWaiting = new ArrayList<>();
    protected final List<Class<? extends Activity>> listActivity = new ArrayList<>();
    protected Task mTask;
    /**
     * True while a chain of activities is open, so further errors do not start a second chain.
     */
    protected boolean isRequesting;

    public ActivitiesRequestHandler(Task task, Class<? extends Activity>... Activities) {
        // At least one activity is required; a null Task means each activity's own result decides.
        if (Activities == null || Activities.length <= 0) {
            throw new IllegalArgumentException("activities can't be empty!");
        }
        this.mTask = task;
        for (int i = 0, length = Activities.length; i < length; ++i) {
            listActivity.add(Activities[i]);
        }
    }

    public ActivitiesRequestHandler(Class<? extends Activity>... Activities) {
        this(null, Activities);
    }

    @Override
    public Class getType() {
        return CodeException.class;
    }

    @Override
    public void onException(BaseActivity activity, Plot director, Throwable throwable) {
        // The Task hook runs on every error, even when a chain is already running.
        if (mTask != null) {
            mTask.beforeActivityRequest(activity);
        }
        if (director != null && !listWaiting.contains(director)) {
            listWaiting.add(director);
        }

        if (!isRequesting && !listWaiting.isEmpty()) {
            isRequesting = true;
            // A copy is passed because the chain removes entries as it goes, which keeps
            // listActivity intact for the next error.
            requestActivityOrderByInputs(activity, new ArrayList<Class<? extends Activity>>(listActivity));
        }
    }

    private void requestActivityOrderByInputs(final BaseActivity activity, final List<Class<? extends Activity>> activityList) {
        if (activityList.isEmpty()) {
            isRequesting = false;
            return;
        }

        // Taking from the front makes the activities open in the order they were given to the
        // constructor.
        final Class<? extends Activity> cls = activityList.remove(0);
        RxResults.request(activity, new Intent(activity, cls), null)
                .subscribe(new Consumer<RxResult>() {
                    @Override
                    public void accept(RxResult result) throws Exception {
                        // With a Task, its answer replaces the raw result; ORTask, for example,
                        // returns true after a cancelled first screen so that the second one still
                        // opens.
                        boolean isOkAndCar = result.isOK;
                        if (mTask != null) {
                            isOkAndCar = mTask.afterActivityRequested(activity, cls, result.isOK);
                        }
                        L.d(" isOk:%s isContinue:%s", result.isOK, isOkAndCar);

                        if (isOkAndCar) {
                            if (!activityList.isEmpty()) {
                                requestActivityOrderByInputs(activity, activityList);
                                return;
                            }
                            //执行完成
                            List<Plot> retrying = new ArrayList<>(listWaiting);
                            listWaiting.clear();
                            for (Plot director : retrying) {
                                director.retry(true);
                            }
                        }
                        // Reached after the last activity or after a step that returned false; in
                        // the false case, the queued Plots stay in listWaiting without a retry.
                        isRequesting = false;
                    }
                });
    }


    /**
     * Hooks around a chain: beforeActivityRequest runs on every error, and afterActivityRequested
     * decides after each activity whether the chain goes on and, after the last one, whether the
     * queued requests retry.
     */
    public interface Task {

        void beforeActivityRequest(BaseActivity activity);

        /**
         * @return true表示下一个界面依然需要执行该拦截器
         */
        boolean afterActivityRequested(BaseActivity activity, Class<? extends Activity> cls, boolean isOk);

    }


}
