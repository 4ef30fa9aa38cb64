/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the user and account endpoints (login by
 * phone and SMS code, profile, phone binding, safety, account closing, collections, messages,
 * feedback, complaints, agreements). The SMS code is not sent anywhere: it is kept per phone while
 * the server runs and printed to the console.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class UserEndpoints {

    /** The SMS codes sent, by phone; a code is used up by the call it verifies. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();

    /** The accounts, by phone: those of user.json and those a first login makes. */
    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();

    /** Feedback and complaints posted, kept while the server runs. */
    static final List<JsonObject> POSTS = new ArrayList<>();

    /** Each user's collections, by phone: user.json's at first, then what the article page's collect changes. */
    private static final Map<String, JsonArray> COLLECTIONS = new ConcurrentHashMap<>();
    private static JsonArray collected;
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(20000);
    private static final Random RANDOM = new Random();

    private UserEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("user");
        CODES.clear();
        USERS.clear();
        COLLECTIONS.clear();
        collected = data.getAsJsonArray("collections");
        READ.clear();
        POSTS.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject().deepCopy();
            user.addProperty("mobile", e.getKey());
            USERS.put(e.getKey(), user);
        }
        // WeChat accounts without a phone, by the WeChat access token that logs them in.
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("weChatUsers").entrySet()) {
            USERS.put("wx:" + e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }

        // SMS codes: the login's, the account closing's, the binding's.
        StandInHttpServer.Endpoint send = call -> {
            String mobile = mobile(call, "mobile");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(mobile, code);
            System.out.println("stand-in SMS to " + mobile + ": " + code);
            return "sent";
        };
        server.on("common/v1/send_verify", send);
        server.on("v1/user/get-code", send);
        server.on("v3/phone-code/get-code", send);

        // mode 1: phone and SMS code; a phone seen for the first time gets a new account. A phone
        // sent with the session of a WeChat account without one (as TOKEN) is bound to it.
        // mode 3: the WeChat access token of a WeChat account.
        server.on("passport/v1/access_token", call -> {
            String key = "wx:" + call.param("weixinToken", "");
            if ("3".equals(call.param("mode", "")) && USERS.containsKey(key)) {
                return session(key, USERS.get(key));
            }
            if (!"1".equals(call.param("mode", ""))) {
                throw new StandInHttpServer.Failure(400, "暂不支持该登录方式");
            }
            String mobile = mobile(call, "mobile");
            String weChat = StartEndpoints.TOKENS.get(String.valueOf(call.header("TOKEN")));
            if (weChat != null && weChat.startsWith("wx:")) {
                return session(mobile, rebind(call, weChat, "code"));
            }
            verify(mobile, call.param("code", ""));
            JsonObject user = USERS.get(mobile);
            if (user == null) {
                user = data.getAsJsonObject("newUser").deepCopy();
                user.addProperty("userId", IDS.incrementAndGet());
                user.addProperty("mobile", mobile);
                user.addProperty("nickname", String.format(user.get("nickname").getAsString(), mobile.substring(7)));
                USERS.put(mobile, user);
            }
            return session(mobile, user);
        });

        server.on("passport/v1/info", call -> account(user(call)));
        // The avatar: an address, or a JPEG picture in Base64, kept and served under a new address.
        server.on("passport/v1/update_head", call -> {
            String avatar = required(call, "avatar");
            return account(set(user(call), "avatar", avatar.startsWith("http") ? avatar : keep(avatar)));
        });
        server.on("passport/v1/update_nick", call -> account(set(user(call), "nickname", required(call, "nickname"))));
        server.on("passport/user/update", call -> {
            JsonObject user = user(call);
            if (!call.param("avatar", "").isEmpty()) set(user, "avatar", call.param("avatar", ""));
            if (!call.param("nickname", "").isEmpty()) set(user, "nickname", call.param("nickname", ""));
            return account(user);
        });
        server.on("passport/v1/check_mobile", call -> {
            JsonObject user = USERS.get(mobile(call, "mobile"));
            return account(user == null ? new JsonObject() : user).get("account");
        });
        server.on("v2/user/check-mobile", call -> {
            JsonObject user = USERS.get(mobile(call, "mobile"));
            JsonObject answer = new JsonObject();
            answer.addProperty("isExist", user == null ? 0 : 1);
            answer.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
            return answer;
        });

        // Binding or changing the phone: the new phone's code, a phone no other account holds.
        server.on("passport/user/bindmobile", call -> account(rebind(call, "smsCode")));
        server.on("v3/user/bind-mobile", call -> rebind(call, "code").get("mobile"));
        server.on("v1/user/reset-pwd", call -> rebind(call, "code").get("mobile"));
        server.on("app/v1/change_num", call -> {
            String mobile = rebind(call, "code").get("mobile").getAsString();
            // The sessions of the old phone (now moved to the new one) end: the app signs in again.
            StartEndpoints.TOKENS.values().removeIf(p -> p.equals(mobile));
            return "changed";
        });
        server.on("v1/user/code-check", call -> {
            verify(mobile(call, "mobile"), call.param("code", ""));
            return "ok";
        });

        // Safety and account closing.
        server.on("app/v1/verify", call -> {
            verify(phone(call), call.param("code", ""));
            return "verified";
        });
        // identity: the account's phone and the last six characters of its ID number;
        // identity2: the whole ID number and the SMS code sent to the account's phone.
        server.on("app/v1/identity", call -> {
            JsonObject user = user(call);
            String id = user.get("idNumber").getAsString(), number = call.param("num", "");
            if (!user.get("mobile").getAsString().equals(call.param("mobile", ""))
                    || number.length() != 6 || !id.toUpperCase().endsWith(number.toUpperCase())) {
                throw new StandInHttpServer.Failure(400, "手机号或身份证号与账户不符");
            }
            return "verified";
        });
        server.on("app/v1/identity2", call -> {
            JsonObject user = user(call);
            String number = call.param("num", "");
            if (number.isEmpty() || !number.equalsIgnoreCase(user.get("idNumber").getAsString())) {
                throw new StandInHttpServer.Failure(400, "身份证号与账户不符");
            }
            verify(user.get("mobile").getAsString(), call.param("code", ""));
            return "verified";
        });
        server.on("app/v1/cancellation", call -> {
            String phone = phone(call);
            USERS.remove(phone);
            COLLECTIONS.remove(phone);
            READ.remove(phone);
            StartEndpoints.TOKENS.values().removeIf(p -> p.equals(phone));
            return "cancelled";
        });

        server.on("v1/user/avatars", call -> data.get("avatars"));
        server.on("v1/user/upload", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", keep(required(call, "filedata")));
            return answer;
        });
        server.on("attachment/v1/service/list", call -> {
            user(call);
            return data.get("protocols");
        });
        server.on("stock_trade/customer_service", call -> data.get("wxChat"));

        // Feedback and complaints.
        server.on("v1/user/post-feed", call -> post("feedback", call, required(call, "content")));
        server.on("v2/complain/types", call -> data.get("complaintTypes"));
        server.on("v2/complain/post", call -> {
            String type = required(call, "type");
            boolean known = false;
            for (JsonElement t : data.getAsJsonObject("complaintTypes").getAsJsonArray("list")) {
                known |= type.equals(t.getAsJsonObject().get("id").getAsString());
            }
            if (!known) {
                throw new StandInHttpServer.Failure(400, "投诉类型不存在");
            }
            return post("complaint", call, required(call, "content"));
        });

        // Collections: "all", or "postType,oid" pairs joined by "|".
        server.on("v1/user/collect-list", call -> {
            JsonObject answer = new JsonObject();
            answer.add("list", collections(phone(call)));
            answer.addProperty("sinceTime", "");
            return answer;
        });
        server.on("v1/user/cancel-collect", call -> {
            JsonArray list = collections(phone(call));
            String ids = required(call, "cancelStr");
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject item = list.get(i).getAsJsonObject();
                String key = item.get("postType").getAsString() + "," + item.get("oid").getAsString();
                if ("all".equals(ids) || ("|" + ids + "|").contains("|" + key + "|")) {
                    list.remove(i);
                }
            }
            return new JsonObject();
        });

        // Messages: one conversation per pusher, its notifications paged by a cursor.
        server.on("v2/notifition/getnewtotal", call -> {
            String phone = phone(call);
            int unread = 0;
            for (JsonElement n : data.getAsJsonArray("notifications")) {
                unread += read(phone).contains(id(n)) ? 0 : 1;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("value", unread);
            return answer;
        });
        server.on("v2/notifition/index", call -> {
            String phone = phone(call);
            JsonArray conversations = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("pushers")) {
                JsonObject pusher = p.getAsJsonObject();
                List<JsonObject> own = notifications(data, pusher.get("id").getAsString());
                int unread = 0;
                for (JsonObject n : own) {
                    unread += read(phone).contains(id(n)) ? 0 : 1;
                }
                JsonObject conversation = new JsonObject();
                conversation.add("classid", pusher.get("classid"));
                conversation.add("systemUser", pusher(pusher));
                conversation.addProperty("unreadNum", unread);
                if (!own.isEmpty()) {
                    JsonObject last = new JsonObject();
                    last.add("memo", own.get(own.size() - 1).get("title"));
                    last.add("createdAt", own.get(own.size() - 1).get("createdAt"));
                    conversation.add("lastMsg", last);
                }
                conversations.add(conversation);
            }
            return conversations;
        });
        server.on("v2/notifition/getmessages", call -> {
            String phone = phone(call);
            String pusherId = required(call, "systemUserid");
            List<JsonObject> own = notifications(data, pusherId);
            int from = call.intParam("nextCursor", 0);
            int to = Math.min(own.size(), from + data.get("pageSize").getAsInt());
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < to; i++) {
                JsonObject n = own.get(i).deepCopy();
                n.addProperty("isRead", read(phone).contains(id(n)) ? 1 : 0);
                page.add(n);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("nextCursor", to < own.size() ? String.valueOf(to) : "");
            answer.add("messages", page);
            for (JsonElement p : data.getAsJsonArray("pushers")) {
                if (pusherId.equals(p.getAsJsonObject().get("id").getAsString())) {
                    answer.add("systemUser", pusher(p.getAsJsonObject()));
                }
            }
            return answer;
        });
        server.on("v1/notifition/readall", call -> {
            String phone = phone(call);
            for (JsonObject n : notifications(data, required(call, "systemUserid"))) {
                read(phone).add(id(n));
            }
            return new JsonObject();
        });
        server.on("v2/notifition/readmessage", call -> {
            read(phone(call)).add(required(call, "messageId"));
            return new JsonObject();
        });
    }

    /** The phone of the request's session, or null for a visitor (no session, or its account is gone). */
    static String caller(StandInHttpServer.Call call) {
        String phone = StartEndpoints.TOKENS.get(String.valueOf(call.header("TOKEN")));
        return phone != null && USERS.containsKey(phone) ? phone : null;
    }

    /** The phone of the request's session; a request without one is not logged in (201). */
    static String phone(StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        String phone = caller(call);
        if (phone == null) {
            throw new StandInHttpServer.Failure(201, "请先登录");
        }
        return phone;
    }

    /**
     * Public posts (comments) show the author's nickname: an account without one is asked for it
     * (251), and for an avatar as well when it has none either (253).
     */
    static void named(String phone) throws StandInHttpServer.Failure {
        JsonObject user = USERS.get(phone);
        if (user != null && user.get("nickname").getAsString().isEmpty()) {
            throw user.get("avatar").getAsString().isEmpty()
                    ? new StandInHttpServer.Failure(253, "请先设置昵称和头像")
                    : new StandInHttpServer.Failure(251, "请先设置昵称");
        }
    }

    /** A new session of the account (by its key in USERS): the passport answer with its token. */
    private static JsonObject session(String key, JsonObject user) {
        String token = UUID.randomUUID().toString();
        StartEndpoints.TOKENS.put(token, key);
        JsonObject answer = account(user);
        answer.getAsJsonObject("account").addProperty("Token", token);
        return answer;
    }

    static JsonObject user(StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        return USERS.get(phone(call));
    }

    /** The passport answer: {account: {...}}, as UserResponse reads it. */
    private static JsonObject account(JsonObject user) {
        JsonObject account = new JsonObject();
        for (String key : new String[]{"userId", "avatar", "mobile", "nickname", "userRealName"}) {
            if (user.has(key)) account.add(key, user.get(key));
        }
        // VIP with rooms only when a test has put the phone's rooms into VipEndpoints.ROOMS.
        java.util.List<String> rooms = user.has("mobile") ? VipEndpoints.ROOMS.get(user.get("mobile").getAsString()) : null;
        account.addProperty("isVip", rooms != null ? 1 : 0);
        account.addProperty("hasRooms", rooms != null && !rooms.isEmpty() ? 1 : 0);
        JsonObject open = new JsonObject();
        open.add("wechat", user.has("wechat") ? user.get("wechat") : null);
        account.add("openAccount", open);
        JsonObject answer = new JsonObject();
        answer.add("account", account);
        return answer;
    }

    private static JsonObject set(JsonObject user, String key, String value) {
        user.addProperty(key, value);
        return user;
    }

    /** Keeps a JPEG picture sent in Base64 where the server serves it; returns its new address. */
    private static String keep(String base64) throws StandInHttpServer.Failure {
        byte[] jpeg = java.util.Base64.getMimeDecoder().decode(base64);
        if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            throw new StandInHttpServer.Failure(400, "请上传JPG格式的图片");
        }
        String address = "img.service.example/upload/" + IDS.incrementAndGet() + ".jpg";
        StandInHttpServer.PICTURES.put(address, jpeg);
        return "https://" + address;
    }

    private static String required(StandInHttpServer.Call call, String name) throws StandInHttpServer.Failure {
        String value = call.param(name, "");
        if (value.trim().isEmpty()) {
            throw new StandInHttpServer.Failure(400, name + "不能为空");
        }
        return value;
    }

    private static String mobile(StandInHttpServer.Call call, String name) throws StandInHttpServer.Failure {
        String mobile = call.param(name, "");
        if (!mobile.matches("1\\d{10}")) {
            throw new StandInHttpServer.Failure(400, "手机号格式错误");
        }
        return mobile;
    }

    /** A code is good once, for the phone it was sent to. */
    private static void verify(String mobile, String code) throws StandInHttpServer.Failure {
        if (code.isEmpty() || !code.equals(CODES.get(mobile))) {
            throw new StandInHttpServer.Failure(400, "验证码错误");
        }
        CODES.remove(mobile);
    }

    /** Moves the session's account to the phone sent, once its code is verified. */
    private static JsonObject rebind(StandInHttpServer.Call call, String codeName) throws StandInHttpServer.Failure {
        return rebind(call, phone(call), codeName);
    }

    private static JsonObject rebind(StandInHttpServer.Call call, String old, String codeName) throws StandInHttpServer.Failure {
        String mobile = mobile(call, "mobile");
        if (!mobile.equals(old) && USERS.containsKey(mobile)) {
            throw new StandInHttpServer.Failure(400, "该手机号已绑定其他账户");
        }
        verify(mobile, call.param(codeName, ""));
        JsonObject user = USERS.remove(old);
        user.addProperty("mobile", mobile);
        USERS.put(mobile, user);
        JsonArray collections = COLLECTIONS.remove(old);
        if (collections != null) COLLECTIONS.put(mobile, collections);
        Set<String> read = READ.remove(old);
        if (read != null) READ.put(mobile, read);
        for (Map.Entry<String, String> session : StartEndpoints.TOKENS.entrySet()) {
            if (session.getValue().equals(old)) session.setValue(mobile);
        }
        return user;
    }

    private static Object post(String kind, StandInHttpServer.Call call, String content) {
        JsonObject post = new JsonObject();
        post.addProperty("kind", kind);
        post.addProperty("content", content);
        post.addProperty("from", StartEndpoints.TOKENS.get(String.valueOf(call.header("TOKEN"))));
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            post.addProperty(p.getKey(), p.getValue());
        }
        synchronized (POSTS) {
            POSTS.add(post);
            return "received " + POSTS.size();
        }
    }

    static JsonArray collections(String phone) {
        return COLLECTIONS.computeIfAbsent(phone, p -> collected.deepCopy());
    }

    private static Set<String> read(String phone) {
        return READ.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet());
    }

    private static String id(JsonElement notification) {
        return notification.getAsJsonObject().get("id").getAsString();
    }

    private static List<JsonObject> notifications(JsonObject data, String pusher) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            if (pusher.equals(n.getAsJsonObject().get("pusher").getAsString())) own.add(n.getAsJsonObject());
        }
        return own;
    }

    private static JsonObject pusher(JsonObject pusher) {
        JsonObject user = new JsonObject();
        user.add("id", pusher.get("id"));
        user.add("nickname", pusher.get("nickname"));
        user.add("avatar", pusher.get("avatar"));
        return user;
    }
}
