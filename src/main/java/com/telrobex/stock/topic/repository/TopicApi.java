/*
 * Retrofit endpoints: the hot-topic list for an hour, wrapped in HttpResult, and a quote lookup
 * whose absolute URL overrides the base URL and returns one string list per symbol key.
 */
package com.telrobex.stock.topic.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.stock.topic.model.HotTopics;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TopicApi {

    @GET("v3/data-yes/theme-search")
    Observable<HttpResult<HotTopics>> hotTopics(@Query("hour") int hour);

    @GET("https://quotes.example/symbol")
    Observable<Map<String, List<String>>> symbolsQuery(@Query("symbols") String codes);
}
