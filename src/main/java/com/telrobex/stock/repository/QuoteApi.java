/*
 * Declares the Retrofit endpoints for quotes, boards, F10 data, announcements, the watchlist and
 * search, each returning an RxJava Observable. Endpoints that carry the REDIRECT_STOCK header
 * return raw model types, and that header names the alias QuoteApiConfigurator pairs with
 * HOST_STOCK. The other endpoints return HttpResult envelopes. stockQuotes gives a full URL, which
 * Retrofit uses in place of the base URL, and it yields a plain map of string lists. Watchlist
 * changes are form-encoded POSTs that send a ticket or tickets field.
 */
package com.telrobex.stock.repository;

import com.google.gson.JsonObject;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.stock.model.Announce;
import com.telrobex.stock.model.Capital;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.ConceptStocks;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.model.FiveLevels;
import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.IndustryRanks;
import com.telrobex.stock.model.IndustryStocks;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Limit;
import com.telrobex.stock.model.Searches;
import com.telrobex.stock.model.ShortLink;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.model.StockRanks;
import com.telrobex.stock.model.Supplement;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit resolves paths with a leading slash, such as /v1/mystock/follow, against the root of
 * the base URL's host. Paths without one, such as v1/stock or quote/v1/stock/annc, are resolved
 * against the base URL's path, so adding or removing a slash changes the target. Several Java
 * parameter names differ from the query keys: magnitude is sent as type for time quotes but as ex
 * for K-lines, lastDate goes out as date or start, and innerCode as code, innercode or ngwId. The
 * fixed version query written into the redirected paths is sent with every call.
 */
public interface QuoteApi {
    /**
     * Shared by QuoteApiConfigurator.getAlias and REDIRECT_STOCK, so changing it here changes
     * both.
     */
    String ALIAS_STOCK = "stock_quote";
    /**
     * Host that QuoteApiConfigurator registers under the "api" key.
     */
    String HOST_STOCK = "https://quote-gateway.example";
    String REDIRECT_STOCK = "redirect-alias:" + ALIAS_STOCK;

    /**
     * Returned by LiveApiConfigurator.getAlias and used to build REDIRECT_LIVE.
     */
    String ALIAS_LIVE = "telrobex_live";
    /**
     * Host that LiveApiConfigurator registers under the "api" key.
     */
    String HOST_LIVE = "http://live-api.example";
    /**
     * Same form as REDIRECT_STOCK, evaluating to redirect-alias:telrobex_live.
     */
    String REDIRECT_LIVE = "redirect-alias:" + ALIAS_LIVE;

    // 个股公告
    @GET("quote/v1/stock/annc")
    Observable<HttpResult<List<Announce>>> stockAnnounces(@Query("ngwId") String ngwId);

    // 五档数据
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/detailfivedish.ashx?version=9.9.8")
    Observable<FiveLevels> stockFiveLevels(@Query("code") String innerCode);

    // 指数分时走势
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/markshare.ashx?version=9.9.8")
    Observable<IndexQuotes> indexTimeQuotes(
            @Query("code") String innerCode, @Query("type") int magnitude,
            @Query("date") String lastDate
    );

    // 概念排名（分页）
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/conceptrisefall.ashx?version=9.9.8")
    Observable<ConceptRanks> conceptRanks(
            @Query("type") int type, @Query("start") int start,
            @Query("end") int end
    );

    // 概念板块个股
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/conceptstockrisefall.ashx?version=9.9.8")
    Observable<ConceptStocks> conceptStocks(
            @Query("conceptid") String conceptid, @Query("type") int type,
            @Query("sort") int sort
    );

    // 资金流向
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/fundsflow.ashx?version=9.9.8")
    Observable<Capital> infoCapital(@Query("code") String innerCode);

    // 个股资料：公司资料（F10）
    @Headers(REDIRECT_STOCK)
    @GET("stock/astock/comdetail.ashx?version=9.9.8")
    Observable<F10> infoCompany(@Query("code") String innerCode);

    // 股票基础数据
    @Headers(REDIRECT_STOCK)
    @GET("mntrade/q/getstock.ashx")
    Observable<Limit> stockLimit(@Query("innercode") String innerCode);

    // 指数K线
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/markkline.ashx?version=9.9.8&s=hm")
    Observable<KQuotes> indexKQuotes(
            @Query("code") String innerCode, @Query("type") int type,
            @Query("ex") int magnitude, @Query("start") String lastDate,
            @Query("count") int count
    );

    // 个股资料：股东（F10）
    @Headers(REDIRECT_STOCK)
    @GET("stock/astock/holderdetail.ashx?version=9.9.8")
    Observable<F10> infoPartner(@Query("code") String innerCode);

    // 行业排名（分页）
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/industryrisefall.ashx?version=9.9.8")
    Observable<IndustryRanks> industryRanks(
            @Query("type") int type, @Query("start") int start,
            @Query("end") int end
    );

    // 行业板块个股
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/industrystockrisefall.ashx?version=9.9.8")
    Observable<IndustryStocks> industryStocks(
            @Query("industryid") String industryId, @Query("type") int type,
            @Query("sort") int sort
    );

    // 股票F10
    @Headers(REDIRECT_STOCK)
    @GET("stock/astock/f10home.ashx?version=9.9.8")
    Observable<F10> infoF10(@Query("code") String innerCode);

    // 股票分时走势
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/stockshare.ashx?version=9.9.8")
    Observable<StockQuotes> stockTimeQuotes(
            @Query("code") String innerCode, @Query("type") int magnitude,
            @Query("date") String lastDate
    );

    // 股票K线
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/kline.ashx?version=9.9.8")
    Observable<KQuotes> stockKQuotes(
            @Query("code") String innerCode, @Query("type") int type,
            @Query("ex") int magnitude, @Query("start") String lastDate,
            @Query("count") int count
    );

    // 行情涨跌排名（分页）
    @Headers(REDIRECT_STOCK)
    @GET("aquote/quotedata/risefall.ashx?version=9.9.8")
    Observable<StockRanks> stockRanks(
            @Query("block") int block, @Query("type") int type,
            @Query("sort") int sort, @Query("start") int start,
            @Query("end") int end
    );

    /**
     * 补缺
     */
    @GET("v1/stock")
    Observable<HttpResult<Supplement>> quoteSupplement(
            @Query("ngwId") String innerCode);

    /**
     * 添加自选
     */
    @FormUrlEncoded
    @POST("/v1/mystock/follow")
    Observable<HttpResult> addOptional(@Field("ticket") String ID);

    /**
     * 自选—验证
     */
    @FormUrlEncoded
    @POST("/v1/mystock/check")
    Observable<HttpResult<JsonObject>> isOptional(@Field("ticket") String ID);

    /**
     * 取消自选
     */
    @FormUrlEncoded
    @POST("/v1/mystock/unfollow")
    Observable<HttpResult> removeOptional(@Field("tickets") String IDs);

    /**
     * 自选—同步
     */
    @FormUrlEncoded
    @POST("/v1/mystock/sync")
    Observable<HttpResult> syncOptional(@Field("tickets") String IDs);

    /**
     * 自选—我的
     */
    @GET("/v1/mystock/list")
    Observable<HttpResult<JsonObject>> myOptionals();

    /**
     * 股票查询
     */
    @GET("v1/home/search-stock")
    Observable<HttpResult<Searches>> searchStocks(
            @Query("query") String query, @Query("page") int page);

    /**
     * 短链接
     */
    @GET("/v2/home/market-short-link-auth")
    Observable<HttpResult<ShortLink>> shortLink();

    /**
     * 按NGW代号查询行情
     */
    @GET("https://quote-stream.example/quotec")
    Observable<Map<String, List<String>>> stockQuotes(
            @Query("ngwIds") String innerCodes);
}
