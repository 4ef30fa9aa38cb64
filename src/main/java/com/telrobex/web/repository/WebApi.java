/*
 * Retrofit service with one GET to a URL given per call, streamed rather than buffered in memory.
 */
package com.telrobex.web.repository;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface WebApi {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
