/*
 * Retrofit declaration of the home-core endpoint, whose body arrives wrapped in HttpResult.
 */
package com.telrobex.vipteam.vicevip.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.vipteam.vicevip.model.ViceCore;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ViceApi {

    @GET("/v2/core-home/index")
    Observable<HttpResult<ViceCore>> getHomeCore();
}
