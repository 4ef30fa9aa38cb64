/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the home area's endpoints (the old
 * home page's news columns, hot themes, hot topics and their follows, the master page with its four
 * lists, the app search's articles, and the scan login of a web page's QR code). Masters are
 * course.json's teachers; their follows are the course area's.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class HomeEndpoints {

    private static final int PAGE = 10;

    /** The hot topics each user follows, kept while the server runs. */
    static final Map<String, Set<String>> TOPICS = new ConcurrentHashMap<>();
    /** QR codes scanned (uuid → phone of the scanning user) and those whose login was confirmed. */
    static final Map<String, String> SCANNED = new ConcurrentHashMap<>();
    static final Set<String> CONFIRMED = ConcurrentHashMap.newKeySet();

    private HomeEndpoints() {
    }

    static void clear() {
        TOPICS.clear();
        SCANNED.clear();
        CONFIRMED.clear();
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("home");
        JsonObject course = StandInHttpServer.load("course");

        // The old home page's blocks: its news columns (the others are not kept here).
        server.on("v1/home/index", call -> {
            JsonObject answer = new JsonObject();
            answer.add("column", data.get("columns"));
            return answer;
        });

        // Hot themes of one window (hour = 1, 24, 168 or 720), hottest first, at most `size`.
        server.on("v1/data-yes/theme-search", call -> {
            String hour = call.param("hour", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement one : data.getAsJsonArray("themes")) {
                JsonObject theme = one.getAsJsonObject();
                if (!theme.getAsJsonObject("heat").has(hour)) {
                    throw new StandInHttpServer.Failure(400, "不支持的时间范围：" + hour);
                }
                JsonObject basic = new JsonObject();
                basic.add("themeName", theme.get("themeName"));
                basic.add("event", theme.get("event"));
                basic.add("curMktDelta", theme.get("curMktDelta"));
                basic.add("curHotIndex", theme.getAsJsonObject("heat").get(hour));
                JsonObject item = new JsonObject();
                item.add("basicInfo", basic);
                item.add("themeStockList", theme.get("stocks"));
                list.add(item);
            }
            list.sort((a, b) -> Double.compare(b.getAsJsonObject("basicInfo").get("curHotIndex").getAsDouble(),
                    a.getAsJsonObject("basicInfo").get("curHotIndex").getAsDouble()));
            JsonArray array = new JsonArray();
            list.stream().limit(call.intParam("size", PAGE)).forEach(array::add);
            JsonObject infos = new JsonObject();
            infos.add("themeEntireInfoList", array);
            JsonObject answer = new JsonObject();
            answer.add("themeEntireInfoList", infos);
            return answer;
        });

        // The hot topics, each marked with whether this user follows it.
        server.on("v1/article/themes", call -> {
            Set<String> follows = TOPICS.get(String.valueOf(UserEndpoints.caller(call)));
            JsonArray list = new JsonArray();
            for (JsonElement one : data.getAsJsonArray("topics")) {
                JsonObject topic = one.getAsJsonObject().deepCopy();
                topic.addProperty("followed", follows != null && follows.contains(topic.get("themeId").getAsString()) ? 1 : 0);
                list.add(topic);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });

        // One call follows a topic, the next one unfollows it.
        server.on("v1/article/follow-theme", call -> {
            String phone = UserEndpoints.phone(call);
            String id = call.param("themeId", "");
            if (find(data.getAsJsonArray("topics"), "themeId", id) == null) {
                throw new StandInHttpServer.Failure(404, "话题不存在");
            }
            Set<String> follows = TOPICS.computeIfAbsent(phone, k -> ConcurrentHashMap.newKeySet());
            boolean followed = follows.add(id) || !follows.remove(id);
            JsonObject answer = new JsonObject();
            answer.addProperty("followed", followed ? 1 : 0);
            return answer;
        });

        // A master: the teacher (followed or not by this user) and the tabs that have something.
        server.on("v1/teacher/detail", call -> {
            String id = call.param("tId", "");
            JsonObject teacher = find(course.getAsJsonArray("teachers"), "userId", id);
            if (teacher == null) {
                throw new StandInHttpServer.Failure(404, "老师不存在");
            }
            teacher = teacher.deepCopy();
            Set<String> follows = CourseEndpoints.FOLLOWS.get(String.valueOf(UserEndpoints.caller(call)));
            teacher.addProperty("isFollow", follows != null && follows.contains(id) ? 1 : 0);
            JsonArray tabs = new JsonArray();
            for (JsonElement tab : data.getAsJsonArray("tabs")) {
                if (!of(data, course, tab.getAsJsonObject().get("type").getAsString(), id).isEmpty()) {
                    tabs.add(tab);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("teacher", teacher);
            answer.add("configList", tabs);
            return answer;
        });

        // A master's lists a page at a time; sinceTime is how many were already sent (empty: none).
        for (String type : new String[]{"live-list", "video-list", "article-list", "course-list"}) {
            server.on("v1/teacher/" + type, call -> {
                List<JsonObject> all = of(data, course, type, call.param("tId", ""));
                int from = Math.max(0, call.intParam("sinceTime", 0));
                JsonArray list = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + PAGE); i++) list.add(all.get(i));
                JsonObject answer = new JsonObject();
                answer.addProperty("sinceTime", from + list.size());
                answer.add("list", list);
                return answer;
            });
        }

        // Articles whose title or content holds the query, a page at a time.
        server.on("v1/home/articles", call -> {
            String query = call.param("query", "");
            int page = Math.max(1, call.intParam("page", 1));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement one : data.getAsJsonArray("articles")) {
                JsonObject article = one.getAsJsonObject();
                if (!query.isEmpty() && (article.get("title").getAsString().contains(query)
                        || article.get("content").getAsString().contains(query))) {
                    found.add(article);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) list.add(found.get(i));
            JsonObject answer = new JsonObject();
            answer.addProperty("allCount", found.size());
            answer.addProperty("page", page);
            answer.addProperty("pageCount", (found.size() + PAGE - 1) / PAGE);
            answer.addProperty("pageSize", PAGE);
            answer.add("list", list);
            return answer;
        });

        // A logged-in user scans a web page's login code; a code is good until its login is confirmed.
        server.on("passport/v1/qr_scan", call -> {
            String phone = UserEndpoints.phone(call);
            String uuid = call.param("uuid", "");
            if (!contains(data.getAsJsonArray("qrCodes"), uuid) || CONFIRMED.contains(uuid)) {
                throw new StandInHttpServer.Failure(410, "二维码已失效，请刷新后重新扫码");
            }
            SCANNED.put(uuid, phone);
            return "scanned";
        });

        // The user who scanned the code confirms (1) or refuses the web page's login.
        server.on("passport/v1/qr_confirm", call -> {
            String phone = UserEndpoints.phone(call);
            String uuid = call.param("uuid", "");
            if (!phone.equals(SCANNED.get(uuid)) || CONFIRMED.contains(uuid)) {
                throw new StandInHttpServer.Failure(410, "二维码已失效，请刷新后重新扫码");
            }
            if ("1".equals(call.param("isConfirm", ""))) {
                CONFIRMED.add(uuid);
                return "confirmed";
            }
            SCANNED.remove(uuid);
            return "refused";
        });
    }

    /** A master's items of one list: programmes, videos and articles of home.json, courses of course.json. */
    private static List<JsonObject> of(JsonObject data, JsonObject course, String type, String teacher) {
        JsonArray source = type.equals("course-list") ? course.getAsJsonArray("courses")
                : data.getAsJsonArray(type.equals("live-list") ? "programs" : type.equals("video-list") ? "videos" : "articles");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement one : source) {
            if (teacher.equals(one.getAsJsonObject().get("teacher").getAsString())) list.add(one.getAsJsonObject());
        }
        return list;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement one : array) {
            if (one.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
