/*
 * Declares the Retrofit endpoints for simulated trading. Each method returns an RxJava Observable
 * of the server's HttpResult wrapper, and every request carries the same redirect-alias header.
 * GET calls send their arguments as query parameters, and POST calls send them as form-encoded
 * fields. The repository wraps these calls and strips the HttpResult wrapper.
 */
package com.telrobex.stock.quote.simulatedTrading.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancelResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedPosition;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedUser;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SimulatedApi {
    /**
     * Takes no parameters and returns the account record.
     */
    @GET("/stock_trade/user_account")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<SimulatedUser>> getUserInfo();

    /**
     * All three query values are sent as given; a null argument is left out of the query by
     * Retrofit.
     */
    @GET("/stock_trade/get_stock_info")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<SimulatedStock>> getStockInfo(@Query("accountId")String accountId,
                                                        @Query("codeType")String codeType,
                                                        @Query("stockCode")String stockCode);

    /**
     * Same query parameters as getStockInfo, but it returns the holding for that stock.
     */
    @GET("/stock_trade/get_stock_position")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<SimulatedPosition>> getStockPosition(@Query("accountId")String accountId,
                                                              @Query("codeType")String codeType,
                                                              @Query("stockCode")String stockCode);

    /**
     * Places an order; orderNum is sent as decimal text and orderPrice is sent unchanged as a
     * string.
     */
    @FormUrlEncoded
    @POST("/stock_trade/add_order")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<String>> order(@Field("accountId")String accountId,
                                         @Field("codeType")String codeType,
                                         @Field("stockCode")String stockCode,
                                         @Field("inout")String inout,
                                         @Field("orderNum")int orderNum,
                                         @Field("orderPrice")String orderPrice);

    /**
     * Looks up a single order by account and order number.
     */
    @GET("/stock_trade/get_stock_order")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<SimulatedOrder>> getOrderStatus(@Query("accountId")String accountId,
                                                          @Query("orderNo")String orderNo);

    /**
     * The result is a raw HttpResult with no payload type, so the repository uses
     * StringTransformer for it.
     */
    @FormUrlEncoded
    @POST("/stock_trade/withdraw_order")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult> cancelOrder(@Field("orderNo")String orderNo);

    /**
     * Returns the account's order lists wrapped in SimulatedCancelResult.
     */
    @GET("/stock_trade/get_withdraw_order")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<SimulatedCancelResult>> getOrders(@Query("accountId")String accountId);
}
