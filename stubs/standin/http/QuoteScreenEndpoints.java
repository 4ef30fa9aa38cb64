/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the endpoints of the quote screens
 * (hot topics and their stocks' quotes) and of the simulated trading bar of the stock screen,
 * whose stocks' prices, changes, limits and names come from the quote stand-in's data set (standin.quote.QuoteData).
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.quote.QuoteData;

final class QuoteScreenEndpoints {

    /** Simulated accounts as they change while the server runs, by account id. */
    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final AtomicInteger ORDER_NO = new AtomicInteger(5000);

    private static final class Account {
        String phone;
        double cash;
        final Map<String, Integer> shares = new HashMap<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    private QuoteScreenEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("quotescreens");
        QuoteData quotes = new QuoteData();

        // Hot topics of one window (hour = 1, 24, 168 or 720), hottest first; their stocks (codes
        // of the quote data) with name, price and change (a fraction) of the quote data.
        server.on("v3/data-yes/theme-search", call -> {
            String hour = String.valueOf(call.intParam("hour", 24));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement one : data.getAsJsonArray("topics")) {
                JsonObject topic = one.getAsJsonObject();
                if (!topic.getAsJsonObject("heat").has(hour)) {
                    throw new StandInHttpServer.Failure(400, "不支持的时间范围：" + hour);
                }
                JsonObject basic = new JsonObject();
                for (String key : new String[]{"themeId", "themeName", "themeDesc", "event", "curMktDelta"}) {
                    basic.add(key, topic.get(key));
                }
                basic.add("curHotIndex", topic.getAsJsonObject("heat").get(hour));
                JsonObject item = new JsonObject();
                item.add("basicInfo", basic);
                JsonArray stocks = new JsonArray();
                for (JsonElement code : topic.getAsJsonArray("stocks")) {
                    QuoteData.Security s = quotes.find(code.getAsString());
                    JsonObject stock = new JsonObject();
                    stock.addProperty("tickerSymbol", s.code);
                    stock.addProperty("secShortName", s.name);
                    stock.addProperty("curPrice", s.last() / 1000f);
                    stock.addProperty("changePct", s.changeRate() / 10000f);
                    stocks.add(stock);
                }
                item.add("themeStockList", stocks);
                list.add(item);
            }
            list.sort((a, b) -> Float.compare(b.getAsJsonObject("basicInfo").get("curHotIndex").getAsFloat(),
                    a.getAsJsonObject("basicInfo").get("curHotIndex").getAsFloat()));
            JsonArray array = new JsonArray();
            list.forEach(array::add);
            JsonObject infos = new JsonObject();
            infos.addProperty("count", array.size());
            infos.add("themeEntireInfoList", array);
            JsonObject answer = new JsonObject();
            answer.add("themeEntireInfoList", infos);
            return answer;
        });

        // Quotes of the codes sent (comma separated) that the quote data holds, 12 fields each, bare:
        // 3 code, 4 name, 5 price, 8 change in percent, 11 the app's symbol (type.code) of the stock.
        server.on("quotes.example/symbol", call -> {
            JsonObject answer = new JsonObject();
            for (String code : call.param("symbols", "").split(",")) {
                QuoteData.Security s = quotes.find(code);
                if (s == null) continue;
                JsonArray fields = new JsonArray();
                for (String field : new String[]{"", "", "", code, s.name, price(s.last()), "", "",
                        String.format(Locale.US, "%.2f", s.changeRate() / 100.0), "", "", s.codeType + "." + s.code}) {
                    fields.add(field);
                }
                answer.add(code, fields);
            }
            return new StandInHttpServer.Bare(answer);
        });

        // The logged-in user's simulated account; an empty accountId asks the app to sign up.
        server.on("stock_trade/user_account", call -> {
            String phone = UserEndpoints.phone(call);
            JsonObject user = new JsonObject();
            JsonObject seed = data.getAsJsonObject("accounts").getAsJsonObject(phone);
            user.addProperty("userId", phone);
            user.addProperty("accountId", seed == null ? "" : seed.get("accountId").getAsString());
            user.addProperty("nickName", seed == null ? "" : seed.get("nickName").getAsString());
            return user;
        });

        // Cash for a buy and the day's price limits (10% around the previous close).
        server.on("stock_trade/get_stock_info", call -> {
            Account account = account(data, call);
            JsonObject answer = limits(stock(quotes, call.param("stockCode", "")));
            answer.addProperty("accountId", call.param("accountId", ""));
            answer.addProperty("stockCode", call.param("stockCode", ""));
            answer.addProperty("balance", String.format(Locale.US, "%.2f", account.cash));
            return answer;
        });

        // The holding of one stock, less the shares that pending sells hold back.
        server.on("stock_trade/get_stock_position", call -> {
            Account account = account(data, call);
            String code = call.param("stockCode", "");
            QuoteData.Security stock = stock(quotes, code);
            int held = account.shares.getOrDefault(code, 0);
            JsonObject answer = limits(stock);
            answer.addProperty("stockCode", code);
            answer.addProperty("stockName", stock.name);
            answer.addProperty("market", market(stock));
            answer.addProperty("codeType", call.param("codeType", ""));
            answer.addProperty("stockSum", String.valueOf(held));
            answer.addProperty("stockBalanceSum", String.valueOf(held - pendingSells(account, code)));
            answer.addProperty("stockPrice", price(stock.last()));
            return answer;
        });

        // A limit order: a buy at or above the market price, or a sell at or below it, fills at
        // once at the market price; any other stays pending. A buy holds back its cost.
        server.on("stock_trade/add_order", call -> {
            Account account = account(data, call);
            String code = call.param("stockCode", "");
            QuoteData.Security stock = stock(quotes, code);
            boolean buy = "1".equals(call.param("inout", ""));
            int count = call.intParam("orderNum", 0);
            double price;
            try {
                price = Double.parseDouble(call.param("orderPrice", ""));
            } catch (NumberFormatException e) {
                throw new StandInHttpServer.Failure(400, "委托价格有误");
            }
            JsonObject limits = limits(stock);
            if (count <= 0 || count % 100 != 0 && buy) {
                throw new StandInHttpServer.Failure(400, "买入数量须为100股的整数倍");
            }
            if (price < limits.get("downPrice").getAsDouble() || price > limits.get("upPrice").getAsDouble()) {
                throw new StandInHttpServer.Failure(400, "委托价格超出涨跌停范围");
            }
            if (buy && count * price > account.cash) {
                throw new StandInHttpServer.Failure(400, "可用资金不足");
            }
            if (!buy && count > account.shares.getOrDefault(code, 0) - pendingSells(account, code)) {
                throw new StandInHttpServer.Failure(400, "可卖股份不足");
            }
            double market = stock.last() / 1000.0;
            boolean fills = buy ? price >= market : price <= market;
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", String.valueOf(ORDER_NO.incrementAndGet()));
            Date now = new Date();
            order.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
            order.addProperty("orderTime", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
            order.addProperty("stockCode", code);
            order.addProperty("stockName", stock.name);
            order.addProperty("market", market(stock));
            order.addProperty("codeType", call.param("codeType", ""));
            order.addProperty("orderPrice", String.format(Locale.US, "%.2f", price));
            order.addProperty("orderNum", count);
            order.addProperty("tradeType", buy ? "1" : "2");
            if (buy) {
                account.cash -= count * price;
            }
            if (fills) {
                order.addProperty("turnoverNum", count);
                order.addProperty("avgPrice", String.format(Locale.US, "%.2f", market));
                order.addProperty("state", "filled");
                account.shares.merge(code, buy ? count : -count, Integer::sum);
                // A buy gets back what it held beyond the market price; a sell is paid.
                account.cash += buy ? count * (price - market) : count * market;
            } else {
                order.addProperty("turnoverNum", 0);
                order.addProperty("avgPrice", "0.00");
                order.addProperty("state", "pending");
            }
            account.orders.add(order);
            return order.get("orderNo").getAsString();
        });

        server.on("stock_trade/get_stock_order", call -> {
            for (JsonObject order : account(data, call).orders) {
                if (order.get("orderNo").getAsString().equals(call.param("orderNo", ""))) {
                    return order;
                }
            }
            throw new StandInHttpServer.Failure(404, "委托不存在");
        });

        // Withdraws a pending order of the caller's account and frees what it held back.
        server.on("stock_trade/withdraw_order", call -> {
            String phone = UserEndpoints.caller(call);
            for (Account account : ACCOUNTS.values()) {
                for (JsonObject order : account.orders) {
                    if (!order.get("orderNo").getAsString().equals(call.param("orderNo", ""))) {
                        continue;
                    }
                    if (!account.phone.equals(phone)) {
                        throw new StandInHttpServer.Failure(403, "非本人委托");
                    }
                    if (!"pending".equals(order.get("state").getAsString())) {
                        throw new StandInHttpServer.Failure(400, "该委托已不可撤单");
                    }
                    order.addProperty("state", "withdrawn");
                    if ("1".equals(order.get("tradeType").getAsString())) {
                        account.cash += order.get("orderNum").getAsInt() * order.get("orderPrice").getAsDouble();
                    }
                    return "withdrawn";
                }
            }
            throw new StandInHttpServer.Failure(404, "委托不存在");
        });

        // Pending orders, and the others as history, newest first.
        server.on("stock_trade/get_withdraw_order", call -> {
            JsonArray pending = new JsonArray();
            JsonArray history = new JsonArray();
            List<JsonObject> orders = account(data, call).orders;
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i);
                ("pending".equals(order.get("state").getAsString()) ? pending : history).add(order);
            }
            JsonObject answer = new JsonObject();
            answer.add("orders", pending);
            answer.add("history", history);
            return answer;
        });
    }

    /** The account named by accountId, which must belong to the logged-in user. */
    private static Account account(JsonObject data, StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        String phone = UserEndpoints.caller(call);
        String id = call.param("accountId", "");
        JsonObject seed = phone == null ? null : data.getAsJsonObject("accounts").getAsJsonObject(phone);
        if (seed == null || !seed.get("accountId").getAsString().equals(id)) {
            throw new StandInHttpServer.Failure(403, "模拟账户不存在");
        }
        synchronized (ACCOUNTS) {
            Account account = ACCOUNTS.get(id);
            if (account == null) {
                account = new Account();
                account.phone = phone;
                account.cash = seed.get("cash").getAsDouble();
                for (Map.Entry<String, JsonElement> one : seed.getAsJsonObject("positions").entrySet()) {
                    account.shares.put(one.getKey(), one.getValue().getAsInt());
                }
                ACCOUNTS.put(id, account);
            }
            return account;
        }
    }

    private static QuoteData.Security stock(QuoteData quotes, String code) throws StandInHttpServer.Failure {
        QuoteData.Security stock = quotes.find(code);
        if (stock == null || stock.isIndex()) {
            throw new StandInHttpServer.Failure(404, "股票不存在：" + code);
        }
        return stock;
    }

    /** The day's price limits of the quote data (10% around the previous close). */
    private static JsonObject limits(QuoteData.Security stock) {
        JsonObject answer = new JsonObject();
        answer.addProperty("upPrice", price(stock.upPrice()));
        answer.addProperty("downPrice", price(stock.downPrice()));
        return answer;
    }

    private static String price(int price) {
        return String.format(Locale.US, "%.2f", price / 1000.0);
    }

    private static String market(QuoteData.Security stock) {
        return (stock.codeType & 0x0F00) == 0x0100 ? "SH" : "SZ";
    }

    private static int pendingSells(Account account, String code) {
        int count = 0;
        for (JsonObject order : account.orders) {
            if (code.equals(order.get("stockCode").getAsString()) && "2".equals(order.get("tradeType").getAsString())
                    && "pending".equals(order.get("state").getAsString())) {
                count += order.get("orderNum").getAsInt();
            }
        }
        return count;
    }
}
