/*
 * Retrofit endpoints for the account cancellation flow: send a verification code to a mobile
 * number, verify that number with the code, then cancel the account. Each returns an Observable of
 * HttpResult<String>, and each carries the REDIRECT header.
 */
package com.telrobex.langya.user.cancellation.repository;

import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CancelApi {
    /**
     * Retrofit splits this entry at the first colon, so each request gets a header named
     * redirect-alias with the value user-java.
     */
    String REDIRECT = "redirect-alias:user-java";

    /**
     * 获取验证码
     */
    @Headers(REDIRECT)
    @FormUrlEncoded
    @POST("/common/v1/send_verify")
    Observable<HttpResult<String>> getCode(@Field("mobile") String mobile);

    /**
     * 身份验证
     */
    @Headers(REDIRECT)
    @GET("/app/v1/verify")
    Observable<HttpResult<String>> identify(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 注销账号
     */
    @Headers(REDIRECT)
    @GET("/app/v1/cancellation")
    Observable<HttpResult<String>> cancel();
}
