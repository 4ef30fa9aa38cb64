/*
 * Wraps QuoteApi calls in RxJava Observables and turns their responses into model objects. Most
 * methods forward their arguments and compose one transformer: HttpResultTransformer or
 * StringTransformer for wrapped replies, and QuoteTransformer for detail and ranking data. The
 * quote and watchlist paths do more. Symbols are joined into one comma string, and positional
 * lists are parsed into Quote maps. Watchlist items become Stock objects with fixed codes swapped
 * in, and add/remove calls translate codes back through isIndex. The QuoteApi instance is the only
 * state.
 */
package com.telrobex.stock.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.StringTransformer;
import com.telrobex.stock.model.Announce;
import com.telrobex.stock.model.Capital;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.ConceptStocks;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.model.FiveLevels;
import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.IndustryStocks;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Limit;
import com.telrobex.stock.model.MyStock;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.model.Quote;
import com.telrobex.stock.model.Searches;
import com.telrobex.stock.model.ShortLink;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.model.StockRanks;
import com.telrobex.stock.model.Supplement;
import com.telrobex.stock.quote.Quotes;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteRepository {

    /**
     * Uses the given QuoteApi for every request; the no-argument constructor delegates here.
     */
    public QuoteRepository(QuoteApi apiQuote) {
        this.apiQuote = apiQuote;
    }

    /**
     * Obtains the QuoteApi through ApiManager.getApi so callers need not supply one.
     */
    public QuoteRepository() {
        this(ApiManager.getApi(QuoteApi.class));
    }

    /**
     * Assigned by the constructor and read by every request method.
     */
    private QuoteApi apiQuote;

    /**
     * Takes codes already joined into one string, such as "A,B", and sends it as is; the varargs
     * and List overloads build this string. A single String argument binds here rather than to the
     * varargs overload, because Java prefers the non-varargs match.
     */
    public Observable<Map<String, Quote>> stockQuotes(String codes) {

        return apiQuote.stockQuotes(codes)
            .map(new Function<Map<String, List<String>>, Map<String, Quote>>() {
                @Override
                public Map<String, Quote> apply(Map<String, List<String>> quotes) throws Exception {
                    // A HashMap keeps no response order, so callers must look quotes up by key.
                    Map<String, Quote> quoteMap = new HashMap<>();
                    // Each value is a positional list that must hold at least eleven elements
                    // (indexes 0 to 10). A shorter list throws IndexOutOfBoundsException, which
                    // map delivers as an error on the Observable.
                    for (Map.Entry<String, List<String>> entry : quotes.entrySet()) {
                        Quote quote = new Quote();
                        // The response key is stored both as ngwId and as this map's key.
                        quote.ngwId = entry.getKey();
                        quote.symbol = entry.getValue().get(0);
                        quote.status = entry.getValue().get(1);
                        quote.state = entry.getValue().get(2);
                        quote.code = entry.getValue().get(3);
                        quote.name = entry.getValue().get(4);
                        quote.price_current = entry.getValue().get(5);
                        quote.price_open = entry.getValue().get(6);
                        quote.price_close = entry.getValue().get(7);
                        quote.percent_vary = entry.getValue().get(8);
                        quote.price_vary = entry.getValue().get(9);
                        quote.time = entry.getValue().get(10);
                        quoteMap.put(entry.getKey(), quote);
                    }
                    return quoteMap;
                }
            });
    }

    public Observable<Map<String, Quote>> stockQuotes(String... symbols) {
        // Null or no symbols emit one empty map without calling the API.
        if (null == symbols || 0 == symbols.length) {
            return Observable.just(Collections.<String, Quote>emptyMap());
        }
        StringBuilder builder = new StringBuilder();
        for (String symbol : symbols) {
            builder.append(",");
            builder.append(symbol);
        }
        // Every symbol got a leading comma, so substring(1) drops only the first: ("A", "B")
        // builds ",A,B" and sends "A,B".
        return stockQuotes(builder.substring(1));
    }

    /**
     * Joins a List the same way as the varargs overload; a null or empty list likewise emits an
     * empty map without a request.
     */
    public Observable<Map<String, Quote>> stockQuotes(List<String> symbols) {
        if (null == symbols || symbols.isEmpty()) {
            return Observable.just(Collections.<String, Quote>emptyMap());
        }
        StringBuilder builder = new StringBuilder();
        for (String symbol : symbols) {
            builder.append(",");
            builder.append(symbol);
        }
        return stockQuotes(builder.substring(1));
    }

    /**
     * Fetches the watchlist and converts each MyStock under the response's "items" key into a
     * Stock.
     */
    public Observable<List<Stock>> myOptionals() {
        HttpResultTransformer<JsonObject> transformer = new HttpResultTransformer<>();
        return apiQuote.myOptionals().compose(transformer).map(new Function<JsonObject, List<Stock>>() {
            @Override
            public List<Stock> apply(JsonObject jsonObject) throws Exception {
                JsonElement element = jsonObject.get("items");
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<MyStock> type, so Gson builds MyStock
                // elements rather than maps.
                List<MyStock> jsonToList = gson.fromJson(element, new TypeToken<List<MyStock>>(){}.getType());
                List<Stock> stocks = new ArrayList<>();
                for (int i = 0; i < jsonToList.size(); i++) {
                    Stock stock = new Stock();
                    stock.type = jsonToList.get(i).yyMarket;
                    stock.name = jsonToList.get(i).name;
                    stock.symbol = jsonToList.get(i).symbol;
                    // codeToRuiyou returns a replacement only for three fixed symbols; for any
                    // other symbol it returns an empty string, and the item's yyTicket is used
                    // instead.
                    String ruiyou = codeToRuiyou(stock.symbol);
                    if (!TextUtils.isEmpty(ruiyou)) {
                        stock.code = ruiyou;
                    } else {
                        stock.code = jsonToList.get(i).yyTicket;
                    }
                    stocks.add(stock);
                }
                return stocks;
            }
        });
    }

    /**
     * Maps exactly three symbols to fixed codes and returns an empty string otherwise. Symbol must
     * not be null, because equals is called on it. isIndex maps these three results back to the
     * same symbols.
     */
    public String codeToRuiyou(String symbol) {
        if (symbol.equals("SH000001")) {
            return "1A0001";
        } else if (symbol.equals("SZ399001")) {
            return "2A01";
        } else if (symbol.equals("SZ399006")) {
            return "399006";
        }
        return "";
    }

    /**
     * Sends an add when optional is true and a remove when false, after translating the code with
     * isIndex. The message is paired with the requested state in is, not with a state read back
     * from the server.
     */
    public Observable<OptionalResult> updateOptional(final String code, final boolean optional) {
        return (optional ? apiQuote.addOptional(isIndex(code)) : apiQuote.removeOptional(isIndex(code))).compose(new StringTransformer()).map(new Function<String, OptionalResult>() {
            @Override
            public OptionalResult apply(String message) throws Exception {
                OptionalResult result = new OptionalResult();
                result.message = message;
                result.is = optional;
                return result;
            }
        });
    }

    /**
     * Reverse lookup for six fixed codes that returns a prefixed symbol; any other code, including
     * null, comes back unchanged. The first three undo codeToRuiyou.
     */
    private String isIndex(String code) {
        if ("1A0001".equals(code)) {
            return "SH000001";
        } else if ("2A01".equals(code)) {
            return "SZ399001";
        } else if ("399006".equals(code)) {
            return "SZ399006";
        } else if ("1B0016".equals(code)) {
            return "SH1B0016";
        } else if ("1B0300".equals(code)) {
            return "SH1B0300";
        } else if ("399005".equals(code)) {
            return "SZ399005";
        }
        return code;
    }

    /**
     * Sends the codes string through unchanged and unwraps the reply with StringTransformer.
     */
    public Observable<String> syncOptionals(String codes) {
        return apiQuote.syncOptional(codes).compose(new StringTransformer());
    }

    /**
     * Translates the code with Quotes.isIndex, not this class's private isIndex. No transformer is
     * applied; the result is true only when data's "r" field equals 1.
     */
    public Observable<Boolean> isOptional(String code) {
        return apiQuote.isOptional(Quotes.isIndex(code))
            .map(new Function<com.telrobex.platform.common.api.HttpResult<JsonObject>, Boolean>() {
                @Override
                public Boolean apply(com.telrobex.platform.common.api.HttpResult<JsonObject> result) throws Exception {
                    return result.data.get("r").getAsInt() == 1;
                }
            });
    }

    /**
     * Unwraps the Searches result and emits only its stock list for the given page.
     */
    public Observable<List<Stock>> searchStocks(String keywords, int page) {
        return apiQuote.searchStocks(keywords, page)
            .compose(new HttpResultTransformer<Searches>())
            .map(new Function<Searches, List<Stock>>() {
                @Override
                public List<Stock> apply(Searches searches) throws Exception {
                    return searches.getStocks();
                }
            });
    }

    public Observable<Supplement> quoteSupplement(String symbol) {
        return apiQuote.quoteSupplement(symbol).compose(new HttpResultTransformer<Supplement>());
    }

    public Observable<List<Announce>> stockAnnounces(String symbol) {
        return apiQuote.stockAnnounces(symbol).compose(new HttpResultTransformer<List<Announce>>());
    }

    /**
     * Unlike its neighbours, returns the API's Limit stream without any transformer.
     */
    public Observable<Limit> stockLimits(String symbol) {
        return apiQuote.stockLimit(symbol);
    }

    /* -------------------- 详情 -------------------- */

    public Observable<StockQuotes> stockTimeQuotes(String symbol) {
        // Passes 0 as the second argument and an empty third; stockTimesQuotes differs only by
        // passing 1.
        return apiQuote.stockTimeQuotes(symbol, 0, "").compose(new QuoteTransformer<StockQuotes>());
    }

    public Observable<StockQuotes> stockTimesQuotes(String symbol) {
        return apiQuote.stockTimeQuotes(symbol, 1, "").compose(new QuoteTransformer<StockQuotes>());
    }

    public Observable<FiveLevels> stockFiveLevel(String symbol) {
        return apiQuote.stockFiveLevels(symbol).compose(new QuoteTransformer<FiveLevels>());
    }

    public Observable<KQuotes> stockKQuotes(String symbol, int p, int m, String q, int limit) {
        return apiQuote.stockKQuotes(symbol, p, m, q, limit).compose(new QuoteTransformer<KQuotes>());
    }

    public Observable<IndexQuotes> indexTimesQuotes(String symbol) {
        return apiQuote.indexTimeQuotes(symbol, 1, "").compose(new QuoteTransformer<IndexQuotes>());
    }

    public Observable<KQuotes> indexKQuotes(String symbol, int p, int m, String q, int limit) {
        return apiQuote.indexKQuotes(symbol, p, m, q, limit).compose(new QuoteTransformer<KQuotes>());
    }

    public Observable<F10> infoPartner(String symbol) {
        return apiQuote.infoPartner(symbol).compose(new QuoteTransformer<F10>());
    }

    public Observable<F10> infoCompany(String symbol) {
        return apiQuote.infoCompany(symbol).compose(new QuoteTransformer<F10>());
    }

    public Observable<F10> infoF10(String symbol) {
        return apiQuote.infoF10(symbol).compose(new QuoteTransformer<F10>());
    }

    public Observable<Capital> infoCapital(String symbol) {
        return apiQuote.infoCapital(symbol).compose(new QuoteTransformer<Capital>());
    }

    /**
     * After unwrapping, writes the requested count c into countLoad, so the emitted StockRanks
     * carries it. c is final because the anonymous Function captures it.
     */
    public Observable<StockRanks> stockRanks(int t, int d, int p, int s, final int c) {
        return apiQuote.stockRanks(t, d, p, s, c)
                .compose(new QuoteTransformer<StockRanks>())
                .map(new Function<StockRanks, StockRanks>() {
                    @Override
                    public StockRanks apply(StockRanks stockRanks) throws Exception {
                        stockRanks.countLoad = c;
                        return stockRanks;
                    }
                });
    }

    /**
     * The boolean d is sent as 1 for true and 0 for false; conceptStocks and industryStocks encode
     * it the same way.
     */
    public Observable<ConceptRanks> conceptRanks(boolean d, int p, int n) {
        return apiQuote.conceptRanks(d ? 1 : 0, p, n).compose(new QuoteTransformer<ConceptRanks>());
    }

    public Observable<ConceptStocks> conceptStocks(String symbol, boolean d, int p) {
        return apiQuote.conceptStocks(symbol, d ? 1 : 0, p).compose(new QuoteTransformer<ConceptStocks>());
    }

    public Observable<IndustryStocks> industryStocks(String symbol, boolean d, int p) {
        return apiQuote.industryStocks(symbol, d ? 1 : 0, p).compose(new QuoteTransformer<IndustryStocks>());
    }

    public Observable<ShortLink> shortLink() {
        return apiQuote.shortLink().compose(new HttpResultTransformer<ShortLink>());
    }
}
