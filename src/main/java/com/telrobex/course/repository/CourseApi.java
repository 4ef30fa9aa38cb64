/*
 * Retrofit declaration of the course module's HTTP endpoints; each returns an RxJava Observable of
 * an HttpResult envelope. CourseRepository unwraps the envelope, and CourseCondition schedules the
 * calls. GET methods pass their arguments as query parameters, while POST methods are
 * form-encoded, so each @Field argument travels in the request body. Methods annotated with
 * REDIRECT send that fixed header with each request.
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
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Annotation paths are relative, so Retrofit resolves them against the base URL of the instance
 * that creates this interface.
 */
public interface CourseApi {


    /**
     * Fields in an interface are implicitly public static final, so other classes read them as
     * CourseApi constants.
     */
    String ALIAS_COURSE = "course";
    String HOST_COURSE = "https://course-api.example";
    String REDIRECT = "redirect-alias:user-java";
    String REDIRECT_COURSE = "redirect-alias:course";

    /**
     * 读取课程屮心目录
     *
     */
    @GET("v2/course/course-detail")
    Observable<HttpResult<Course>> infoCourses(
            @Query("courseId") String courseId
            ,@Query("vid") String vid
    );

    /**
     * 我的课程
     */
    @GET("v2/course/course-list")
    Observable<HttpResult<CourseData>> getCourseList();

    /**
     * 核心课程
     */
    @GET("v2/course-core/course-list")
    Observable<HttpResult<CourseData>> getCoreCourseList();


    /**
     * 课程中心顶部tab
     */
    @GET("v1/user/service-tab")
    Observable<HttpResult<CourseTabData>> courseTabs();

    /**
     * 广告位
     */
    @GET("v1/ad/lists")
    Observable<HttpResult<ADData>> getCourseAD(@Query("adId")int adId);

    /**
     * vip直播
     */
    @GET("v1/vip/index")
    Observable<HttpResult<VipMainData>> getVipIndex();

    /**
     * 策略室
     */
    @GET("v1/vip/strategyroom/list")
    Observable<HttpResult<ViewPointExpressData>> getStrategyRoomList();

    /**
     * Home index, with no parameters and no REDIRECT header; CourseCondition issues it first when
     * building the merged VIP list.
     */
    @GET("v1/home/index")
    Observable<HttpResult<CourseMultiple>> infoMultiple();

    /**
     * 在线客服
     */
    @GET("app/v1/customer/service")
    @Headers(REDIRECT)
    Observable<HttpResult<List<CourseServiceData>>> getOnLineService();

    /**
     *结束对话
     */
    @GET("v1/customer/over-list")
    Observable<HttpResult<CourseServiceData>> getOverService();

    /**
     * 退款
     */
    @GET("app/v1/request_refund_order")
    @Headers(REDIRECT)
    Observable<HttpResult<CourseRefundData>> refundInfo();

    /**
     * 我的课程-内容延展接口
     */
    @GET("v1/course/teacher-list")
    Observable<HttpResult<TeacherFollowData>> teacherList();

    /**
     * 退款申请
     */
    @POST("app/v1/customer_refund/create")
    @FormUrlEncoded
    @Headers(REDIRECT)
    Observable<HttpResult<String>> refund(
            @Field("describe") String describe,
            @Field("orderCode") String orderCode,
            @Field("applyReason") String applyReason,
            @Field("phone") String phone,
            @Field("customerId") String customerId,
            @Field("type") String type
    );

    /**
     * 老师关注
     */
    @POST("v1/teacher/follow")
    @FormUrlEncoded
    Observable<HttpResult<Object>> teacherFollow(@Field("tId") String teacherId);

    /**
     * 取消老师关注
     */
    @POST("v1/teacher/un-follow")
    @FormUrlEncoded
    Observable<HttpResult<Object>> teacherUnFollow(@Field("tId") String teacherId);


}
