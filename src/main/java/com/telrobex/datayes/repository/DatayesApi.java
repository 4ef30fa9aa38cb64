/*
 * Declares a Retrofit GET call that sends codes as the symbols query and returns string lists
 * keyed by name.
 */
package com.telrobex.datayes.repository;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DatayesApi {

    @GET("https://quotec.vendor.example/symbol")
    Observable<Map<String, List<String>>> querySymbols(@Query("symbols") String code);


}
