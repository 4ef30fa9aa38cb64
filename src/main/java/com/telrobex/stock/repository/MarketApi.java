/*
 * Retrofit interface for the market banner endpoint, which returns the ad result wrapped in
 * HttpResult as an RxJava Observable.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.stock.model.AdResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface MarketApi {

    /**
     * 市场banner
     */
    @GET("/v1/ad/market-banner")
    Observable<HttpResult<AdResult>> getMarketBanner();
}
