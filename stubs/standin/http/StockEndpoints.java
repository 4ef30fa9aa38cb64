/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the stock data endpoints. SelroBex's
 * quote API (quote.youruitech.com: token, a stock's figures, F10, capital flow, announcements,
 * block rankings and members, each asked with the token it issued) and the app's watchlist and
 * stock search, and the old quote host's F10 pages (company and holders, asked by code). Prices
 * come from the quote stand-in's data set (standin.quote.QuoteData), the rest from stock.json.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.quote.QuoteData;

final class StockEndpoints {

    /** SelroBex tokens issued while the server runs. */
    private static final Set<String> ISSUED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /** Each user's watchlist (tickets), by phone. */
    static final Map<String, Set<String>> WATCHLISTS = new ConcurrentHashMap<>();

    private static final int PAGE = 20;

    private StockEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("stock");
        QuoteData quotes = new QuoteData();

        // Any non-empty appkey and secret get a token here, with no check that the pair is valid,
        // unlike the quote service, which issues tokens only for valid credentials.
        server.on("touxing/token", call -> {
            JsonObject answer = new JsonObject();
            boolean ok = !call.param("appkey", "").isEmpty() && !call.param("secret", "").isEmpty();
            answer.addProperty("success", ok);
            answer.addProperty("code", ok ? 200 : 401);
            if (ok) {
                String token = UUID.randomUUID().toString();
                ISSUED.add(token);
                answer.addProperty("token", token);
            }
            answer.addProperty("validate", ok);
            return new StandInHttpServer.Bare(answer);
        });

        // Total and floating shares from the data set, valued at the quote server's last price.
        server.on("quote/stockReal", call -> byCode(call, code -> {
            JsonObject stock = stock(data, code);
            QuoteData.Security s = quotes.find(code);
            if (stock == null || s == null || !stock.has("zgb")) {
                return null;
            }
            double price = s.last() / 1000.0;
            double zgb = stock.get("zgb").getAsDouble();
            double circulation = stock.get("circulation").getAsDouble();
            double eps = stock.get("eps").getAsDouble();
            JsonObject real = new JsonObject();
            real.addProperty("zgb", zgb);
            real.addProperty("market_value", zgb * price);
            real.addProperty("circulation_amount", circulation);
            real.addProperty("circulation_value", circulation * price);
            real.addProperty("syl", String.format(Locale.US, "%.2f", price / eps));
            real.addProperty("hsl", String.format(Locale.US, "%.2f", s.volume() * 100.0 / circulation));
            real.addProperty("eps", eps);
            return real;
        }));

        server.on("quote/generalSituation", call -> byCode(call, code -> member(data, "company", code)));

        // The holders with their share of the stock's total shares.
        server.on("quote/top10Shareholders", call -> byCode(call, code -> {
            JsonElement holders = member(data, "holders", code);
            if (holders == null) {
                return null;
            }
            double zgb = stock(data, code).get("zgb").getAsDouble();
            JsonArray list = new JsonArray();
            int rank = 1;
            for (JsonElement e : holders.getAsJsonArray()) {
                JsonObject holder = e.getAsJsonObject().deepCopy();
                holder.addProperty("holder_rank", "第" + rank++ + "大股东");
                holder.addProperty("pct_of_total_shares",
                        String.format(Locale.US, "%.2f", holder.get("hold_sum").getAsDouble() * 100 / zgb));
                list.add(holder);
            }
            return list;
        }));

        // The products with their share of the income.
        server.on("quote/mainFluoroscopy", call -> byCode(call, code -> {
            JsonElement items = member(data, "business", code);
            if (items == null) {
                return null;
            }
            double total = 0;
            for (JsonElement e : items.getAsJsonArray()) total += e.getAsJsonObject().get("main_oper_income").getAsDouble();
            JsonArray list = new JsonArray();
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("main_oper_income_rate", item.get("main_oper_income").getAsDouble() * 100 / total);
                list.add(item);
            }
            return list;
        }));

        server.on("quote/notice", call -> {
            authorize(call);
            String code = call.param("code", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("notices")) {
                if (code.equals(e.getAsJsonObject().get("stockCode").getAsString())) list.add(e.getAsJsonObject());
            }
            list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            return list;
        });

        // Today's flows in 万元: the main force takes 30% of the amount, buying on a rise.
        server.on("level-stock/stock/fund_flow", call -> {
            authorize(call);
            QuoteData.Security s = security(quotes, call);
            double amount = s.amount() / 1e4;
            double lean = s.changeRate() >= 0 ? 0.05 : -0.05;
            JsonObject flow = new JsonObject();
            flow.addProperty("main_in", amount * (0.15 + lean));
            flow.addProperty("main_out", amount * (0.15 - lean));
            flow.addProperty("little_in", amount * (0.35 - lean));
            flow.addProperty("little_out", amount * (0.35 + lean));
            return flow;
        });

        // The main net inflow (万元) of the last five days, from each day's bar.
        server.on("level-stock/stock/fund_flow_date", call -> {
            authorize(call);
            QuoteData.Security s = security(quotes, call);
            JsonArray days = new JsonArray();
            for (int i = s.days.size() - 5; i < s.days.size(); i++) {
                long[] bar = s.days.get(i);
                String date = String.valueOf(bar[0]);
                JsonArray day = new JsonArray();
                day.add(date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
                day.add(String.format(Locale.US, "%.2f", bar[6] * 0.3 * (bar[4] - bar[1]) / bar[1] / 1e4));
                days.add(day);
            }
            return days;
        });

        // Blocks of a kind ranked by their members' average change, a page at a time.
        server.on("trade/v1/constituent_list", call -> {
            authorize(call);
            String kind = call.param("kind", "concept");
            boolean desc = !"0".equals(call.param("desc", "1"));
            int page = Math.max(1, call.intParam("page", 1));
            int size = Math.max(1, call.intParam("size", PAGE));
            List<JsonArray> records = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("blocks")) {
                JsonObject block = e.getAsJsonObject();
                if (!kind.equals(block.get("kind").getAsString())) continue;
                QuoteData.Security top = null;
                int sum = 0, count = 0;
                for (JsonElement code : block.getAsJsonArray("stocks")) {
                    QuoteData.Security s = quotes.find(code.getAsString());
                    sum += s.changeRate();
                    count++;
                    if (top == null || s.changeRate() > top.changeRate()) top = s;
                }
                JsonArray record = new JsonArray();
                record.add(block.get("id").getAsString());
                record.add(block.get("name").getAsString());
                record.add(String.format(Locale.US, "%.2f", sum / 100.0 / count));
                record.add(top.name);
                record.add(String.format(Locale.US, "%.2f", top.changeRate() / 100.0));
                record.add(String.format(Locale.US, "%.2f", top.last() / 1000.0));
                record.add(top.code);
                record.add(String.valueOf(top.codeType));
                records.add(record);
            }
            records.sort((a, b) -> {
                int c = Double.compare(a.get(2).getAsDouble(), b.get(2).getAsDouble());
                return desc ? -c : c;
            });
            JsonObject answer = new JsonObject();
            String prefix = kind.equals("industry") ? "industry" : "concept";
            JsonArray fields = new JsonArray();
            for (String field : new String[]{prefix + "id", prefix + "name", "updownrate", "topstock", "stockupdownrate",
                    "stocklastpx", "topstockcode", "topmarket"}) {
                fields.add(field);
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) rows.add(records.get(i));
            answer.addProperty("current", page);
            answer.addProperty("pages", (records.size() + size - 1) / size);
            answer.addProperty("size", size);
            answer.addProperty("total", records.size());
            answer.add("fileds", fields);
            answer.add("records", rows);
            return answer;
        });

        server.on("trade/stock_list", call -> {
            authorize(call);
            String id = call.param("id", "");
            for (JsonElement e : data.getAsJsonArray("blocks")) {
                JsonObject block = e.getAsJsonObject();
                if (!id.equals(block.get("id").getAsString())) continue;
                JsonArray members = new JsonArray();
                for (JsonElement code : block.getAsJsonArray("stocks")) {
                    JsonObject stock = stock(data, code.getAsString());
                    JsonObject member = new JsonObject();
                    member.addProperty("secuCode", stock.get("code").getAsString());
                    member.addProperty("chiName", stock.get("name").getAsString());
                    member.addProperty("mktype", stock.get("yyMarket").getAsInt());
                    member.addProperty("conceptualClassiCode", id);
                    members.add(member);
                }
                return members;
            }
            throw new StandInHttpServer.Failure(-1, "板块不存在：" + id);
        });

        // F10 company page (bare, as the old quote host answers): the profile as name/value rows,
        // the products with their income share.
        server.on("stock/astock/comdetail.ashx", call -> {
            String code = call.param("code", "");
            JsonElement company = member(data, "company", code);
            JsonElement business = member(data, "business", code);
            if (company == null || business == null) {
                throw new StandInHttpServer.Failure(-1, "不存在此个股代码");
            }
            JsonArray profile = new JsonArray();
            String[][] named = {{"公司名称", "chi_name"}, {"所属行业", "indurstry"}, {"上市日期", "list_date"},
                    {"法人代表", "legal_repr"}, {"注册资本", "reg_asset"}, {"主营业务", "main_operation_business"}};
            for (String[] pair : named) {
                JsonObject row = new JsonObject();
                row.addProperty("name", pair[0]);
                row.add("val", company.getAsJsonObject().get(pair[1]));
                profile.add(row);
            }
            double total = 0;
            for (JsonElement e : business.getAsJsonArray()) total += e.getAsJsonObject().get("main_oper_income").getAsDouble();
            JsonArray products = new JsonArray();
            products.add(row("产品", "收入(万元)", "收入比例", "毛利率"));
            for (JsonElement e : business.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                double income = item.get("main_oper_income").getAsDouble();
                products.add(row(item.get("project_speci_name").getAsString(), String.format(Locale.US, "%.0f", income),
                        String.format(Locale.US, "%.2f%%", income * 100 / total), item.get("gross_profit_rate").getAsString()));
            }
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(section(1, "公司概况", profile, null));
            list.add(section(2, "主营构成", products, null));
            answer.add("list", list);
            return new StandInHttpServer.Bare(answer);
        });

        // F10 holders page: the holders with their share of the total and of the floating shares, a tab each.
        server.on("stock/astock/holderdetail.ashx", call -> {
            String code = call.param("code", "");
            JsonElement holders = member(data, "holders", code);
            if (holders == null) {
                throw new StandInHttpServer.Failure(-1, "不存在此个股代码");
            }
            JsonArray tabs = new JsonArray();
            for (String[] tab : new String[][]{{"十大股东", "zgb"}, {"十大流通股东", "circulation"}}) {
                double shares = stock(data, code).get(tab[1]).getAsDouble();
                JsonArray rows = new JsonArray();
                for (JsonElement e : holders.getAsJsonArray()) {
                    JsonObject holder = e.getAsJsonObject();
                    rows.add(row(holder.get("top10_holders_rr_expalin").getAsString(), holder.get("hold_sum").getAsString(),
                            String.format(Locale.US, "%.2f", holder.get("hold_sum").getAsDouble() * 100 / shares),
                            holder.get("share_ctgry").getAsString()));
                }
                JsonObject one = new JsonObject();
                one.addProperty("tab", tab[0]);
                one.add("list", rows);
                tabs.add(one);
            }
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(section(3, "股东", tabs, row("股东名称", "持股数(股)", "占比(%)", "股本性质").get("row").getAsJsonArray()));
            answer.add("list", list);
            return new StandInHttpServer.Bare(answer);
        });

        // Stocks whose code, symbol or name holds the words, a page of 20, each with its app symbol as ngwId.
        server.on("v1/home/search-stock", call -> {
            String query = call.param("query", "").toUpperCase(Locale.US);
            int page = Math.max(1, call.intParam("page", 1));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("stocks")) {
                JsonObject stock = e.getAsJsonObject();
                if (!query.isEmpty() && (stock.get("code").getAsString().contains(query)
                        || stock.get("symbol").getAsString().contains(query) || stock.get("name").getAsString().contains(query))) {
                    found.add(stock);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("allCount", found.size());
            answer.addProperty("page", page);
            answer.addProperty("pageCount", (found.size() + PAGE - 1) / PAGE);
            answer.addProperty("pageSize", PAGE);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                // The app's symbol of the stock (market.code), as the other quote answers give it.
                JsonObject row = found.get(i).deepCopy();
                row.addProperty("ngwId", row.get("yyMarket").getAsString() + "." + row.get("code").getAsString());
                list.add(row);
            }
            answer.add("stockList", list);
            return answer;
        });

        // The logged-in user's watchlist: tickets are codes, or SH/SZ symbols for indices.
        server.on("v1/mystock/follow", call -> {
            watchlist(call).add(ticket(data, call.param("ticket", "")));
            return "添加成功";
        });
        server.on("v1/mystock/unfollow", call -> {
            Set<String> list = watchlist(call);
            for (String ticket : call.param("tickets", "").split(",")) list.remove(ticket(data, ticket));
            return "删除成功";
        });
        // The whole watchlist in the order the editor sends it.
        server.on("v1/mystock/sync", call -> {
            Set<String> list = watchlist(call);
            list.clear();
            for (String ticket : call.param("tickets", "").split(",")) {
                if (!ticket.isEmpty()) list.add(ticket(data, ticket));
            }
            return "同步成功";
        });
        server.on("v1/mystock/check", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("r", watchlist(call).contains(ticket(data, call.param("ticket", ""))) ? 1 : 0);
            return answer;
        });
        server.on("v1/mystock/list", call -> {
            JsonArray items = new JsonArray();
            for (String code : watchlist(call)) {
                JsonObject stock = stock(data, code);
                JsonObject item = new JsonObject();
                item.addProperty("symbol", stock.get("symbol").getAsString());
                item.addProperty("yyTicket", code);
                item.addProperty("yyMarket", stock.get("yyMarket").getAsString());
                item.addProperty("name", stock.get("name").getAsString());
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return answer;
        });
    }

    /** A four-column row of the F10 pages. */
    private static JsonObject row(String... cells) {
        JsonArray array = new JsonArray();
        for (String cell : cells) array.add(cell);
        JsonObject row = new JsonObject();
        row.add("row", array);
        return row;
    }

    private static JsonObject section(int type, String name, JsonArray list, JsonArray titles) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("name", name);
        section.add("list", list);
        if (titles != null) section.add("titles", titles);
        return section;
    }

    private interface PerCode {
        JsonElement of(String code);
    }

    /** The answer for the stock asked, keyed by its code; an unknown stock is code -1. */
    private static JsonObject byCode(StandInHttpServer.Call call, PerCode perCode) throws StandInHttpServer.Failure {
        authorize(call);
        String code = call.param("code", "");
        JsonElement value = perCode.of(code);
        if (value == null) {
            throw new StandInHttpServer.Failure(-1, "不存在此个股代码");
        }
        JsonObject answer = new JsonObject();
        answer.add(code, value);
        return answer;
    }

    private static void authorize(StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        if (!ISSUED.contains(String.valueOf(call.header("Authorization")))) {
            throw new StandInHttpServer.Failure(401, "登录已失效，请重新登录");
        }
    }

    private static QuoteData.Security security(QuoteData quotes, StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        QuoteData.Security s = quotes.find(call.param("code", ""));
        if (s == null) {
            throw new StandInHttpServer.Failure(-1, "不存在此个股代码");
        }
        return s;
    }

    private static JsonObject stock(JsonObject data, String code) {
        for (JsonElement e : data.getAsJsonArray("stocks")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonElement member(JsonObject data, String set, String code) {
        return data.getAsJsonObject(set).get(code);
    }

    /** The stock code a ticket names (a code, or an index's SH/SZ symbol). */
    private static String ticket(JsonObject data, String ticket) throws StandInHttpServer.Failure {
        for (JsonElement e : data.getAsJsonArray("stocks")) {
            JsonObject stock = e.getAsJsonObject();
            if (ticket.equals(stock.get("code").getAsString()) || ticket.equals(stock.get("symbol").getAsString())) {
                return stock.get("code").getAsString();
            }
        }
        throw new StandInHttpServer.Failure(400, "股票不存在：" + ticket);
    }

    private static Set<String> watchlist(StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        String phone = UserEndpoints.phone(call);
        return WATCHLISTS.computeIfAbsent(phone, p -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }
}
