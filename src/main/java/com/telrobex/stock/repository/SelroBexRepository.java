/*
 * Turns quote-socket callbacks and token-signed HTTP answers into the app's Stock, Time, KQuotes,
 * F10, Capital and rank models as RxJava Observables. One-shot socket requests go through answer,
 * which wraps a RequestApi call. Its CallBack emits one value and completes, under a ten-second
 * timeout. The push methods use Observable.create with no timeout and keep emitting until
 * cancelAutoPush. HTTP calls first subscribe to token(), which reads the stored token from the
 * stock database or fetches and stores a new one, and then send the request with it. The static
 * conversions at the end map protocol values to display units: volumes divided by 100 into lots
 * and bar lists reversed to newest first.
 */
package com.telrobex.stock.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrobex.sdk.message.api.BuildRequestParams;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsFinanceData;
import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.ReqLimitTick;
import com.selrobex.sdk.message.listener.CommonTick;
import com.selrobex.sdk.message.use.FiveRangeData;
import com.selrobex.sdk.message.use.Realtime;
import com.selrobex.sdk.message.use.StockKLine;
import com.selrobex.sdk.message.use.StockTickDetail;
import com.selrobex.sdk.message.use.TrendDataModel;
import com.selrobex.sdk.message.utils.NumberUtil;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.stock.database.StockQuoteDBManager;
import com.telrobex.stock.model.Announce;
import com.telrobex.stock.model.Capital;
import com.telrobex.stock.model.Concept;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.Constituent;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.model.FinanceData;
import com.telrobex.stock.model.FiveLevels;
import com.telrobex.stock.model.Industry;
import com.telrobex.stock.model.IndustryRanks;
import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.SelroBexBase;
import com.telrobex.stock.model.SelroBexClass;
import com.telrobex.stock.model.SelroBexFundFlow;
import com.telrobex.stock.model.SelroBexInfoCompany;
import com.telrobex.stock.model.SelroBexMainFluoroscopy;
import com.telrobex.stock.model.SelroBexNotice;
import com.telrobex.stock.model.SelroBexStockReal;
import com.telrobex.stock.model.SelroBexToken;
import com.telrobex.stock.model.SelroBexTop10Shareholder;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.Time;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

/**
 * The app's quotes from SelroBex: the quote socket (RequestApi) for real-time quotes, pushes,
 * time-share, K-lines, ticks, finance and rankings, turned into the app's Stock / Time / KQuotes
 * models; and the SelroBex HTTP API (SelroBexApi) for the stock's figures, F10, capital flow,
 * announcements and blocks, signed with the token kept in the stock database.
 */
public class SelroBexRepository {


    /** The token table keeps one row, under this key. */
    private static final int TOKEN_ROW = 1;

    /** A socket request the server never answers (dropped while disconnected) fails after this. */
    private static final int ANSWER_SECONDS = 10;

    /** Push subscriptions replace the connection's earlier ones. */
    private static final short PUSH_OPTION = 0;

    /** The newest ticks shown beside the five levels. */
    private static final short TICK_COUNT = 12;

    /**
     * One RequestApi instance, the same for every repository, carries all socket requests and push
     * subscriptions.
     */
    private final RequestApi requestApi = RequestApi.getInstance();

    private SelroBexApi api;

    public SelroBexRepository() {
    }

    /**
     * The HTTP interface is got from ApiManager on the first HTTP call and reused afterwards.
     */
    private SelroBexApi api() {
        if (api == null) {
            api = ApiManager.getApi(SelroBexApi.class);
        }
        return api;
    }

    /* -------------------- quote socket -------------------- */

    /** One stock's quote with five levels and valuation. */
    public Observable<Stock> loadRealTime(Stock stock) {
        // The CallBack emits the list once and completes; first then turns an empty list into a
        // CodeException instead of a Stock.
        return this.<List<Realtime>>answer(emitter -> requestApi.loadRealTimeOneExt(sdkStocks(Collections.singletonList(stock)), new CallBack() {
            @Override
            public void stockOneRealTime(List<Realtime> rt) {
                emitter.onNext(rt);
                emitter.onComplete();
            }
        })).map(this::first);
    }

    /** Quotes of several stocks, in the order the server answers. */
    public Observable<List<Stock>> loadRealTime(List<Stock> stocks) {
        // The request is sent only on subscription, because answer wraps it in Observable.create.
        return this.<List<Realtime>>answer(emitter -> requestApi.loadRealTimeExt(sdkStocks(stocks), new CallBack() {
            @Override
            public void stockRealTime(List<Realtime> rt) {
                emitter.onNext(rt);
                emitter.onComplete();
            }
        })).map(SelroBexRepository::stocks);
    }

    /** Today's time-share, a point a minute from 09:30 ("HH:mm"), volumes in lots. */
    public Observable<List<Time>> loadRealTimeExt(Stock stock) {
        return this.<List<TrendDataModel>>answer(emitter -> requestApi.loadTrendEx(sdkStock(stock), new CallBack() {
            @Override
            public void stockTrendEx(List<TrendDataModel> t) {
                emitter.onNext(t);
                emitter.onComplete();
            }
        })).map(SelroBexRepository::times);
    }

    /** 每股收益 and 每股净资产 of the stock. */
    public Observable<FinanceData> loadFinance(Stock stock) {
        // The stock's code is looked up again in the answer, so this works even though the request
        // takes a list.
        return this.<AnsFinanceData>answer(emitter -> requestApi.loadFinance(sdkStocks(Collections.singletonList(stock)), new CallBack() {
            @Override
            public void stockFinance(AnsFinanceData rt) {
                emitter.onNext(rt);
                emitter.onComplete();
            }
        })).map(finance -> {
            FinanceData data = new FinanceData();
            // A negative figure, such as -0.3, is clamped to 0 for both values.
            data.financePerIncome = Math.max(0, finance.getValue(stock.code, AnsFinanceData.FINANCE_PER_INCOME));
            data.financeQuarter = Math.max(0, finance.getValue(stock.code, AnsFinanceData.FINANCE_PER_ASSETS));
            return data;
        });
    }

    /** The newest ticks, newest first. */
    public Observable<List<FiveLevels.Transaction>> loadLimitTick(Stock stock) {
        // The request is built when the method is called, not on subscription, so stock.type is
        // parsed here and a non-numeric type throws right away.
        ReqLimitTick request = new ReqLimitTick(new CodeInfo(codeType(stock), stock.code), TICK_COUNT);
        return this.<StockTickDetail>answer(emitter -> requestApi.loadLimitTick(request, new CallBack() {
            @Override
            public void stockLimitTick(StockTickDetail t) {
                emitter.onNext(t);
                emitter.onComplete();
            }
        })).map(detail -> {
            List<FiveLevels.Transaction> list = new ArrayList<>();
            for (CommonTick tick : detail.getStockTickInfoList()) {
                FiveLevels.Transaction transaction = new FiveLevels.Transaction();
                transaction.time = tick.getTime();
                transaction.bs = String.valueOf(tick.getBuyOrSell());
                transaction.price = NumberUtil.getNumA(tick.getPrice(), 2);
                // Shares become lots by integer division, so 250 shares show as 2.
                transaction.vol = String.valueOf(tick.getVolume() / 100);
                // Inserting at index 0 reverses the order the SDK lists the ticks in.
                list.add(0, transaction);
            }
            return list;
        });
    }

    /**
     * K-lines, newest first, the newest {@code index} bars skipped (-1 or 0: none). type is the
     * app's chart: 5 day, 6 week, 9 month, 11 / 1 / 2 / 3 / 4 minutes 1 / 5 / 15 / 30 / 60;
     * weight 0 raw, 1 前复权, 2 后复权. Each bar's price_close is the close of the bar before it.
     */
    public Observable<List<KQuotes.K>> getLineK(Stock stock, int type, int weight, int index, int count) {
        // A negative index is treated as 0. begin and end of 0 leave the request without a date
        // range.
        return lineK(stock, type, weight, Math.max(0, index), count, 0, 0);
    }

    /** The bars from one day to another (yyyyMMdd, both included), newest first. */
    public Observable<List<KQuotes.K>> getLineK(Stock stock, int type, int weight, long begin, long end) {
        // start and count are 0 here, so the server is asked by date only. The filter then keeps
        // just the bars whose day lies in begin..end.
        return lineK(stock, type, weight, 0, 0, begin, end).map(lines -> {
            List<KQuotes.K> inRange = new ArrayList<>();
            for (KQuotes.K k : lines) {
                // The first 8 characters are the yyyyMMdd part that lines() writes into k.date.
                long day = Long.parseLong(k.date.substring(0, 8));
                if (day >= begin && day <= end) {
                    inRange.add(k);
                }
            }
            return inRange;
        });
    }

    private Observable<List<KQuotes.K>> lineK(Stock stock, int type, int weight, int start, int count, long begin, long end) {
        com.selrobex.sdk.message.use.Stock sdk = sdkStock(stock);
        return this.<List<StockKLine>>answer(emitter -> requestApi.loadKLine(sdk, period(type), right(weight), start, count, begin, end, new CallBack() {
            @Override
            public void stockLineK(List<StockKLine> k) {
                // A null answer becomes an empty list, so the result is an empty list rather than
                // an error.
                emitter.onNext(k == null ? Collections.<StockKLine>emptyList() : k);
                emitter.onComplete();
            }
        })).map(SelroBexRepository::lines);
    }

    /**
     * Rows start..end of a market (category, e.g. 4879 沪深A) sorted by a field (type), as
     * stocks.
     */
    public Observable<List<Stock>> reportSortNew(int category, int type, int start, int end, boolean desc) {
        // category is narrowed to short, as the protocol takes it.
        return this.<List<Realtime>>answer(emitter -> requestApi.reportSortNew((short) category, type, start, end, desc, new CallBack() {
            @Override
            public void stockRank(List<Realtime> rt) {
                // A null ranking fails the stream with code 0 instead of reaching stocks(), which
                // would iterate over it.
                if (rt == null) {
                    emitter.onError(new CodeException(0, "no ranking"));
                    return;
                }
                emitter.onNext(rt);
                emitter.onComplete();
            }
        })).map(SelroBexRepository::stocks);
    }

    /** The given stocks sorted by a field, rows start..end. */
    public Observable<List<Stock>> reportSortNew(short category, int type, int start, int end, boolean desc, List<Stock> stocks) {
        // The codes are collected when the method is called. Each stock's type must parse as a
        // number, or codeType throws here.
        ArrayList<CodeInfo> codes = new ArrayList<>();
        for (Stock stock : stocks) {
            codes.add(new CodeInfo(codeType(stock), stock.code));
        }
        return this.<List<Realtime>>answer(emitter -> requestApi.reportSortNew(category, type, start, end, desc, codes, new CallBack() {
            @Override
            public void stockListRank(List<Realtime> rt) {
                emitter.onNext(rt);
                emitter.onComplete();
            }
        })).map(SelroBexRepository::stocks);
    }

    /** Each push of the stocks' quotes, until cancelAutoPush. */
    public Observable<List<Stock>> autoPushRealTimes(List<Stock> stocks) {
        // There is no timeout and the emitter never completes, because pushes go on for as long as
        // the subscription lasts. The stream ends only by disposing it or by cancelAutoPush.
        return Observable.<List<Realtime>>create(emitter -> requestApi.autoPushRealTimes(sdkStocks(stocks), PUSH_OPTION, new CallBack() {
            @Override
            public void stockRealTimesPush(List<Realtime> rt) {
                emitter.onNext(rt);
            }
        })).map(SelroBexRepository::stocks);
    }

    /** Each push of one stock's quote, until cancelAutoPush. */
    public Observable<Stock> autoPushOneRealTime(Stock stock) {
        // Each push goes through first, so a push with an empty list ends this stream with an
        // error.
        return Observable.<List<Realtime>>create(emitter -> requestApi.autoPushOneRealTime(sdkStocks(Collections.singletonList(stock)), PUSH_OPTION, new CallBack() {
            @Override
            public void stockOneRealTimePush(List<Realtime> rt) {
                emitter.onNext(rt);
            }
        })).map(this::first);
    }

    /**
     * The listener is handed to RequestApi along with the cancel.
     */
    public void cancelAutoPush(RequestApi.ReConnectListener reConnectListener) {
        requestApi.cancelAutoPush(reConnectListener);
    }

    /** Adds the stock's current minute to the time-share. */
    public List<Time> calculateTime(List<Time> times, Stock stock) {
        return requestApi.calculateTime(times, stock);
    }

    /* -------------------- SelroBex HTTP -------------------- */

    /** 股本、市值、市盈 and 每股收益 of the stock. */
    public Observable<Stock> stockReal(Stock stock) {
        // call() has already checked that the data holds an entry keyed by the stock's code, so
        // data.get cannot miss here.
        return call(stock, token -> api().stockReal(token, form(stock))).map(data -> {
            SelroBexStockReal real = new Gson().fromJson(data.get(stock.code), SelroBexStockReal.class);
            Stock result = new Stock();
            result.code = stock.code;
            result.type = stock.type;
            result.volume_market = NumberUtil.getNumA(real.zgb, 0);
            result.value_market = NumberUtil.getNumA(real.market_value, 2);
            result.volume_circulation = NumberUtil.getNumA(real.circulation_amount, 0);
            result.value_circulation = NumberUtil.getNumA(real.circulation_value, 2);
            result.percent_profit = real.syl;
            result.percent_turnover = real.hsl;
            result.percent_volume = real.lb;
            result.financePerIncome = real.eps;
            return result;
        });
    }

    /** 公司概况, 十大股东 and 主营构成 of the stock. */
    public Observable<F10> getF10(Stock stock) {
        // zip emits only when all three answers arrive, and any failure fails the whole F10. Each
        // call subscribes to token() on its own, so with no valid stored token up to three token
        // requests can go out at once.
        return Observable.zip(call(stock, token -> api().infoCompany(token, form(stock))),
                call(stock, token -> api().infoPartner(token, form(stock))),
                call(stock, token -> api().mainFluoroscopy(token, form(stock))),
                (company, partner, business) -> {
                    Gson gson = new Gson();
                    F10 f10 = new F10();
                    f10.list = new ArrayList<>();
                    SelroBexInfoCompany info = gson.fromJson(company.get(stock.code), SelroBexInfoCompany.class);
                    JsonArray rows = new JsonArray();
                    // Name/value pairs for the type-1 section; an empty value is shown as "--".
                    String[][] named = {{"公司名称", info.chi_name}, {"所属行业", info.indurstry}, {"上市日期", info.list_date},
                            {"发行价格", info.issue_price}, {"法人代表", info.legal_repr}, {"注册资本", info.reg_asset},
                            {"员工人数", info.staff_num}, {"办公地址", info.office_address_cn}, {"主营业务", info.main_operation_business}};
                    for (String[] pair : named) {
                        JsonObject row = new JsonObject();
                        row.addProperty("name", pair[0]);
                        row.addProperty("val", TextUtils.isEmpty(pair[1]) ? "--" : pair[1]);
                        rows.add(row);
                    }
                    f10.list.add(section(1, "公司概况", rows));

                    rows = new JsonArray();
                    // The first row holds the column titles, as type-3 sections expect.
                    rows.add(row("股东名称", "持股数(股)", "占总股本(%)", "股本性质"));
                    // The shareholder rows are the JSON array stored under the stock's code.
                    for (JsonElement e : partner.getAsJsonArray(stock.code)) {
                        SelroBexTop10Shareholder holder = gson.fromJson(e, SelroBexTop10Shareholder.class);
                        rows.add(row(holder.top10_holders_rr_expalin, holder.hold_sum, holder.pct_of_total_shares, holder.share_ctgry));
                    }
                    f10.list.add(section(3, "十大股东", rows));

                    rows = new JsonArray();
                    rows.add(row("产品", "收入(万元)", "收入比例", "毛利率"));
                    for (JsonElement e : business.getAsJsonArray(stock.code)) {
                        SelroBexMainFluoroscopy item = gson.fromJson(e, SelroBexMainFluoroscopy.class);
                        // The income share gets a "%" appended after formatting; the gross margin
                        // is used as the server sends it.
                        rows.add(row(item.project_speci_name, NumberUtil.getNumA(item.main_oper_income, 2),
                                NumberUtil.getNumA(item.main_oper_income_rate, 2) + "%", item.gross_profit_rate));
                    }
                    f10.list.add(section(3, "主营构成", rows));
                    return f10;
                });
    }

    /** Today's 主力 / 散户 flows (万元) and the main net inflow of the last days. */
    public Observable<Capital> fundFlow(Stock stock) {
        // These two answers skip call(), so there is no check for the stock's code. The
        // transformer yields the typed data directly: the flow object and a list of day rows.
        return Observable.zip(token().flatMap(token -> api().fund_flow(token, form(stock))).compose(new SelroBexHttpResultTransformer<>()),
                token().flatMap(token -> api().fund_flow_date(token, form(stock))).compose(new SelroBexHttpResultTransformer<>()),
                (SelroBexFundFlow flow, List<List<String>> days) -> {
                    Capital capital = new Capital();
                    // Each figure is kept twice: as float for the chart and again in the str_
                    // fields.
                    capital.main_in = (float) flow.main_in;
                    capital.main_out = (float) flow.main_out;
                    capital.sub_in = (float) flow.little_in;
                    capital.sub_out = (float) flow.little_out;
                    capital.str_main_in = flow.main_in;
                    capital.str_main_out = flow.main_out;
                    capital.str_sub_in = flow.little_in;
                    capital.str_sub_out = flow.little_out;
                    capital.list = new ArrayList<>();
                    for (List<String> row : days) {
                        Capital.Day day = new Capital.Day();
                        // Each day row is [label, value]. A value that isn't a number throws
                        // NumberFormatException and fails the zip.
                        day.label = row.get(0);
                        day.value = Float.parseFloat(row.get(1));
                        capital.list.add(day);
                    }
                    return capital;
                });
    }

    /** The stock's announcements, newest first. */
    public Observable<List<Announce>> notice(Stock stock) {
        return token().flatMap(token -> api().notice(token, form(stock)))
                .compose(new SelroBexHttpResultTransformer<>())
                .map(notices -> {
                    List<Announce> announces = new ArrayList<>();
                    for (SelroBexNotice notice : notices) {
                        Announce announce = new Announce();
                        announce.title = notice.title;
                        announce.anncDate = notice.date;
                        // The app link is preferred; the plain url is used only when appurl is
                        // empty.
                        announce.link_url = TextUtils.isEmpty(notice.appurl) ? notice.url : notice.appurl;
                        announces.add(announce);
                    }
                    return announces;
                });
    }

    public Observable<ConceptRanks> conceptRanks(boolean desc, int page, int size) {
        return blocks("concept", desc, page, size).map(constituent -> {
            ConceptRanks ranks = new ConceptRanks();
            ranks.list = records(constituent, Concept.class);
            // count is the server's total across all pages, while list holds only this page.
            ranks.count = constituent.data.total;
            return ranks;
        });
    }

    public Observable<IndustryRanks> industryRanks(boolean desc, int page, int size) {
        return blocks("industry", desc, page, size).map(constituent -> {
            IndustryRanks ranks = new IndustryRanks();
            ranks.list = records(constituent, Industry.class);
            ranks.count = constituent.data.total;
            return ranks;
        });
    }

    /** The stocks of a concept or industry block. */
    public Observable<List<Stock>> industryStocks(String id) {
        return token().flatMap(token -> api().industryStocks(token, new FormBody.Builder().add("id", id).build()))
                .compose(new SelroBexHttpResultTransformer<>())
                .map(classes -> {
                    List<Stock> stocks = new ArrayList<>();
                    for (SelroBexClass item : classes) {
                        Stock stock = new Stock();
                        stock.code = item.secuCode;
                        stock.name = item.chiName;
                        // The market type is kept as text in Stock.type; codeType parses it back
                        // when the stock is used in a socket request.
                        stock.type = String.valueOf(item.mktype);
                        stocks.add(stock);
                    }
                    return stocks;
                });
    }

    /** Blocks ranked by change, a page of size rows (page from 1). */
    private Observable<Constituent> blocks(String kind, boolean desc, int page, int size) {
        // The sort order is sent as "1" for descending and "0" for ascending.
        return token().flatMap(token -> api().constituentList(token, new FormBody.Builder().add("kind", kind)
                .add("desc", desc ? "1" : "0").add("page", String.valueOf(page)).add("size", String.valueOf(size)).build()))
                .map(constituent -> {
                    // Only code 200 passes. Any other code fails the stream with the server's code
                    // and message, since this answer is not unwrapped by
                    // SelroBexHttpResultTransformer.
                    if (200 != constituent.code) {
                        throw new CodeException(constituent.code, constituent.message);
                    }
                    return constituent;
                });
    }

    /** The records as objects, each record's values named by the answer's fields. */
    private static <T> List<T> records(Constituent constituent, Class<T> type) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // Each record is a list of values in the order of the answer's field names.
        for (List<String> record : constituent.data.records) {
            JsonObject object = new JsonObject();
            for (int i = 0; i < record.size(); i++) {
                // The i-th value gets the i-th field name; fields [a, b] and record [x, y] become
                // {"a":"x","b":"y"}, which Gson then maps onto the type.
                object.addProperty(constituent.data.fileds.get(i), record.get(i));
            }
            list.add(gson.fromJson(object, type));
        }
        return list;
    }

    /** A stock's answer (the data keyed by stock code), asked with a valid token. */
    private Observable<JsonObject> call(Stock stock, Function<String, Observable<SelroBexBase<JsonObject>>> request) {
        // The token is got first, the request is then sent with it, the transformer unwraps the
        // answer's data, and finally the data must hold the stock's code.
        return token().flatMap(request).compose(new SelroBexHttpResultTransformer<>()).map(data -> {
            if (!data.has(stock.code)) {
                throw new CodeException(-1, "no data of " + stock.code);
            }
            return data;
        });
    }

    /**
     * The SelroBex token: the stored one while it is under 12 hours old, else a new one asked with
     * the quote app key, stored with the time it was got.
     */
    Observable<String> token() {
        // The database is read again on each subscription, so a token stored by one call is seen
        // by the next one.
        return Observable.fromCallable(() -> {
            SelroBexToken stored = StockQuoteDBManager.get().daoSelroBexToken().getToken(TOKEN_ROW);
            // An empty string stands for "no usable token". Age is judged by SelroBexToken.isValid
            // from the stored time.
            return stored != null && stored.Token != null && stored.isValid() ? stored.Token : "";
        }).flatMap(stored -> {
            if (!stored.isEmpty()) {
                return Observable.just(stored);
            }
            YRMarketConfig config = YRMarketConfig.instance;
            // A null app key or secret is sent as an empty form value instead of failing the
            // builder.
            FormBody body = new FormBody.Builder()
                    .add("appkey", config.getAppkey() == null ? "" : config.getAppkey())
                    .add("secret", config.getAppSecret() == null ? "" : config.getAppSecret()).build();
            return api().getToken(body).map(answer -> {
                // An unsuccessful answer or an empty token fails the stream with the answer's
                // code, and nothing is stored.
                if (!answer.success || TextUtils.isEmpty(answer.token)) {
                    throw new CodeException(answer.code, "no token");
                }
                SelroBexToken token = new SelroBexToken();
                // The token is written under TOKEN_ROW, the row getToken reads.
                token.one = TOKEN_ROW;
                token.Token = answer.token;
                // The fetch time is stored so isValid can later judge the token's age.
                token.time = System.currentTimeMillis();
                StockQuoteDBManager.get().daoSelroBexToken().addToken(token);
                return answer.token;
            });
        });
    }

    private static FormBody form(Stock stock) {
        // Every per-stock HTTP request posts the code and the market type.
        return new FormBody.Builder().add("code", stock.code).add("type", String.valueOf(stock.type)).build();
    }

    private static F10.Item section(int type, String name, JsonArray rows) {
        F10.Item item = new F10.Item();
        item.type = type;
        item.name = name;
        item.list = rows;
        return item;
    }

    private static JsonObject row(String... cells) {
        JsonArray values = new JsonArray();
        for (String cell : cells) {
            // Empty cells become "--", so every table row shows all its columns.
            values.add(TextUtils.isEmpty(cell) ? "--" : cell);
        }
        JsonObject row = new JsonObject();
        row.add("row", values);
        return row;
    }

    /* -------------------- conversions -------------------- */

    /** A one-shot socket answer: the callback's value, or an error when none comes in time. */
    private <T> Observable<T> answer(io.reactivex.ObservableOnSubscribe<T> request) {
        // If no value arrives within ANSWER_SECONDS, the stream fails with a TimeoutException.
        // Because the callbacks complete right after their one value, the timeout cannot fire
        // later.
        return Observable.create(request).timeout(ANSWER_SECONDS, TimeUnit.SECONDS);
    }

    private static short codeType(Stock stock) {
        // Stock.type must be decimal text. Non-numeric text throws NumberFormatException, and the
        // parsed int is narrowed to short.
        return (short) Integer.parseInt(stock.type);
    }

    private static com.selrobex.sdk.message.use.Stock sdkStock(Stock stock) {
        com.selrobex.sdk.message.use.Stock sdk = new com.selrobex.sdk.message.use.Stock();
        sdk.setStockcode(stock.code);
        sdk.setCodeType(codeType(stock));
        sdk.setStockName(stock.name);
        return sdk;
    }

    private static ArrayList<com.selrobex.sdk.message.use.Stock> sdkStocks(List<Stock> stocks) {
        ArrayList<com.selrobex.sdk.message.use.Stock> list = new ArrayList<>();
        for (Stock stock : stocks) {
            list.add(sdkStock(stock));
        }
        return list;
    }

    /**
     * Only the first quote is used; any further entries are ignored.
     */
    private Stock first(List<Realtime> realtimes) {
        if (realtimes.isEmpty()) {
            throw new CodeException(-1, "no quote");
        }
        return stock(realtimes.get(0));
    }

    private static List<Stock> stocks(List<Realtime> realtimes) {
        List<Stock> stocks = new ArrayList<>();
        for (Realtime realtime : realtimes) {
            stocks.add(stock(realtime));
        }
        return stocks;
    }

    /** A quote as the app's Stock: prices in yuan, changes signed, volume in lots. */
    static Stock stock(Realtime r) {
        Stock stock = new Stock();
        stock.code = r.getStock().getStockcode();
        stock.type = String.valueOf(r.getStock().getCodeType());
        stock.name = r.getStock().getStockName();
        stock.blockName = r.getBlockName();
        stock.price = NumberUtil.getNumA(r.getNewPrice(), 2);
        stock.price_close_previous = NumberUtil.getNumA(r.getPreClosePrice(), 2);
        stock.price_open = (float) r.getOpenPrice();
        stock.price_high = (float) r.getHighPrice();
        stock.price_low = (float) r.getLowPrice();
        stock.price_rise = r.getHighLimitPrice();
        stock.price_fall = r.getLowLimitPrice();
        // A change that can't be parsed counts as 0, so it gets no "+" sign.
        float change = parse(r.getPriceChange());
        stock.value_vary = change;
        // Only a positive change gets a "+" prefix: a change of 0.12 with percent text "1.50"
        // gives "+1.50". A zero or negative change keeps the text as sent.
        stock.percent_vary = (change > 0 ? "+" : "") + r.getPriceChangePercent();
        stock.percent_turnover = NumberUtil.getNumA(r.getTurnoverRatio(), 2);
        stock.percent_amplitude = NumberUtil.getNumA(r.getAmplitude(), 2);
        // The five-minute speed is divided by 100 before it is formatted.
        stock.percent_vary5 = NumberUtil.getNumA(r.getFiveSpeedUp() / 100.0, 2);
        stock.percent_volume = NumberUtil.getNumA(r.getVolumeRatio(), 2);
        // The total volume in shares becomes whole lots.
        stock.volume_trade = String.valueOf(r.getTotalVolume() / 100);
        stock.value_trade = NumberUtil.getNumA(r.getTotalMoney(), 2);
        stock.status = r.getTradeMinutes();
        // Trade status 1 maps to "1"; any other status maps to "0".
        stock.state = r.getTradeStatus() == 1 ? "1" : "0";
        stock.count_rise = String.valueOf(r.getRiseCount());
        stock.count_fall = String.valueOf(r.getFallCount());
        // The flat count is the remainder, floored at 0: 4000 total, 2100 rising and 1700 falling
        // give 200.
        stock.count_average = String.valueOf(Math.max(0, r.getTotalStocks() - r.getRiseCount() - r.getFallCount()));
        // Without a financial entity, percent_profit keeps Stock's default.
        if (r.getFinancialZEntity() != null) {
            stock.percent_profit = NumberUtil.getNumA(r.getFinancialZEntity().getPERate(), 2);
        }
        FiveRangeData five = r.getFiveRangeData();
        // Without five-range data, fiveLevels stays unset.
        if (five != null) {
            FiveLevels levels = new FiveLevels();
            levels.ask1p = price(five.getSellPrice1());
            levels.ask2p = price(five.getSellPrice2());
            levels.ask3p = price(five.getSellPrice3());
            levels.ask4p = price(five.getSellPrice4());
            levels.ask5p = price(five.getSellPrice5());
            levels.bid1p = price(five.getBuyPrice1());
            levels.bid2p = price(five.getBuyPrice2());
            levels.bid3p = price(five.getBuyPrice3());
            levels.bid4p = price(five.getBuyPrice4());
            levels.bid5p = price(five.getBuyPrice5());
            levels.ask1v = lots(five.getSellCount1());
            levels.ask2v = lots(five.getSellCount2());
            levels.ask3v = lots(five.getSellCount3());
            levels.ask4v = lots(five.getSellCount4());
            levels.ask5v = lots(five.getSellCount5());
            levels.bid1v = lots(five.getBuyCount1());
            levels.bid2v = lots(five.getBuyCount2());
            levels.bid3v = lots(five.getBuyCount3());
            levels.bid4v = lots(five.getBuyCount4());
            levels.bid5v = lots(five.getBuyCount5());
            stock.fiveLevels = levels;
        }
        return stock;
    }

    /** Minutes as Time points: volume in lots, value its price times volume, running totals. */
    static List<Time> times(List<TrendDataModel> minutes) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        List<Time> times = new ArrayList<>();
        float cumulativeVolume = 0;
        float cumulativeValue = 0;
        for (TrendDataModel minute : minutes) {
            Time time = new Time();
            time.date = format.format(minute.getTime());
            time.price = minute.getPrice();
            time.average = minute.getAvgPrice();
            time.volume = minute.getTradeAmount();
            // value is the price times the minute's volume: 10.5 and 200 give 2100. The running
            // totals add each minute in turn.
            time.value = time.price * time.volume;
            cumulativeVolume += time.volume;
            cumulativeValue += time.value;
            time.cumulativeVolume = cumulativeVolume;
            time.cumulativeValue = cumulativeValue;
            times.add(time);
        }
        return times;
    }

    /** Bars (oldest first) as K, newest first, dated yyyyMMddHHmm, volumes in lots. */
    static List<KQuotes.K> lines(List<StockKLine> bars) {
        List<KQuotes.K> lines = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            StockKLine bar = bars.get(i);
            KQuotes.K k = new KQuotes.K();
            // The date is padded to 8 digits and the time to 4, so a time of 930 gives "…0930" and
            // a daily bar with time 0 ends in "0000".
            k.date = String.format(Locale.US, "%08d%04d", bar.getDate(), bar.getTime());
            k.price_open = (float) bar.getOpenPrice();
            k.price_high = (float) bar.getHighPrice();
            k.price_low = (float) bar.getLowPrice();
            k.price_current = (float) bar.getClosePrice();
            // Each bar's price_close is the close of the bar before it in the SDK's order. The
            // first bar has none, so it gets 0.
            k.price_close = i > 0 ? (float) bars.get(i - 1).getClosePrice() : 0;
            // The division is in float, so part-lots are kept: 150 shares give 1.5.
            k.volume = bar.getVolume() / 100f;
            k.value = bar.getMoney();
            // Inserting at index 0 turns the oldest-first bars into newest first.
            lines.add(0, k);
        }
        return lines;
    }

    /** The app's chart type as the protocol's K-line period. */
    static short period(int type) {
        // Type 5 and any type not listed here fall back to daily bars.
        switch (type) {
            case 6: return BuildRequestParams.PERIOD_WEEK;
            case 9: return BuildRequestParams.PERIOD_MONTH;
            case 11: return BuildRequestParams.PERIOD_MINUTE_1;
            case 1: return BuildRequestParams.PERIOD_MINUTE_5;
            case 2: return BuildRequestParams.PERIOD_MINUTE_15;
            case 3: return BuildRequestParams.PERIOD_MINUTE_30;
            case 4: return BuildRequestParams.PERIOD_MINUTE_60;
            default: return BuildRequestParams.PERIOD_DAY;
        }
    }

    /**
     * The app's 复权 as the protocol's mode: 前复权 lowers the bars before each event (the SDK's
     * backward mode, marker 512), 后复权 raises the bars from each event on (forward, 1024).
     */
    static short right(int weight) {
        // Any weight other than 1 or 2 sends mode 0, which leaves the bars unadjusted.
        return weight == 1 ? BuildRequestParams.RIGHT_BACKWARD : weight == 2 ? BuildRequestParams.RIGHT_FORWARD : 0;
    }

    /**
     * Any failure to parse, including null, gives 0.
     */
    private static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String price(double price) {
        return NumberUtil.getNumA(price, 2);
    }

    private static String lots(long volume) {
        // Integer division into lots drops the remainder: 1250 shares give 12.
        return String.valueOf(volume / 100);
    }

    /** Callbacks of RequestApi; each request overrides the one its answer comes to. */
    private abstract static class CallBack implements SelroBexCallBack {
        public void stockListRank(List<Realtime> rt) { }
        public void stockOneRealTime(List<Realtime> rt) { }
        public void stockRealTime(List<Realtime> rt) { }
        public void stockExRightData(com.selrobex.sdk.message.entity.AnsSimpleFile rt) { }
        public void stockFinance(AnsFinanceData rt) { }
        public void stockLineK(List<StockKLine> k) { }
        public void stockLimitTick(StockTickDetail t) { }
        public void stockOneRealTimePush(List<Realtime> rt) { }
        public void stockRealTimePush(List<Realtime> rt) { }
        public void stockRealTimesPush(List<Realtime> rt) { }
        public void stockTrendEx(List<TrendDataModel> t) { }
        public void stockRank(List<Realtime> rt) { }
    }
}
