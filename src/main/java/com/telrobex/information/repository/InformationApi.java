/*
 * Retrofit interface for information feeds: theme articles, flash news, tag-filtered articles and
 * followed articles, all sent with the REDIRECT_CMS header. Paged requests take sinceTime as a
 * string, so callers can send an empty value when no cursor exists.
 */
package com.telrobex.information.repository;

import com.telrobex.information.model.FlashNews;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface InformationApi {
    /**
     * Used as a raw header line; Retrofit splits it at the first colon into header redirect-alias
     * with value cms-java.
     */
    String REDIRECT_CMS = "redirect-alias:cms-java";

    @GET("v1/article/theme-articles")
    @Headers({REDIRECT_CMS})
    Observable<HttpResult<IPaging<Information>>> themeList(@Query("sinceTime") String since);

    @GET("v1/flashnews/list")
    @Headers({REDIRECT_CMS})
    Observable<HttpResult<List<FlashNews>>> flashNewsList(@Query("pageFrom") String pageFrom);



    @GET("v1/article/article-list")
    @Headers({REDIRECT_CMS})
    Observable<HttpResult<IPaging<Information>>> informationPaging(@Query("tagIds") String tagIds ,@Query("sinceTime") String sinceTime);

    @GET("v1/article/follow-articles")
    @Headers({REDIRECT_CMS})
    Observable<HttpResult<IPaging<Information>>> optionalList(@Query("sinceTime") String sinceTime);
}
