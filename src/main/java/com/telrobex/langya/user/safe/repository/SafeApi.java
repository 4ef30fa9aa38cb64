/*
 * Retrofit endpoints for identity checks and login-phone changes. Each request carries the
 * REDIRECT header and sends all its arguments as query parameters. Each returns an Observable of
 * HttpResult wrapping a String.
 */
package com.telrobex.langya.user.safe.repository;

import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SafeApi {
    String REDIRECT="redirect-alias:user-java";
    @Headers(REDIRECT)
    @GET("/app/v1/identity")
    Observable<HttpResult<String>> verify(@Query("mobile")String phone, @Query("num")String num);

    @Headers(REDIRECT)
    @GET("/app/v1/change_num")
    Observable<HttpResult<String>> changeLoginPhone(@Query("mobile")String phone, @Query("code")String code);

    /**
     * This overload of verify adds a code parameter and calls the identity2 path instead of
     * identity.
     */
    @Headers(REDIRECT)
    @GET("/app/v1/identity2")
    Observable<HttpResult<String>> verify(@Query("mobile")String phone, @Query("num")String num, @Query("code")String code);
}
