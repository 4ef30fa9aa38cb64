/*
 * Retrofit declarations for the main module's endpoints. Each call returns an RxJava Observable of
 * the shared HttpResult envelope. Some calls send a redirect-alias header naming a user or CMS
 * service, and the header value is passed as written.
 */
package com.telrobex.langya.main.repository;

import com.telrobex.langya.main.model.Advert;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.Form;
import com.telrobex.langya.main.model.HotTopics;
import com.telrobex.langya.main.model.Multiple;
import com.telrobex.langya.main.model.Update;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainApi {

    /**
     * Used as a full header line: "redirect-alias" is the header name and the text after the colon
     * is its value.
     */
    String REDIRECT = "redirect-alias:user-java";
    String REDIRECT_CMS = "redirect-alias:cms-java";

    @GET("v1/home/index")
    Observable<HttpResult<Multiple>> infoMultiple();

    @GET("v1/home/app-config")
    Observable<HttpResult<Form>> infoConfigurations();

    @GET("v3/adcube/get")
    Observable<HttpResult<Advert>> infoAdvertisement(@Query("alias") String alias);

    @Headers(REDIRECT)
    @FormUrlEncoded
    @POST("version/v1/check")
    Observable<HttpResult<Update>> checkUpdatable(@Field("projectId") String projectId, @Field("patchNo") String patchNo);

    @Headers(REDIRECT_CMS)
    @GET("v1/article/themes")
    Observable<HttpResult<HotTopics>> themes();

    @Headers(REDIRECT_CMS)
    @FormUrlEncoded
    @POST("v1/article/follow-theme")
    Observable<HttpResult> followTheme(@Field("themeId") String tagId);

    /**
     * The int parameter is sent as the adId query value.
     */
    @GET("v1/ad/lists")
    Observable<HttpResult<AppAd>> getDialogAD(@Query("adId") int type);

}
