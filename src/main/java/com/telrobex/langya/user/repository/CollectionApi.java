/*
 * Retrofit declarations for the user's collection list: one GET that returns a Collect, and one
 * form-encoded POST that cancels collections.
 */
package com.telrobex.langya.user.repository;

import com.telrobex.langya.user.collection.model.Collect;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CollectionApi {

    @GET("v1/user/collect-list")
    Observable<HttpResult<Collect>> infoCollection();

    /**
     * All ids go in a single cancelStr form field; the caller builds the string's format.
     */
    @FormUrlEncoded
    @POST("v1/user/cancel-collect")
    Observable<HttpResult<Object>> deleteCollections(@Field("cancelStr") String lmIds);

}
