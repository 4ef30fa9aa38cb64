/*
 * Retrofit declarations for a teacher's detail and four paged lists, all keyed by the teacher id
 * tId. The list calls also take sinceTime as a string query value. Every call returns an RxJava
 * Observable of HttpResult wrapping the payload, and MasterRepository unwraps it.
 */
package com.telrobex.langya.master.repository;

import com.telrobex.langya.master.model.Article;
import com.telrobex.langya.master.model.Course;
import com.telrobex.langya.master.model.MPaging;
import com.telrobex.langya.master.model.Master;
import com.telrobex.langya.master.model.Program;
import com.telrobex.langya.master.model.Video;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MasterApi {

    @GET(value = "v1/teacher/detail")
    Observable<HttpResult<Master>> infoMaster(
            @Query(value = "tId") String tId
    );

    /**
     * Only this request sends the redirect-alias:cms-java header; the other three list calls send
     * no extra header, so keep it when editing this endpoint.
     */
    @GET(value = "v1/teacher/article-list")
    @Headers(value = {"redirect-alias:cms-java"})
    Observable<HttpResult<MPaging<Article>>> articlePaging(
            @Query(value = "tId") String tId,
            @Query(value = "sinceTime") String sinceTime
    );

    @GET(value = "v1/teacher/live-list")
    Observable<HttpResult<MPaging<Program>>> livePaging(
            @Query(value = "tId") String tId,
            @Query(value = "sinceTime") String sinceTime
    );

    @GET(value = "v1/teacher/video-list")
    Observable<HttpResult<MPaging<Video>>> videoPaging(
            @Query(value = "tId") String tId,
            @Query(value = "sinceTime") String sinceTime
    );

    @GET(value = "v1/teacher/course-list")
    Observable<HttpResult<MPaging<Course>>> coursePaging(
            @Query(value = "tId") String tId,
            @Query(value = "sinceTime") String sinceTime
    );
}
