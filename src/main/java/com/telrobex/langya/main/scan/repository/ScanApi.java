/*
 * Retrofit declarations for the two form-encoded POST calls of a QR scan flow: one reports a
 * scanned uuid, the other confirms or rejects it. Each returns an Observable of HttpResult.
 */
package com.telrobex.langya.main.scan.repository;

import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ScanApi {

    String REDIRECT = "redirect-alias:user-java";

    @FormUrlEncoded
    @Headers(REDIRECT)
    @POST("passport/v1/qr_scan")
    Observable<HttpResult<Object>> scan(@Field("uuid") String uuid);

    /**
     * isConfirm goes out as a plain form string; this interface does not restrict its values.
     */
    @FormUrlEncoded
    @Headers(REDIRECT)
    @POST("passport/v1/qr_confirm")
    Observable<HttpResult<Object>> scanConfirm(@Field("uuid") String uuid, @Field("isConfirm") String isConfirm);
}
