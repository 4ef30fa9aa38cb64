/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the endpoints of the information
 * module (flash news, tag/topic/follow article lists, the article page with like, collect and
 * related stocks) and of its comments, from information.json and what the users posted.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;

final class InformationEndpoints {

    /** What each user (by phone) liked, kept while the server runs; collections are the user's (UserEndpoints). */
    private static final Map<String, Set<String>> LIKED = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> COMMENT_LIKES = new ConcurrentHashMap<>();

    private InformationEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("information");
        JsonArray articles = data.getAsJsonArray("articles");
        int pageSize = data.get("pageSize").getAsInt();
        // The data set's comments, oldest first; posted ones are added at the end.
        List<JsonObject> comments = new CopyOnWriteArrayList<>();
        data.getAsJsonArray("comments").forEach(c -> comments.add(c.getAsJsonObject().deepCopy()));

        // Flash news newest first, pageFrom counting pages from 0.
        server.on("v1/flashnews/list", call -> {
            int size = data.get("flashPageSize").getAsInt();
            JsonArray all = data.getAsJsonArray("flashNews");
            JsonArray page = new JsonArray();
            int from = call.intParam("pageFrom", 0) * size;
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return page;
        });

        // The articles of any of the tags in tagIds (comma separated).
        server.on("v1/article/article-list", call -> {
            Set<String> tags = new HashSet<>(Arrays.asList(call.param("tagIds", "").split(",")));
            return paging(articles, call, pageSize, a -> {
                for (JsonElement tag : a.getAsJsonArray("tags")) {
                    if (tags.contains(tag.getAsString())) {
                        return true;
                    }
                }
                return false;
            });
        });

        // The Discover tabs need a session: without one the answer is 201 with an empty page.
        // The optional tab: the articles on stocks of the user's watchlist (the quote part's).
        server.on("v1/article/follow-articles", call -> {
            Set<String> watched = StockEndpoints.WATCHLISTS.getOrDefault(String.valueOf(UserEndpoints.caller(call)), new HashSet<>());
            return UserEndpoints.caller(call) == null
                    ? new StandInHttpServer.Reply(201, paging(articles, call, pageSize, a -> false))
                    : paging(articles, call, pageSize, a -> StreamSupport.stream(a.getAsJsonArray("stock").spliterator(), false)
                            .anyMatch(stock -> watched.contains(text(stock.getAsJsonObject(), "code"))));
        });
        server.on("v1/article/theme-articles", call -> UserEndpoints.caller(call) == null
                ? new StandInHttpServer.Reply(201, paging(articles, call, pageSize, a -> false))
                : paging(articles, call, pageSize, a -> !a.get("theme").isJsonNull()));

        server.on("v1/article/topic-list", call -> {
            JsonObject answer = new JsonObject();
            answer.add("list", data.getAsJsonArray("topics"));
            return answer;
        });
        server.on("v1/article/topic-detail", call -> topic(data, call.param("topicId", "")));
        server.on("v1/article/topic-article-list", call -> {
            String id = topic(data, call.param("topicId", "")).get("topicId").getAsString();
            return paging(articles, call, pageSize, a -> id.equals(text(a, "topicId")));
        });

        server.on("v1/article/detail", call -> {
            JsonObject a = find(articles, "articleId", call.param("articleId", ""));
            String phone = UserEndpoints.caller(call);
            String oid = a.get("oid").getAsString();
            JsonObject detail = item(a);
            detail.addProperty("id", text(a, "articleId"));
            detail.addProperty("type", a.get("type").getAsInt());
            detail.addProperty("articleLink", text(a, "articleLink"));
            detail.addProperty("vhallId", text(a, "vhallId"));
            detail.addProperty("commentAble", 1);
            detail.addProperty("commentNum", comments.stream().filter(c -> oid.equals(text(c, "oid"))).count());
            detail.addProperty("liked", a.get("liked").getAsInt() + count(LIKED, oid));
            detail.addProperty("isLike", has(LIKED, phone, oid) ? 1 : 0);
            detail.addProperty("collected", phone != null && collection(phone, text(a, "articleId")) != null ? 1 : 0);
            detail.add("user", a.get("user"));
            JsonObject share = new JsonObject();
            share.addProperty("title", text(a, "title"));
            share.addProperty("desc", text(a, "abstract"));
            share.addProperty("link", text(a, "articleLink"));
            share.addProperty("imgUrl", text(a, "coverLink"));
            share.addProperty("oType", a.getAsJsonArray("tags").contains(new JsonPrimitive(3)) ? 3 : 1);
            detail.add("shareInfo", share);
            JsonObject disclaimer = new JsonObject();
            disclaimer.addProperty("content", data.get("disclaimer").getAsString());
            detail.add("disclaimer", disclaimer);
            // Up to two other articles that share a tag with this one.
            JsonArray recommend = new JsonArray();
            for (JsonElement e : articles) {
                JsonObject other = e.getAsJsonObject();
                if (other != a && recommend.size() < 2 && shareTag(a, other)) {
                    JsonObject r = item(other);
                    r.addProperty("articleLink", text(other, "articleLink"));
                    recommend.add(r);
                }
            }
            detail.add("recommend", recommend);
            return detail;
        });

        // Like and collect toggle the user's own state (collect: the user's collections, as the
        // user centre lists them); the app flips its view on success.
        server.on("v1/article/like", call -> {
            String phone = UserEndpoints.phone(call);
            find(articles, "oid", call.param("oid", ""));
            toggle(LIKED, phone, call.param("oid", ""));
            return "";
        });
        server.on("v1/article/collect", call -> {
            String phone = UserEndpoints.phone(call);
            JsonObject a = find(articles, "articleId", call.param("articleId", ""));
            JsonObject held = collection(phone, text(a, "articleId"));
            if (held != null) {
                UserEndpoints.collections(phone).remove(held);
            } else {
                JsonObject item = item(a);
                item.addProperty("postType", "1");
                UserEndpoints.collections(phone).add(item);
            }
            return "";
        });

        // The user's optionals are kept by the quote part's endpoints; here none is among them.
        server.on("v1/mystock/check-batch", call -> {
            UserEndpoints.phone(call);
            JsonArray answer = new JsonArray();
            for (String ticket : call.param("tickets", "").split(",")) {
                JsonObject r = new JsonObject();
                r.addProperty("ticket", ticket);
                r.addProperty("r", 0);
                answer.add(r);
            }
            return answer;
        });

        // Top-level comments of one content, newest first, page by page (1-based); each carries
        // all of its replies in nextLevel, oldest first.
        server.on("v1/article/comment-list", call -> {
            String oid = call.param("infoOid", ""), type = call.param("type", "");
            String phone = UserEndpoints.caller(call);
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : comments) {
                if (oid.equals(text(c, "oid")) && type.equals(text(c, "type")) && "0".equals(text(c, "pid"))) {
                    top.add(0, c);
                }
            }
            int size = Math.max(1, call.intParam("pageSize", 10));
            int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(top.size(), from + size); i++) {
                JsonObject bean = bean(top.get(i), comments, phone);
                JsonArray replies = new JsonArray();
                for (JsonObject c : comments) {
                    if (c != top.get(i) && top.get(i) == root(c, comments)) {
                        replies.add(bean(c, comments, phone));
                    }
                }
                bean.add("nextLevel", replies);
                bean.addProperty("msgCount", replies.size());
                list.add(bean);
            }
            JsonObject answer = new JsonObject();
            answer.add("commentList", list);
            return answer;
        });

        // A comment (pid "0") or a reply to any comment; empty text without an image is refused.
        server.on("v1/article/add-comment", call -> {
            String phone = UserEndpoints.phone(call);
            UserEndpoints.named(phone);
            String content = call.param("content", "").trim(), image = call.param("image", "");
            if (content.isEmpty() && image.isEmpty()) {
                throw new StandInHttpServer.Failure(300, "评论内容不能为空");
            }
            find(articles, "oid", call.param("infoOid", ""));
            String pid = call.param("pid", "0");
            if (!"0".equals(pid)) {
                find(comments, "id", pid);
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", "p" + (comments.size() + 1));
            c.addProperty("oid", call.param("infoOid", ""));
            c.addProperty("type", call.param("type", ""));
            c.addProperty("pid", pid);
            c.addProperty("content", content);
            c.addProperty("image", image);
            c.add("userNickName", UserEndpoints.USERS.get(phone).get("nickname"));
            c.addProperty("like", 0);
            c.addProperty("createdAt", time(System.currentTimeMillis() / 1000));
            comments.add(c);
            return bean(c, comments, phone);
        });

        server.on("v1/post-comment/like", call -> {
            String phone = UserEndpoints.phone(call);
            String id = text(find(comments, "id", call.param("id", "")), "id");
            toggle(COMMENT_LIKES, phone, id);
            return "";
        });
    }

    /** A comment as the app reads it; a reply to a reply names the user it answers. */
    private static JsonObject bean(JsonObject c, List<JsonObject> comments, String phone) {
        JsonObject bean = c.deepCopy();
        String id = text(c, "id");
        bean.addProperty("like", c.get("like").getAsInt() + count(COMMENT_LIKES, id));
        bean.addProperty("islike", has(COMMENT_LIKES, phone, id) ? 1 : 0);
        for (JsonObject parent : comments) {
            if (text(parent, "id").equals(text(c, "pid")) && !"0".equals(text(parent, "pid"))) {
                bean.addProperty("commentToUser", text(parent, "userNickName"));
            }
        }
        return bean;
    }

    /** The top-level comment a reply belongs to. */
    private static JsonObject root(JsonObject c, List<JsonObject> comments) {
        for (int guard = 0; !"0".equals(text(c, "pid")) && guard < comments.size(); guard++) {
            for (JsonObject parent : comments) {
                if (text(parent, "id").equals(text(c, "pid"))) {
                    c = parent;
                    break;
                }
            }
        }
        return c;
    }

    /** Articles newest first, older than sinceTime (seconds) when given, one page of them. */
    private static JsonObject paging(JsonArray articles, StandInHttpServer.Call call, int size, Predicate<JsonObject> filter) {
        String sinceTime = call.param("sinceTime", "");
        long since = sinceTime.isEmpty() ? 0 : Long.parseLong(sinceTime);
        JsonArray list = new JsonArray();
        long last = since;
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            long ts = a.get("createTimeStamp").getAsLong();
            if (list.size() < size && (since <= 0 || ts < since) && filter.test(a)) {
                list.add(item(a));
                last = ts;
            }
        }
        JsonObject paging = new JsonObject();
        paging.add("list", list);
        paging.addProperty("appendSize", list.size());
        paging.addProperty("sinceTime", last);
        return paging;
    }

    /** An article as the lists show it. */
    private static JsonObject item(JsonObject a) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"articleId", "oid", "articleType", "title", "abstract", "coverLink", "createTimeStamp", "needPaid", "stock"}) {
            item.add(key, a.get(key));
        }
        item.addProperty("content", text(a, "abstract"));
        item.addProperty("createdAt", time(a.get("createTimeStamp").getAsLong()));
        item.addProperty("deepLink", "lyitp://langya/information?id=" + text(a, "articleId"));
        item.addProperty("source", "langya");
        return item;
    }

    /** The user's collection of the article, or null. */
    private static JsonObject collection(String phone, String articleId) {
        for (JsonElement c : UserEndpoints.collections(phone)) {
            if (articleId.equals(text(c.getAsJsonObject(), "articleId"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean shareTag(JsonObject a, JsonObject b) {
        for (JsonElement tag : a.getAsJsonArray("tags")) {
            if (b.getAsJsonArray("tags").contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject topic(JsonObject data, String id) throws StandInHttpServer.Failure {
        return find(data.getAsJsonArray("topics"), "topicId", id);
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) throws StandInHttpServer.Failure {
        for (JsonElement e : items) {
            if (value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInHttpServer.Failure(404, "内容不存在：" + value);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }

    private static void toggle(Map<String, Set<String>> map, String key, String value) {
        Set<String> set = map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
        if (!set.remove(value)) {
            set.add(value);
        }
    }

    private static boolean has(Map<String, Set<String>> map, String key, String value) {
        return key != null && map.getOrDefault(key, new HashSet<>()).contains(value);
    }

    /** How many users hold the id. */
    private static int count(Map<String, Set<String>> map, String id) {
        int n = 0;
        for (Set<String> set : map.values()) {
            n += set.contains(id) ? 1 : 0;
        }
        return n;
    }
}
