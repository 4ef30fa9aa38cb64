/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the endpoints of the VIP team module
 * (teams, team info, groups, the VIP home with banner, notices and lives, tracked stocks,
 * interactive feed, refund notice, stock cases, the combination page, the vice-VIP home), from
 * vip.json. Only the rooms a user belongs to are answered; no user belongs to any room unless a
 * test puts the user's phone into ROOMS.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers handlers on the given server that answer the VIP requests from the loaded vip data,
 * reshaping each room's stored team, info, groups, notices, tracked stocks and feeds into the
 * response shapes. Access goes through rooms, which looks up the session phone's room ids in
 * ROOMS, and room, which answers 403 for any room id the caller does not hold or the data lacks.
 * ROOMS starts empty, so every room-scoped request is refused and the vice home answers 403 until
 * something fills it. The refund notice calls rooms, discards the result and then gives every
 * caller the same refund data.
 */
final class VipEndpoints {

    /** The VIP rooms of each user (by phone); empty: nobody is VIP. */
    static final Map<String, List<String>> ROOMS = new ConcurrentHashMap<>();

    private VipEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("vip");
        JsonObject rooms = data.getAsJsonObject("rooms");

        server.on("v2/vip/teams", call -> {
            JsonArray teams = new JsonArray();
            for (String id : rooms(call)) {
                teams.add(rooms.getAsJsonObject(id).get("team"));
            }
            return teams;
        });
        server.on("v2/vip/team", call -> room(rooms, call, "roomId").get("info"));
        server.on("v2/group-chat/group-list", call -> room(rooms, call, "roomId").get("groups"));

        server.on("v2/home/index", call -> {
            JsonObject room = room(rooms, call, "roomId");
            JsonObject home = new JsonObject();
            JsonObject user = data.getAsJsonObject("userInfo").deepCopy();
            user.addProperty("userName", UserEndpoints.caller(call));
            home.add("userInfo", user);
            home.addProperty("authFlag", 1);
            JsonObject roomInfo = new JsonObject();
            roomInfo.add("roomName", room.getAsJsonObject("info").get("roomName"));
            roomInfo.add("banner", data.get("banner"));
            home.add("roomInfo", roomInfo);
            JsonArray news = new JsonArray();
            for (JsonElement n : room.getAsJsonArray("notices")) {
                JsonObject item = new JsonObject();
                item.add("content", n.getAsJsonObject().get("content"));
                item.add("ptime", n.getAsJsonObject().get("ptime"));
                item.addProperty("ptimeStamp", n.getAsJsonObject().get("timestamp").getAsString());
                news.add(item);
            }
            home.add("newsInfo", named("公告", "newsList", news));
            JsonArray lives = new JsonArray();
            String roomId = call.param("roomId", "");
            for (JsonElement live : data.getAsJsonArray("lives")) {
                if (roomId.equals(live.getAsJsonObject().get("roomId").getAsString())) {
                    lives.add(live);
                }
            }
            home.add("liveInfo", named("直播", "liveList", lives));
            home.add("stockInfo", named("跟踪", "stockList", room.get("selected")));
            // The group chat of the group sent (the room's socket joins it).
            for (JsonElement g : room.getAsJsonArray("groups")) {
                if (call.param("groupId", "").equals(g.getAsJsonObject().get("id").getAsString())) {
                    home.add("groupChatRelationId", g.getAsJsonObject().get("id"));
                    home.add("groupChat", named(g.getAsJsonObject().get("name").getAsString(), "chatList", new JsonArray()));
                }
            }
            return home;
        });

        server.on("v2/vip/strategyroom/node-list", call -> {
            JsonArray nodes = new JsonArray();
            for (JsonElement s : room(rooms, call, "roomId").getAsJsonArray("selected")) {
                JsonObject stock = s.getAsJsonObject();
                JsonObject node = new JsonObject();
                node.add("stockId", stock.get("id"));
                node.add("symbol", stock.getAsJsonObject("stock").get("symbol"));
                node.add("stockName", stock.getAsJsonObject("stock").get("name"));
                for (String key : new String[]{"upPrice", "downPrice", "position", "target", "defense", "timeStatus", "content"}) {
                    node.add(key, stock.get(key));
                }
                // The card shows createdAt as sent: a date, where the data set holds seconds.
                node.addProperty("createdAt", InformationEndpoints.time(stock.get("createdAt").getAsLong()));
                node.add("price", stock.get("lastPrice"));
                node.addProperty("type", 2);
                nodes.add(node);
            }
            JsonObject answer = new JsonObject();
            answer.add("node", nodes);
            return answer;
        });

        // Feeds newer than sinceTime, with the newest time as the next cursor.
        server.on("v2/feedchat/latest", call -> {
            long since = Long.parseLong(call.param("sinceTime", "0").isEmpty() ? "0" : call.param("sinceTime", "0"));
            JsonArray feeds = new JsonArray();
            long newest = since;
            for (JsonElement f : room(rooms, call, "roomId").getAsJsonArray("feeds")) {
                long time = f.getAsJsonObject().get("sinceTime").getAsLong();
                if (time > since) {
                    feeds.add(f);
                    newest = Math.max(newest, time);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("feeds", feeds);
            answer.addProperty("sinceTime", String.valueOf(newest));
            return answer;
        });

        server.on("app/v1/get_refund_notify", call -> {
            rooms(call);
            return data.get("refund");
        });

        // One case by the id of a tracked stock.
        server.on("v2/vip/strategyroom/detail", call -> {
            String id = call.param("id", "");
            for (String roomId : rooms(call)) {
                for (JsonElement s : rooms.getAsJsonObject(roomId).getAsJsonArray("selected")) {
                    JsonObject stock = s.getAsJsonObject();
                    if (id.equals(stock.get("id").getAsString())) {
                        JsonObject c = stock.deepCopy();
                        c.add("stockInfo", c.remove("stock"));
                        // One node: the stock's joining, at its join date and price, with its logic.
                        JsonObject join = new JsonObject();
                        join.add("createdDay", stock.get("joinDate"));
                        join.add("createdDate", stock.get("joinDate"));
                        join.add("price", stock.get("joinPrice"));
                        for (String key : new String[]{"target", "defense", "position"}) {
                            join.add(key, stock.get(key));
                        }
                        join.addProperty("nodeType", "1");
                        join.addProperty("nodeTitle", "建仓");
                        join.add("nodeContent", stock.get("stockLogic"));
                        JsonArray node = new JsonArray();
                        node.add(join);
                        c.add("node", node);
                        JsonObject result = new JsonObject();
                        result.add("stock", c);
                        JsonArray teachers = new JsonArray();
                        for (JsonElement t : rooms.getAsJsonObject(roomId).getAsJsonObject("info").getAsJsonArray("teacher")) {
                            JsonObject teacher = new JsonObject();
                            teacher.add("teacherName", t.getAsJsonObject().get("nickname"));
                            teacher.add("avatar", t.getAsJsonObject().get("avatar"));
                            teacher.add("ace", t.getAsJsonObject().get("certificateNo"));
                            teacher.add("userId", t.getAsJsonObject().get("userId"));
                            teachers.add(teacher);
                        }
                        result.add("teacherList", teachers);
                        return result;
                    }
                }
            }
            throw new StandInHttpServer.Failure(404, "案例不存在");
        });

        server.on("v2/vip/strategyroom/top", call -> {
            JsonObject room = room(rooms, call, "roomId");
            JsonObject answer = new JsonObject();
            answer.add("roomInfo", room.getAsJsonObject("info").get("roomInfo"));
            answer.add("noticeList", room.get("notices"));
            return answer;
        });

        // The followed stocks: order 1 newest joined first, 2 highest profit rate first, 3 last
        // edited first.
        server.on("v2/vip/strategyroom/selected", call -> {
            List<JsonObject> list = new ArrayList<>();
            room(rooms, call, "roomId").getAsJsonArray("selected").forEach(s -> list.add(s.getAsJsonObject()));
            String order = call.param("order", "1");
            Comparator<JsonObject> by = "2".equals(order)
                    ? Comparator.comparingDouble(s -> Double.parseDouble(s.get("profit").getAsString())
                            / Double.parseDouble(s.get("joinPrice").getAsString()))
                    : Comparator.comparingLong(s -> s.get("3".equals(order) ? "updatedAt" : "createdAt").getAsLong());
            list.sort(by.reversed());
            JsonArray answer = new JsonArray();
            list.forEach(answer::add);
            return answer;
        });

        // The vice home shows the first room the user belongs to.
        server.on("v2/core-home/index", call -> {
            List<String> own = rooms(call);
            if (own.isEmpty()) {
                throw new StandInHttpServer.Failure(403, "非VIP用户");
            }
            JsonObject room = rooms.getAsJsonObject(own.get(0));
            JsonObject core = data.getAsJsonObject("vice").deepCopy();
            core.addProperty("stockRoomId", own.get(0));
            core.add("stockInfo", named("跟踪", "stockList", room.get("selected")));
            core.add("liveInfo", named("直播", "liveList", data.get("lives")));
            return core;
        });
    }

    /** The rooms of the session's user; a request without a session is refused. */
    static List<String> rooms(StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        String phone = UserEndpoints.phone(call);
        return ROOMS.getOrDefault(phone, Collections.emptyList());
    }

    /** The room named by the parameter, answered only to a user who belongs to it. */
    static JsonObject room(JsonObject rooms, StandInHttpServer.Call call, String param)
            throws StandInHttpServer.Failure {
        String id = call.param(param, "");
        if (!rooms(call).contains(id) || !rooms.has(id)) {
            throw new StandInHttpServer.Failure(403, "非该房间成员：" + id);
        }
        return rooms.getAsJsonObject(id);
    }

    private static JsonObject named(String name, String key, JsonElement list) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add(key, list);
        return o;
    }
}
