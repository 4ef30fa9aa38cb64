/*
 * Holds one kind of paged list for one teacher and publishes it through plotPaging. The fragment
 * sets the repository first, and observerMaster then follows the master data, reloading from the
 * first page when the teacher's user id changes. extraUpdating fetches with since-time zero and
 * replaces the list. extraPaging fetches from the held page's since-time and appends into the page
 * already held. Subclasses only supply getPaging, which picks the repository call.
 */
package com.telrobex.langya.master.extra;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.telrobex.langya.master.model.MPaging;
import com.telrobex.langya.master.model.Master;
import com.telrobex.langya.master.repository.MasterRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class ExtraCondition<T> extends Condition {

    /**
     * This must be set through setRepository before any fetch, because each subclass's getPaging
     * calls it; ExtraFragment sets it in onCreate.
     */
    protected MasterRepository repositoryMaster;

    public void setRepository(MasterRepository repositoryMaster) {
        this.repositoryMaster = repositoryMaster;
    }

    /**
     * 分页乐章
     */
    public final Plot<MPaging<T>> plotPaging = new Plot<>();

    /**
     * 讲师乐章观察者
     */
    protected final Observer<Master> observerMaster = new Observer<Master>() {
        @Override
        public void onChanged(Master value) {
            // A null master, or one without a teacher, yields a null id, which is still compared
            // and can trigger a reload.
            String idMaster = null;
            if (null != value && null != value.teacher) {
                idMaster = value.teacher.userId;
            }
            Ld("observerMaster old:%s new:%s", ExtraCondition.this.idMaster, idMaster);
            // TextUtils.equals treats two nulls as equal, so repeated emissions of the same
            // teacher, or of no teacher, cause no refetch.
            if (TextUtils.equals(idMaster, ExtraCondition.this.idMaster)) {
                return;
            }
            ExtraCondition.this.idMaster = idMaster;
            extraUpdating();
        }
    };

    /**
     * Holds the teacher id of the last load, compared against on each master change; it is null
     * until the first change arrives.
     */
    protected String idMaster;

    public ExtraCondition(Application application) {
        super(application);
    }

    /**
     * 刷新整个环节
     */
    public void extraUpdating() {
        // The plot's pending request is cancelled before the new first-page request is subscribed,
        // whereas extraPaging returns early while a request is in flight.
        plotPaging.cancel();
        Observable observable = getPaging(idMaster, 0)
                .map(new Function<MPaging<T>, MPaging<T>>() {
                    @Override
                    public MPaging<T> apply(MPaging<T> paging) throws Exception {
                        // appendSize records how many rows this response added; for a fresh first
                        // page of 20 items it is 20.
                        if (!paging.isEmpty()) {
                            paging.appendSize = paging.list.size();
                        }
                        return paging;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotPaging.subscribe(observable);
    }

    /**
     * 加载更多环节
     */
    public void extraPaging() {
        // Only one page is fetched at a time, so a load-more that arrives while a request is
        // running is ignored.
        if (plotPaging.isRequesting()) {
            return;
        }
        MPaging<T> last = plotPaging.getValue();
        // With no page held yet, the fetch starts at zero, the same as a refresh.
        long sinceTime = null != last ? last.sinceTime : 0;
        Observable observable = getPaging(idMaster, sinceTime)
                .map(new Function<MPaging<T>, MPaging<T>>() {
                    @Override
                    public MPaging<T> apply(MPaging<T> paging) throws Exception {
                        // The held page is read again when the reply arrives and merged in place.
                        // For example, with 20 items held and a 10-item reply, it grows to 30
                        // items, takes the reply's sinceTime and gets appendSize 10.
                        MPaging<T> last = plotPaging.getValue();
                        if (null != last && !last.isEmpty()) {
                            // The cursor advances even when the reply is empty, so the next call
                            // asks from the new since-time.
                            last.sinceTime = paging.sinceTime;
                            if (!paging.isEmpty()) {
                                last.list.addAll(paging.list);
                                last.appendSize = paging.list.size();
                            }
                            return last;
                        }
                        // When nothing is held, or the held page is empty, the reply becomes the
                        // whole list, with appendSize 0 if the reply is empty too.
                        paging.appendSize = !paging.isEmpty() ? paging.list.size() : 0;
                        return paging;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotPaging.subscribe(observable);
    }

    /**
     * 获取分页
     * @param idMaster 讲师ID
     * @param sinceTime 起始时间
     * @return 合约
     */
    protected abstract Observable<MPaging<T>> getPaging(String idMaster, long sinceTime);

    /**
     * 打印日志
     * @param format 格式字符串
     * @param args 格式参数
     */
    public void Ld(String format, Object...args) {

    }
}
