/*
 * Retrofit definitions for two paged search endpoints, one for securities and one for articles.
 * Each sends the query text and page number as URL query parameters and returns an RxJava
 * Observable of an HttpResult wrapping an SPaging. The article call also sends a fixed
 * redirect-alias header.
 */
package com.telrobex.langya.search.repository;

import com.telrobex.langya.search.model.Essay;
import com.telrobex.langya.search.model.SPaging;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("v1/home/search-stock")
    Observable<HttpResult<SPaging<Securities>>> securitiesPaging(@Query("query") String symbol, @Query("page") int page);

    @GET("v1/home/articles")
    @Headers("redirect-alias:cms-java")
    Observable<HttpResult<SPaging<Essay>>> informationPaging(@Query("query") String query, @Query("page") int page);
}
