/*
 * Retrofit declaration of one GET request that returns the living list wrapped in HttpResult.
 */
package com.telrobex.watch.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.watch.model.Programs;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ProgramApi {

    @GET("/v1/home/living-list")
    Observable<HttpResult<Programs>> listProgram();
}
