/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the endpoints of the strategy rooms
 * (room info with its stocks and news, the selected combination, paged history, notices by a
 * sinceTime cursor, one stock's detail) from the rooms of vip.json, and the Datayes symbol
 * look-up by code from the quote stand-in's data set. A room answers only a user who belongs to it.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import standin.quote.QuoteData;

final class StrategyEndpoints {

    private StrategyEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("strategy");
        JsonObject rooms = StandInHttpServer.load("vip").getAsJsonObject("rooms");

        server.on("v2/vip/strategyroom/info", call -> {
            JsonObject room = VipEndpoints.room(rooms, call, "roomId");
            JsonObject r = new JsonObject();
            r.addProperty("roomId", call.param("roomId", ""));
            r.add("name", room.getAsJsonObject("info").get("roomName"));
            r.add("desc", room.getAsJsonObject("info").get("roomInfo"));
            r.addProperty("recordStatus", "1");
            r.addProperty("isHaveStock", room.getAsJsonArray("selected").size() > 0);
            JsonObject answer = new JsonObject();
            answer.add("room", r);
            answer.add("stockList", room.get("history"));
            answer.add("columnList", data.get("columns"));
            answer.add("flashnews", news(room.getAsJsonArray("notices"), Long.MAX_VALUE, "", 3));
            return answer;
        });
        server.on("v1/vip/strategyroom/selected-combination", call -> VipEndpoints.room(rooms, call, "roomId").get("history"));

        // page counts from 1.
        server.on("v2/vip/strategyroom/history", call -> {
            JsonArray all = VipEndpoints.room(rooms, call, "roomId").getAsJsonArray("history");
            int size = call.intParam("pageSize", data.get("historyPageSize").getAsInt());
            int from = (call.intParam("page", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return page;
        });

        // Notices older than sinceTime (empty: from the newest), newest first, of one type if sent
        // (0: all types).
        server.on("v2/home/notice", call -> {
            String since = call.param("sinceTime", "");
            long before = since.isEmpty() || "0".equals(since) ? Long.MAX_VALUE : Long.parseLong(since);
            int size = data.get("noticePageSize").getAsInt();
            JsonArray list = news(VipEndpoints.room(rooms, call, "roomId").getAsJsonArray("notices"),
                    before, call.param("noticeType", ""), size);
            JsonObject paging = new JsonObject();
            paging.add("list", list);
            paging.addProperty("appendSize", list.size());
            paging.addProperty("sinceTime", list.size() == 0 ? 0
                    : list.get(list.size() - 1).getAsJsonObject().get("ptimeStamp").getAsLong());
            return paging;
        });

        // One stock of a room by its code (sent as symbol); createdTime picks the entry of that time.
        // The pop-ups' texts tell its highest price and rise since it was picked, and its buying range.
        server.on("v1/vip/strategyroom/detail/new", call -> {
            String symbol = call.param("symbol", "");
            String created = call.param("createdTime", "");
            for (JsonElement s : VipEndpoints.room(rooms, call, "rid").getAsJsonArray("history")) {
                JsonObject stock = s.getAsJsonObject();
                if (symbol.equals(stock.getAsJsonObject("stock").get("code").getAsString())
                        && (created.isEmpty() || created.equals(stock.get("createdAt").getAsString()))) {
                    JsonObject detail = stock.deepCopy();
                    detail.add("createdTime", stock.get("createdAt"));
                    detail.addProperty("abstractX", stock.getAsJsonObject("stock").get("name").getAsString());
                    detail.addProperty("maxGrowToast", String.format(Locale.ROOT, "入选后最高价%.2f，最高涨幅%.2f%%",
                            stock.get("maxPrice").getAsDouble(), stock.get("maxPriceRate").getAsDouble()));
                    detail.addProperty("rangeToast", String.format(Locale.ROOT, "买入区间%s～%s",
                            stock.get("downPrice").getAsString(), stock.get("upPrice").getAsString()));
                    return detail;
                }
            }
            throw new StandInHttpServer.Failure(404, "股票不存在：" + symbol);
        });

        // Datayes: the codes sent (comma separated) with 12 fields each, bare: 0 code, 1 name,
        // 11 the app's symbol (type.code) of the stock.
        QuoteData quotes = new QuoteData();
        server.on("symbol", call -> {
            JsonObject answer = new JsonObject();
            for (String code : call.param("symbols", "").split(",")) {
                QuoteData.Security s = quotes.find(code);
                if (s != null) {
                    JsonArray fields = new JsonArray();
                    for (String field : new String[]{code, s.name, "", "", "", "", "", "", "", "", "", s.codeType + "." + s.code}) {
                        fields.add(field);
                    }
                    answer.add(code, fields);
                }
            }
            return new StandInHttpServer.Bare(answer);
        });
    }

    private static JsonArray news(JsonArray notices, long before, String type, int size) {
        JsonArray list = new JsonArray();
        for (int i = notices.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject n = notices.get(i).getAsJsonObject();
            long time = n.get("timestamp").getAsLong();
            if (time < before && (type.isEmpty() || "0".equals(type) || type.equals(n.get("noticeType").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("content", n.get("content"));
                item.addProperty("ptimeStamp", time);
                item.add("ptime", n.get("ptime"));
                list.add(item);
            }
        }
        return list;
    }
}
