/*
 * Retrofit declarations for three GET calls keyed by room: a paged playback list, the live-room
 * info for a video, and a check that sends an encrypted string for a video. Each response comes
 * wrapped in HttpResult.
 */
package com.telrobex.watch.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.watch.model.Vods;
import com.telrobex.watch.model.Watch;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WatchApi {

    @GET("/v1/home/play-back-list")
    Observable<HttpResult<Vods>> listVod(@Query("roomId") String roomId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/v2/home/live-room")
    Observable<HttpResult<Watch>> infoWatch(@Query("roomId") String roomId, @Query("vid") String vid);

    @GET("/v2/home/check-chat-live")
    Observable<HttpResult<String>> decodeVideo(@Query("roomId") String roomId, @Query("vid") String vid, @Query("encrypt_str") String encryptStr);
}
