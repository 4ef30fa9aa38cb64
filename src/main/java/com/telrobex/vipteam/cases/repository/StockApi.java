/*
 * Retrofit endpoint that loads the strategy-room detail for an id, wrapped in HttpResult.
 */
package com.telrobex.vipteam.cases.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.vipteam.cases.model.StockResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StockApi {

	@GET("v2/vip/strategyroom/detail")
	Observable<HttpResult<StockResult>> getStockInfo(@Query("id") String id);

}
