/*
 * Holder that turns CourseRepository calls into Plot values the UI observes. Each load method
 * takes a repository Observable, moves its subscription to the IO scheduler and hands it to one of
 * the public Plot fields. teacherFollow and teacherUnFollow instead return a fresh Plot on each
 * call. getVipIndexAndStrategyRoomList chains the home index request with a zipped pair of VIP and
 * strategy room requests and merges their items into one list. Every call builds a new request
 * chain, so methods may be called again to reload.
 */
package com.telrobex.course.repository;

import android.app.Application;

import com.telrobex.course.model.ADData;
import com.telrobex.course.model.CourseArticleLiveBean;
import com.telrobex.course.model.CourseData;
import com.telrobex.course.model.CourseMultiple;
import com.telrobex.course.model.CourseRefundData;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.course.model.CourseTabData;
import com.telrobex.course.model.CourseVipBean;
import com.telrobex.course.model.TeacherFollowData;
import com.telrobex.course.model.ViewPointExpressBean;
import com.telrobex.course.model.ViewPointExpressData;
import com.telrobex.course.model.VipMainData;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseCondition  extends Condition {

    /**
     * Made with the no-argument constructor, which gets the API from ApiManager; a subclass can
     * reassign this protected field.
     */
    protected CourseRepository repositoryCourse = new CourseRepository();

    /**
     * getCourseList and getCoreCourseList both post into this one Plot, so observers cannot tell
     * the two lists apart from the Plot alone.
     */
    public final Plot<CourseData> plotMyCourse = new Plot<>();
    public final Plot<CourseTabData> plotCourseTabs = new Plot<>();
    public final Plot<VipMainData> plotLive = new Plot<>();
    public final Plot<ViewPointExpressData> plotViewPoint = new Plot<>();
    public final Plot<List<CourseServiceData>> plotOnLineService = new Plot<>();
    public final Plot<CourseServiceData> plotOverService = new Plot<>();
    public final Plot<CourseRefundData> plotRefundInfo = new Plot<>();
    public final Plot<String> plotRefund = new Plot<>();
    public final Plot<ADData> plotAD = new Plot<>();
    public final Plot<TeacherFollowData> plotTeacherList = new Plot<>();
    /**
     * Receives the merged result from getVipIndexAndStrategyRoomList.
     */
    public final Plot<CourseMultiple> plotCourseVipList = new Plot<>();
    public final Plot<Object> plotTeacherFollow = new Plot<>();
    public final Plot<Object> plotTeacherUnFollow = new Plot<>();



    public CourseCondition(Application application) {
        super(application);
    }


    public void getCourseList() {
        final Observable<CourseData> observable
                = repositoryCourse.getCourseList().subscribeOn(Schedulers.io());
        // subscribeOn puts the request on RxJava's IO pool; which thread observers get the result
        // on is left to Plot.
        plotMyCourse.subscribe(observable);
    }

    public void getCoreCourseList() {
        final Observable<CourseData> observable
                = repositoryCourse.getCoreCourseList().subscribeOn(Schedulers.io());
        plotMyCourse.subscribe(observable);
    }

    public void courseTabs() {
        final Observable<CourseTabData> observable
                = repositoryCourse.courseTabs().subscribeOn(Schedulers.io());
        plotCourseTabs.subscribe(observable);
    }

    /**
     * adId is sent unchanged as the "adId" query parameter.
     */
    public void getCourseAD(int adId) {
        final Observable<ADData> observable
                = repositoryCourse.getCourseAD(adId).subscribeOn(Schedulers.io());
        plotAD.subscribe(observable);
    }


    public void getVipIndex() {
        final Observable<VipMainData> observable
                = repositoryCourse.getVipIndex().subscribeOn(Schedulers.io());
        plotLive.subscribe(observable);
    }

    public void getStrategyRoomList() {
        final Observable<ViewPointExpressData> observable
                = repositoryCourse.getStrategyRoomList().subscribeOn(Schedulers.io());
        plotViewPoint.subscribe(observable);

    }

    /**
     * vip直播 策略室
     */
    public void getVipIndexAndStrategyRoomList() {
        // Runs three requests: the home index first, then the VIP index and strategy room list
        // together. If any of the three fails, the chain ends with an error and no merged value is
        // emitted.
        final Observable<CourseMultiple> observable
                = repositoryCourse.infoMultiple()
        .flatMap(new Function<CourseMultiple, ObservableSource<CourseMultiple>>() {

            @Override
            public ObservableSource<CourseMultiple> apply(CourseMultiple courseMultiple)
                    throws Exception {
                // zip waits for one value from each source and pairs them. Each Retrofit call
                // yields a single response, so the combiner runs once per home index result.
                return Observable.zip(repositoryCourse.getVipIndex()
                ,repositoryCourse.getStrategyRoomList()
                , new BiFunction<VipMainData, ViewPointExpressData, CourseMultiple>() {
                    @Override
                    public CourseMultiple apply(VipMainData vipMainData,
                                                ViewPointExpressData viewPointExpressData)
                            throws Exception {

                        // Items keep this order: article live items with kind 1, then strategy
                        // rooms with kind 2, then watch live items with kind 3. For example, 2
                        // article lives, 1 room and 3 watch lives give 6 entries: indices 0-1, 2
                        // and 3-5.
                        List<CourseVipBean> vipBeans = new ArrayList<>();

                        // A null response or a null list skips that section instead of throwing.
                        if (vipMainData != null && vipMainData.articleLive != null) {
                            for (CourseArticleLiveBean bean : vipMainData.articleLive) {
                                vipBeans.add(new CourseVipBean(bean.cover, bean.title,bean.roomLink ,bean.content
                                ,1 ,bean.type ,bean.teacherInfo));
                            }
                        }

                        if (viewPointExpressData != null && viewPointExpressData.list != null) {
                            for (ViewPointExpressBean bean : viewPointExpressData.list) {
                                // Rooms pass name where live items pass title, and the first flash
                                // news content (or "" when there is none) where live items pass
                                // content. They also pass kind 2, type -1 and an extra roomId
                                // argument.
                                vipBeans.add(new CourseVipBean(bean.cover,  bean.name,bean.roomLink
                                        ,bean.isFlashNewsEmpty()?"":bean.flashnews.get(0).content
                                        ,2,-1
                                        ,bean.roomId ,bean.teacherInfo));
                            }
                        }

                        if (vipMainData != null && vipMainData.watchLive != null) {
                            for (CourseArticleLiveBean bean : vipMainData.watchLive) {
                                vipBeans.add(new CourseVipBean(bean.cover,bean.title, bean.roomLink,bean.content
                                        ,3,bean.type,bean.teacherInfo ));
                            }
                        }

                        // The home index object is modified and re-emitted, so its other fields
                        // from the first request stay alongside the merged list.
                        courseMultiple.vipBeanList = vipBeans;
                        return courseMultiple;
                    }
                });
            }
        })
             .subscribeOn(Schedulers.io());
        // The single subscribeOn at the end applies to the home index request; the inner zipped
        // requests are subscribed from whichever thread delivers that result.
        plotCourseVipList.subscribe(observable);

    }

    public void getOnLineService() {
        final Observable<List<CourseServiceData>> observable
                = repositoryCourse.getOnLineService().subscribeOn(Schedulers.io());
        plotOnLineService.subscribe(observable);

    }

    public void getOverService() {
        final Observable<CourseServiceData> observable
                = repositoryCourse.getOverService().subscribeOn(Schedulers.io());
        plotOverService.subscribe(observable);
    }

    public void refundInfo() {
        final Observable<CourseRefundData> observable
                = repositoryCourse.refundInfo().subscribeOn(Schedulers.io());
        plotRefundInfo.subscribe(observable);
    }

    /**
     * The arguments go to the form fields in the same order. A 200 response with no data arrives
     * here as an empty string, per CourseRepository.refund.
     */
    public void refund(String describe,String orderCode,String applyReason,String phone,
                       String customerId,String type) {
        final Observable<String> observable
                = repositoryCourse.refund(describe, orderCode, applyReason,
                phone, customerId, type).subscribeOn(Schedulers.io());
        plotRefund.subscribe(observable);
    }


    public void teacherList() {

        final Observable<TeacherFollowData> observable
                = repositoryCourse.teacherList().subscribeOn(Schedulers.io());
        plotTeacherList.subscribe(observable);
    }


    /**
     * Each call gets its own Plot, so the caller must observe the returned object. Follows for
     * different teachers share no state here. Code 200 arrives as an empty string.
     */
    public Plot<Object> teacherFollow(String teacherId) {

        final Observable<Object> observable
                = repositoryCourse.teacherFollow(teacherId).subscribeOn(Schedulers.io());
        Plot<Object> plot = new Plot<>();
        plot.subscribe(observable);
        return plot;
    }

    /**
     * Same as teacherFollow but with the un-follow endpoint, again with an empty string for code
     * 200.
     */
    public Plot<Object> teacherUnFollow(String teacherId) {

        final Observable<Object> observable
                = repositoryCourse.teacherUnFollow(teacherId).subscribeOn(Schedulers.io());
        Plot<Object> plot = new Plot<>();
        plot.subscribe(observable);
        return plot;
    }
}
