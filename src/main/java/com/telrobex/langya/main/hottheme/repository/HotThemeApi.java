/*
 * Declares a Retrofit GET on the theme-search path that sends hour and size as query values and
 * emits the HotThemes result inside an HttpResult.
 */
package com.telrobex.langya.main.hottheme.repository;

import com.telrobex.langya.main.hottheme.model.HotThemes;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HotThemeApi {

    @GET("v1/data-yes/theme-search")
    Observable<HttpResult<HotThemes>> hotTheme(@Query("hour") int hour, @Query("size") String size);
}
