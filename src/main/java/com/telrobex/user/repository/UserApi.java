/*
 * Retrofit declarations for two form-encoded POST calls: one asks for a code for a number, the
 * other binds a number using a code. Each returns the raw HttpResult stream.
 */
package com.telrobex.user.repository;

import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    @FormUrlEncoded
    @POST("v3/phone-code/get-code")
    Observable<HttpResult> identifyingCode(@Field("mobile") String mobile, @Field("m") String action, @Field("force_bind") int forceBind);

    @FormUrlEncoded
    @POST("v3/user/bind-mobile")
    Observable<HttpResult> bindMobile(@Field("mobile") String mobile, @Field("code") String code, @Field("force") int force);
}
