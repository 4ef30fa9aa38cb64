/*
 * Retrofit declares the strategy room endpoints here. Each method's parameters become query
 * parameters, and each call returns an Observable of an HttpResult wrapping the payload. The news
 * call sends sinceTime as a String, and the two detail overloads differ only by the extra
 * createdTime query. Both detail calls add a "redirect-alias" header.
 */
package com.telrobex.strategy.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.strategy.model.News;
import com.telrobex.strategy.model.SPaging;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.model.StrategyStock;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The newsPaging parameter named noticeTime fills the "noticeType" query. The long named id in the
 * second strategyStock fills "createdTime".
 */
public interface StrategyApi {

    /** 高手战略信息 */
    @GET("v2/vip/strategyroom/info")
    Observable<HttpResult<Strategy>> infoStrategy(@Query("roomId") String id);

    /** 高手战略组合列表 */
    @GET("v1/vip/strategyroom/selected-combination")
    Observable<HttpResult<List<Strategy.Selected>>> combination(@Query("roomId") String id);

    /** 高手战略入选组合的历史入选股列表 */
    @GET("v2/vip/strategyroom/history")
    Observable<HttpResult<List<Strategy.Selected>>> combinationHistory(@Query("roomId") String id,@Query("page") int page,@Query("pageSize") int pageSize);

    /** 高手战略快报的无上限分页——sinceTime */
    @GET("v2/home/notice")
    Observable<HttpResult<SPaging<News>>> newsPaging(@Query("roomId") String id, @Query("sinceTime") String sinceTime, @Query("noticeType") String noticeTime);

    /** 高手战略组合内的股票详情结构体 */
    @Headers({"redirect-alias:cms-api-java"})
    @GET("v1/vip/strategyroom/detail/new")
    Observable<HttpResult<StrategyStock>> strategyStock(@Query("rid") String rid, @Query("symbol") String symbol);

    /** 高手战略组合内的股票详情结构体 */
    @Headers({"redirect-alias:cms-api-java"})
    @GET("v1/vip/strategyroom/detail/new")
    Observable<HttpResult<StrategyStock>> strategyStock(@Query("rid") String rid, @Query("symbol") String symbol, @Query("createdTime") long id);

}
