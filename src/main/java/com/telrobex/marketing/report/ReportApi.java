/*
 * Retrofit declaration of the report endpoints: a GET returning the certificate secret wrapped in
 * HttpResult, and a form POST sending device, oaid and the iscache status.
 */
package com.telrobex.marketing.report;

import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ReportApi {

    @GET("listar/v1/imei/msa")
    Observable<HttpResult<Pem>> loadMSAPem();

    @FormUrlEncoded
    @POST("listar/v1/imei/info")
    Observable<HttpResult> activeReporting(
            @Field("device") String device,
            @Field("oaid") String oaid,
            @Field("iscache") String isCache);

}
