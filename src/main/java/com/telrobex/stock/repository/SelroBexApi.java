/*
 * Declares ten SelroBex POST endpoints as RxJava Observables. Each carries the REDIRECT_SELROBEX
 * header, whose alias matches SelroBexApiConfigurator.getAlias, and sends a caller-built
 * RequestBody. All except getToken also take an Authorization header value. Eight responses arrive
 * wrapped in SelroBexBase for SelroBexHttpResultTransformer to unwrap, while getToken and
 * constituentList return their models directly.
 */
package com.telrobex.stock.repository;

import com.google.gson.JsonObject;
import com.telrobex.stock.model.Constituent;
import com.telrobex.stock.model.SelroBexBase;
import com.telrobex.stock.model.SelroBexClass;
import com.telrobex.stock.model.SelroBexFundFlow;
import com.telrobex.stock.model.SelroBexNotice;
import com.telrobex.stock.model.YouruitechToken;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SelroBexApi {

    /**
     * SelroBexApiConfigurator registers this under "api" and also sends it as the Origin header.
     */
    String HOST_SELROBEX = "https://quote.youruitech.com";
    String ALIAS_SELROBEX = "stock_selrobex";
    /**
     * Header value made of "redirect-alias:" plus ALIAS_SELROBEX, attached to every request below.
     */
    String REDIRECT_SELROBEX = "redirect-alias:"+ALIAS_SELROBEX;

    /**
     * The only call without an Authorization header.
     */
    @Headers(REDIRECT_SELROBEX)
    @POST("touxing/token")
    Observable<YouruitechToken> getToken(@Body RequestBody requestBody);

    @Headers(REDIRECT_SELROBEX)
    @POST("quote/top10Shareholders")
    Observable<SelroBexBase<JsonObject>> infoPartner(@Header("Authorization")String authorization, @Body RequestBody requestBody);


    @Headers(REDIRECT_SELROBEX)
    @POST("quote/generalSituation")
    Observable<SelroBexBase<JsonObject>> infoCompany(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    @Headers(REDIRECT_SELROBEX)
    @POST("quote/stockReal")
    Observable<SelroBexBase<JsonObject>> stockReal(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    @Headers(REDIRECT_SELROBEX)
    @POST("quote/mainFluoroscopy")
    Observable<SelroBexBase<JsonObject>> mainFluoroscopy(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    @Headers(REDIRECT_SELROBEX)
    @POST("quote/notice")
    Observable<SelroBexBase<List<SelroBexNotice>>> notice(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    /**
     * Data comes back as rows of strings, a list of lists, with no model parsing.
     */
    @Headers(REDIRECT_SELROBEX)
    @POST("level-stock/stock/fund_flow_date")
    Observable<SelroBexBase<List<List<String>>>> fund_flow_date(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    @Headers(REDIRECT_SELROBEX)
    @POST("level-stock/stock/fund_flow")
    Observable<SelroBexBase<SelroBexFundFlow>> fund_flow(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    /**
     * Returns Constituent itself, not a SelroBexBase, so SelroBexHttpResultTransformer cannot be
     * composed onto it.
     */
    @Headers(REDIRECT_SELROBEX)
    @POST("trade/v1/constituent_list")
    Observable<Constituent> constituentList(@Header("Authorization")String authorization, @Body RequestBody requestBody);

    @Headers(REDIRECT_SELROBEX)
    @POST("trade/stock_list")
    Observable<SelroBexBase<List<SelroBexClass>>> industryStocks(@Header("Authorization")String authorization, @Body RequestBody requestBody);
}
