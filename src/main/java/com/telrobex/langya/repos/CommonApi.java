/*
 * Declares Retrofit endpoints for common app calls, each returning an RxJava stream: a streamed
 * raw download, status configuration, IM ticket, activity info, alert gift, device id upload and a
 * patch version check. Relative paths resolve against the Retrofit base URL.
 */
package com.telrobex.langya.repos;

import com.telrobex.langya.main.model.Form;
import com.telrobex.langya.model.im.IMTicket;
import com.telrobex.langya.model.v2.ActiveWrapper;
import com.telrobex.langya.model.v2.Gift;
import com.telrobex.langya.model.v2.Version;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonApi {

    @GET
    @Streaming
    Flowable<ResponseBody> download(@Url String url);

    /**
     * 配置
     */
    @GET("v2/home/check-status")
    Flowable<HttpResult<Form>> configurations();

    @GET("v1/user/customer-info")
    Flowable<HttpResult<IMTicket>> service();

    @GET("v1/activity/index")
    Flowable<HttpResult<ActiveWrapper>> infoActive(@Query("type") int type);

    @GET("v1/msg/get-alert-info")
    Observable<HttpResult<Gift>> gift(@Query("channel") int channel, @Query("url") String url);

    /**
     * imei上传
     */
    @FormUrlEncoded
    @POST("v2/home/imei")
    Flowable<HttpResult> imeiCollect(@Field("imei") String imei);

    @FormUrlEncoded
    @POST("v1/ver/check")
    Flowable<HttpResult<Version>> version(@Field("patchNo") String current);
}
