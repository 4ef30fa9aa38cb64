/*
 * Retrofit interface for article actions: collecting, fetching detail, liking and batch-checking
 * stocks, each returning an RxJava Observable of the wrapped HttpResult.
 */
package com.telrobex.information.repository;

import com.telrobex.information.model.InformationArticle;
import com.telrobex.information.model.RelevantStock;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InfomationArticleApi {

    /**
     * Form-encoded POST, so articleId travels in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("v1/article/collect")
    Observable<HttpResult<Object>> collect(@Field("articleId") String id);

    @GET("v1/article/detail")
    @Headers({InformationApi.REDIRECT_CMS})
    Observable<HttpResult<InformationArticle>> generalArticle(@Query("articleId") String articleId);

    @FormUrlEncoded
    @POST("v1/article/like")
    Observable<HttpResult<String>> like(@Field("oid") int oid, @Field("type") int type);


    /**
     * All tickets go as one form field, so several codes must already be joined into a single
     * string.
     */
    @FormUrlEncoded
    @POST("v1/mystock/check-batch")
    Observable<HttpResult<List<RelevantStock>>> checkBatch(@Field("tickets") String tickets);
}
