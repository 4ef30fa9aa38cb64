/*
 * Retrofit declaration for the module permission check, which sends a module id as the id query
 * parameter.
 */
package com.telrobex.langya.main.repository;

import com.telrobex.langya.main.model.ModuleAuth;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ModuleApi {

    @GET("v1/home/judge")
    Observable<HttpResult<ModuleAuth>> judgeAuthing(@Query("id") String id);

}
