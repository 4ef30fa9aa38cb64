/*
 * Adapts CourseApi calls into Observables of plain payloads by composing each HttpResult stream
 * with HttpResultTransformer, whose transformer step unwraps the result. CourseCondition
 * subscribes to these and adds the scheduler. refund, teacherFollow and teacherUnFollow override
 * that step so some 200 responses emit an empty string instead of taking the default path. All
 * other codes and all other methods keep the base behavior.
 */
package com.telrobex.course.repository;

import com.telrobex.course.model.ADData;
import com.telrobex.course.model.Course;
import com.telrobex.course.model.CourseData;
import com.telrobex.course.model.CourseMultiple;
import com.telrobex.course.model.CourseRefundData;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.course.model.CourseTabData;
import com.telrobex.course.model.TeacherFollowData;
import com.telrobex.course.model.ViewPointExpressData;
import com.telrobex.course.model.VipMainData;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

import java.util.List;

public class CourseRepository {

    /**
     * Set once by a constructor and read by every method below.
     */
    private CourseApi apiCourse;

    /**
     * Accepts any CourseApi implementation, so one built by hand can replace the Retrofit one.
     */
    public CourseRepository(CourseApi apiCourse) {
        this.apiCourse = apiCourse;
    }

    /**
     * Default path: ApiManager supplies the CourseApi implementation.
     */
    public CourseRepository() {
        this(ApiManager.getApi(CourseApi.class));
    }


    /**
     * courseId and vid go into the query string unchanged; Retrofit leaves out a query parameter
     * whose value is null.
     */
    public Observable<Course> infoCourses(String courseId
            ,String vid
    ) {
        // A new transformer is made per call, so each compose affects only this stream.
        return apiCourse.infoCourses(courseId, vid)
                .compose(new HttpResultTransformer<Course>());
    }


    public Observable<CourseData> getCourseList() {
        return apiCourse.getCourseList()
                .compose(new HttpResultTransformer<CourseData>());
    }

    public Observable<CourseData> getCoreCourseList() {
        return apiCourse.getCoreCourseList()
                .compose(new HttpResultTransformer<CourseData>());
    }

    public Observable<CourseTabData> courseTabs() {
        return  apiCourse.courseTabs()
                .compose(new HttpResultTransformer<CourseTabData>());
    }

    public Observable<ADData> getCourseAD(int adId) {
        return apiCourse.getCourseAD(adId)
                .compose(new HttpResultTransformer<ADData>());
    }

    public Observable<VipMainData> getVipIndex() {
        return  apiCourse.getVipIndex()
                .compose(new HttpResultTransformer<VipMainData>());

    }
    public Observable<ViewPointExpressData> getStrategyRoomList() {
        return  apiCourse.getStrategyRoomList()
                .compose(new HttpResultTransformer<ViewPointExpressData>());

    }

    /**
     * Home index, used as the first step of CourseCondition's merged VIP load.
     */
    public Observable<CourseMultiple> infoMultiple() {
        return apiCourse.infoMultiple()
                .compose(new HttpResultTransformer<CourseMultiple>());
    }

    public Observable<List<CourseServiceData>> getOnLineService() {
        return apiCourse.getOnLineService()
                .compose(new HttpResultTransformer<List<CourseServiceData>>());
    }

    public Observable<CourseServiceData> getOverService() {
        return apiCourse.getOverService()
                .compose(new HttpResultTransformer<CourseServiceData>());
    }

    public Observable<CourseRefundData> refundInfo() {
        return apiCourse.refundInfo()
                .compose(new HttpResultTransformer<CourseRefundData>());
    }

    public Observable<String> refund(String describe,String orderCode,String applyReason,
                                     String phone,String customerId,String type) {
        // The form fields are sent in the order given. The anonymous transformer below applies
        // only to this call.
        return apiCourse.refund(describe, orderCode, applyReason,
                phone, customerId, type)
                .compose(new HttpResultTransformer<String>() {
                    @Override
                    protected String transformer(HttpResult<String> result)
                            throws Exception {
                        // RxJava 2 rejects null items, so a 200 response without data emits ""
                        // instead. For example, code 200 with null data gives "", code 200 with
                        // "ok" goes to the base step, and code 500 goes to the base step.
                        if(result.data == null&&result.code == 200){
                            return "";
                        }
                        return super.transformer(result);
                    }

                });
    }

    public Observable<TeacherFollowData> teacherList() {
        return apiCourse.teacherList()
                .compose(new HttpResultTransformer<TeacherFollowData>());
    }


    public Observable<Object> teacherFollow(String teacherId) {

        return apiCourse.teacherFollow(teacherId)
                .compose(new HttpResultTransformer<Object>() {
                    @Override
                    protected Object transformer(HttpResult<Object> result) throws Exception {

                        // Any 200 gives an empty string whatever the data holds, so callers never
                        // see a payload for code 200. Other codes fall through to the base step.
                        if(result.code == 200){
                            return "";
                        }
                        return super.transformer(result);
                    }
                });
    }


    public Observable<Object> teacherUnFollow(String teacherId) {

        return apiCourse.teacherUnFollow(teacherId)
                .compose(new HttpResultTransformer<Object>() {
                    @Override
                    protected Object transformer(HttpResult<Object> result) throws Exception {

                        // Same rule as teacherFollow: code 200 maps to an empty string, and other
                        // codes take the base step.
                        if(result.code == 200){
                            return "";
                        }
                        return super.transformer(result);
                    }
                });
    }
}
