/*
 * Retrofit interface for topics: the topic list, one topic's detail by topicId, and a topic's
 * articles paged by sinceTime, all sent with the REDIRECT_CMS header from InformationApi.
 */
package com.telrobex.information.repository;

import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.information.model.Topic;
import com.telrobex.information.model.Topics;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface TopicApi {

    @GET("v1/article/topic-list")
    @Headers({InformationApi.REDIRECT_CMS})
    Observable<HttpResult<Topics>> topicPaging();


    @GET("v1/article/topic-detail")
    @Headers({InformationApi.REDIRECT_CMS})
    Observable<HttpResult<Topic>> infoDetail(@Query("topicId") String id);


    @GET("v1/article/topic-article-list")
    @Headers({InformationApi.REDIRECT_CMS})
    Observable<HttpResult<IPaging<Information>>> articlePaging(@Query("topicId") String id ,@Query("sinceTime") String sinceTime);

}
