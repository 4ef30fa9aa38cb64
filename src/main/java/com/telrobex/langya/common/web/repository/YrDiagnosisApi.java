/*
 * Retrofit interface for one GET endpoint that requests a stock diagnosis, sending user id, rid
 * and stock as query parameters and emitting the raw HttpResult through an RxJava Observable.
 */
package com.telrobex.langya.common.web.repository;

import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YrDiagnosisApi {

    @GET("v2/vip/strategyroom/diagnostic-stock")
    Observable<HttpResult> reportDiagnosis(@Query("user_id") int userId,
                                           @Query("rid") String rid,
                                           @Query("stock") String stock);

}
