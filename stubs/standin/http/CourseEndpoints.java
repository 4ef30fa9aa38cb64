/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the course area's endpoints (course
 * lists and detail, teacher follows, the VIP course tabs, course customer service and refunds).
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CourseEndpoints {

    /** The orders each user (by phone) holds: none unless a test buys one. */
    public static final Map<String, Set<String>> ORDERS = new ConcurrentHashMap<>();
    /** The teachers each user follows, kept while the server runs. */
    static final Map<String, Set<String>> FOLLOWS = new ConcurrentHashMap<>();
    /** The refund applications each user made, by order code. */
    static final Map<String, Map<String, JsonObject>> REFUNDS = new ConcurrentHashMap<>();

    private CourseEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("course");

        server.on("v2/course/course-list", call -> courses(data, false));
        server.on("v2/course-core/course-list", call -> {
            // Called only for its check that the request has a session. The phone it returns is
            // unused.
            UserEndpoints.phone(call);
            return courses(data, true);
        });

        // A course with its chapters. A chapter is watchable when the course is free, the chapter
        // is a free trial, or the user holds an order that covers the course.
        server.on("v2/course/course-detail", call -> {
            JsonObject course = find(data.getAsJsonArray("courses"), "courseId", call.param("courseId", ""));
            if (course == null) {
                throw new StandInHttpServer.Failure(404, "课程不存在");
            }
            boolean paid = course.get("needPaid").getAsInt() == 1;
            // caller may give null for an anonymous request. orders() then finds none, so only
            // free courses and free-trial chapters can be watched.
            boolean owned = !paid || owns(data, UserEndpoints.caller(call), course.get("courseId").getAsString());
            JsonObject info = new JsonObject();
            for (String key : new String[]{"courseId", "name", "brief", "coverLink", "needPaid"}) {
                info.add(key, course.get(key));
            }
            info.add("user", find(data.getAsJsonArray("teachers"), "userId", course.get("teacher").getAsString()));
            JsonArray chapters = new JsonArray();
            for (JsonElement element : course.getAsJsonArray("chapters")) {
                JsonObject chapter = element.getAsJsonObject().deepCopy();
                // remove() both reads the trial flag and drops it from the copy the app receives.
                boolean watch = owned || chapter.remove("free").getAsBoolean();
                chapter.addProperty("conWatch", watch ? 1 : 0);
                if (!watch) {
                    chapter.add("msg", data.get("locked"));
                }
                chapters.add(chapter);
            }
            JsonArray tabs = new JsonArray();
            tabs.add(tab("brief", "简介"));
            tabs.add(tab("chapter", "目录"));
            JsonObject share = new JsonObject();
            share.addProperty("title", course.get("name").getAsString());
            share.add("desc", course.get("brief"));
            share.add("imgUrl", course.get("coverLink"));
            share.addProperty("link", "https://www.portal.example/course/" + course.get("courseId").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("info", info);
            answer.add("tab", tabs);
            answer.add("course", chapters);
            answer.add("shareInfo", share);
            return answer;
        });

        server.on("v1/user/service-tab", call -> {
            UserEndpoints.phone(call);
            JsonObject answer = new JsonObject();
            answer.add("tabs", data.get("tabs"));
            return answer;
        });
        server.on("v1/vip/index", call -> {
            UserEndpoints.phone(call);
            return data.get("vip");
        });
        server.on("v1/vip/strategyroom/list", call -> {
            UserEndpoints.phone(call);
            JsonObject answer = new JsonObject();
            answer.add("list", data.get("strategyRooms"));
            return answer;
        });

        // The teachers, each marked with whether this user follows them.
        server.on("v1/course/teacher-list", call -> {
            String phone = UserEndpoints.caller(call);
            Set<String> follows = phone == null ? null : FOLLOWS.get(phone);
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("teachers")) {
                JsonObject teacher = element.getAsJsonObject().deepCopy();
                teacher.addProperty("isFollow", follows != null && follows.contains(teacher.get("userId").getAsString()) ? 1 : 0);
                list.add(teacher);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        server.on("v1/teacher/follow", call -> follow(data, call, true));
        server.on("v1/teacher/un-follow", call -> follow(data, call, false));

        // The user's services: one per order, with the state of any refund applied for it.
        server.on("app/v1/customer/service", call -> {
            String phone = UserEndpoints.phone(call);
            JsonArray list = new JsonArray();
            for (JsonObject order : orders(data, phone)) {
                JsonObject service = new JsonObject();
                for (String key : new String[]{"orderCode", "productName", "startTime", "endTime"}) {
                    service.add(key, order.get(key));
                }
                boolean refunding = refunds(phone).containsKey(order.get("orderCode").getAsString());
                // A pending refund takes precedence over an ended service, and an ended service
                // over a running one.
                service.addProperty("status", refunding ? 2 : expired(order) ? 3 : 0);
                service.addProperty("statusStr", refunding ? "退款审核中" : expired(order) ? "已结束" : "服务中");
                JsonArray contents = new JsonArray();
                for (JsonElement courseId : order.getAsJsonArray("courses")) {
                    JsonObject course = find(data.getAsJsonArray("courses"), "courseId", courseId.getAsString());
                    JsonObject content = new JsonObject();
                    content.add("courseName", course.get("name"));
                    content.addProperty("typeName", course.get("core").getAsBoolean() ? "核心课程" : "课程");
                    contents.add(content);
                }
                service.add("myCourseInfo", contents);
                list.add(service);
            }
            return list;
        });
        // The latest of the user's ended services, or an empty one.
        server.on("v1/customer/over-list", call -> {
            String phone = UserEndpoints.phone(call);
            JsonObject over = new JsonObject();
            // Each ended order overwrites the last, so the answer is the last ended order in the
            // products list, not necessarily the latest by date.
            for (JsonObject order : orders(data, phone)) {
                if (expired(order)) {
                    over.add("orderCode", order.get("orderCode"));
                    over.add("productName", order.get("productName"));
                    over.add("startTime", order.get("startTime"));
                    over.add("endTime", order.get("endTime"));
                    over.addProperty("status", 3);
                }
            }
            return over;
        });

        // What a refund may name: the user's orders with no application yet, and the reasons.
        server.on("app/v1/request_refund_order", call -> {
            String phone = UserEndpoints.phone(call);
            JsonArray list = new JsonArray();
            for (JsonObject order : orders(data, phone)) {
                if (!refunds(phone).containsKey(order.get("orderCode").getAsString())) {
                    JsonObject copy = order.deepCopy();
                    copy.remove("courses");
                    list.add(copy);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("orderList", list);
            answer.add("reason", data.get("reasons"));
            return answer;
        });
        server.on("app/v1/customer_refund/create", call -> {
            String phone = UserEndpoints.phone(call);
            String orderCode = call.param("orderCode", "");
            // Only orders granted to this phone in ORDERS may be refunded, even when the code
            // exists among the products.
            if (!ORDERS.getOrDefault(phone, java.util.Collections.emptySet()).contains(orderCode)) {
                throw new StandInHttpServer.Failure(400, "订单不存在");
            }
            if (call.param("applyReason", "").isEmpty()) {
                throw new StandInHttpServer.Failure(400, "请选择退款原因");
            }
            if (refunds(phone).containsKey(orderCode)) {
                throw new StandInHttpServer.Failure(400, "已申请过退款");
            }
            JsonObject application = new JsonObject();
            for (String key : new String[]{"orderCode", "applyReason", "describe", "phone", "customerId", "type"}) {
                application.addProperty(key, call.param(key, ""));
            }
            refunds(phone).put(orderCode, application);
            return null;
        });
    }

    private static JsonObject courses(JsonObject data, boolean core) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (course.get("core").getAsBoolean() != core) {
                continue;
            }
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"courseId", "name", "brief", "coverLink", "orderedNum", "courseLevel"}) {
                bean.add(key, course.get(key));
            }
            JsonObject teacher = find(data.getAsJsonArray("teachers"), "userId", course.get("teacher").getAsString()).deepCopy();
            // Rewrites userId as a number in the copy, leaving the shared teacher entry untouched.
            teacher.addProperty("userId", teacher.get("userId").getAsInt());
            bean.add("user", teacher);
            list.add(bean);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static Object follow(JsonObject data, StandInHttpServer.Call call, boolean follow)
            throws StandInHttpServer.Failure {
        String phone = UserEndpoints.phone(call);
        String teacherId = call.param("tId", "");
        if (find(data.getAsJsonArray("teachers"), "userId", teacherId) == null) {
            throw new StandInHttpServer.Failure(404, "老师不存在");
        }
        // The follow set is created on the first call for a phone. Unfollowing a teacher not in
        // the set changes nothing.
        Set<String> follows = FOLLOWS.computeIfAbsent(phone, k -> ConcurrentHashMap.newKeySet());
        if (follow) {
            follows.add(teacherId);
        } else {
            follows.remove(teacherId);
        }
        return null;
    }

    private static boolean owns(JsonObject data, String phone, String courseId) {
        for (JsonObject order : orders(data, phone)) {
            for (JsonElement id : order.getAsJsonArray("courses")) {
                if (id.getAsString().equals(courseId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static java.util.List<JsonObject> orders(JsonObject data, String phone) {
        java.util.List<JsonObject> orders = new java.util.ArrayList<>();
        Set<String> codes = phone == null ? null : ORDERS.get(phone);
        for (JsonElement element : data.getAsJsonArray("products")) {
            // Orders come back in the products list's order, and a phone with no entry in ORDERS
            // gets none.
            if (codes != null && codes.contains(element.getAsJsonObject().get("orderCode").getAsString())) {
                orders.add(element.getAsJsonObject());
            }
        }
        return orders;
    }

    private static Map<String, JsonObject> refunds(String phone) {
        return REFUNDS.computeIfAbsent(phone, k -> new ConcurrentHashMap<>());
    }

    private static boolean expired(JsonObject order) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The dates compare as yyyy-MM-dd strings, so an order whose endTime is today still counts
        // as running.
        return order.get("endTime").getAsString().compareTo(today) < 0;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject tab(String type, String name) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabType", type);
        tab.addProperty("tabName", name);
        return tab;
    }
}
