/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the chat rooms' endpoints (ChatRoomApi,
 * SolvePlateApi). Rooms, their history, selected feeds and notices come from chat.json; what a
 * member posts is kept while the server runs and relayed to the room's members through the chat
 * socket's stand-in (standin.chat.ChatSocketServer), which is started here beside this server.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import standin.chat.ChatSocketServer;

final class ChatEndpoints {

    private static final int PAGE = 10;

    private ChatEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("chat");
        JsonObject rooms = data.getAsJsonObject("rooms");
        JsonObject solve = data.getAsJsonObject("solve");
        // Post ids come from this one counter, shared by chat and teacher-explain posts, so the
        // first post of either kind gets 1001.
        AtomicInteger ids = new AtomicInteger(1000);
        String hosts = System.getProperty("langya.hosts");
        ChatSocketServer started = null;
        try {
            // The socket listens one port above the port at the end of langya.hosts, so a setting
            // ending in ":8080" puts it on 8081. With no setting, or when starting fails, socket
            // stays null and posts are stored but not relayed.
            started = hosts == null || hosts.isEmpty() ? null
                    : ChatSocketServer.at(Integer.parseInt(hosts.substring(hosts.lastIndexOf(':') + 1)) + 1);
        } catch (Exception bound) {
            // Another process serves the port.
        }
        ChatSocketServer socket = started;

        server.on("v2/home/room", call -> {
            JsonObject room = room(rooms, call.param("roomId", "")).deepCopy();
            room.remove("feeds");
            room.remove("selected");
            room.remove("notices");
            return room;
        });

        // The newest num feeds older than sinceTime (all when it is empty), oldest first; the
        // answer's sinceTime is the time of the oldest one, the cursor of the next older page.
        server.on("v1/feedchat/history", call -> {
            long since = longParam(call, "sinceTime");
            List<JsonObject> feeds = feeds(room(rooms, call.param("roomId", "")), call.intParam("onlyTeacher", 0) == 1);
            // sinceTime 0 (absent or not a number) keeps every feed. Otherwise only feeds strictly
            // older stay, so with times 100, 200, 300 and sinceTime 300 the page is 100, 200 and
            // the cursor becomes 100.
            feeds.removeIf(feed -> since > 0 && time(feed) >= since);
            List<JsonObject> page = feeds.subList(Math.max(0, feeds.size() - call.intParam("num", PAGE)), feeds.size());
            return feedPage(page, page.isEmpty() ? since : time(page.get(0)));
        });

        // The feeds newer than sinceTime, oldest first; sinceTime moves to the newest one.
        server.on("v2/feedchat/latest", call -> {
            long since = longParam(call, "sinceTime");
            List<JsonObject> feeds = feeds(room(rooms, call.param("roomId", "")), call.intParam("onlyTeacher", 0) == 1);
            // A feed at exactly sinceTime is not repeated, and the cursor stays where it was when
            // nothing is newer.
            feeds.removeIf(feed -> time(feed) <= since);
            return feedPage(feeds, feeds.isEmpty() ? since : time(feeds.get(feeds.size() - 1)));
        });

        // A new message, or a reply to chatIdTo, by the member of the session; every member of the
        // room gets it on the socket.
        server.on("v1/chat/post", call -> {
            JsonObject room = room(rooms, call.param("roomId", ""));
            String content = call.param("chatContent", "");
            if (content.trim().isEmpty()) {
                throw new StandInHttpServer.Failure(400, "消息内容不能为空");
            }
            JsonObject user = member(data, call);
            int id = ids.incrementAndGet();
            JsonObject show = new JsonObject();
            show.addProperty("chatId", id);
            show.addProperty("chatContent", content);
            show.add("user", user);
            int to = call.intParam("chatIdTo", -1);
            // A chatIdTo that matches no feed leaves chatTo out. The default -1 is assumed to
            // match none.
            for (JsonElement feed : room.getAsJsonArray("feeds")) {
                if (feed.getAsJsonObject().get("feedId").getAsInt() == to) {
                    show.add("chatTo", feed.getAsJsonObject().getAsJsonObject("show"));
                }
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("feedId", id);
            feed.addProperty("otype", 20);
            feed.addProperty("time", System.currentTimeMillis() / 1000);
            feed.add("show", show);
            // Locked on the room, as feeds() is when it copies, so a concurrent read never
            // iterates a half-updated array.
            synchronized (room) {
                room.getAsJsonArray("feeds").add(feed);
            }
            JsonObject answer = shown(feed);
            if (socket != null) {
                JsonObject interaction = new JsonObject();
                interaction.addProperty("msgType", "chat");
                interaction.add("data", answer.get("show"));
                socket.relay("langya_platform:videoLive:" + call.param("roomId", ""), interaction.toString());
            }
            return answer;
        });

        // The selected feeds, newest first, a page older than sinceTime at a time.
        server.on("v1/home/select-chat", call -> {
            JsonObject room = room(rooms, call.param("roomId", ""));
            long since = longParam(call, "sinceTime");
            JsonArray selected = room.getAsJsonArray("selected");
            List<JsonObject> feeds = feeds(room, false);
            feeds.removeIf(feed -> !selected.contains(feed.get("feedId")) || since > 0 && time(feed) >= since);
            JsonArray page = new JsonArray();
            for (int i = feeds.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                page.add(shown(feeds.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.add("feeds", page);
            // The page runs newest to oldest, so its last entry is feeds[size - page size]. With
            // 12 matching feeds, the page is indexes 11 down to 2, and the cursor is feed 2's
            // time.
            answer.addProperty("sinceTime", page.size() == 0 ? "" : String.valueOf(time(feeds.get(feeds.size() - page.size()))));
            return answer;
        });

        // The notices, newest first, a page older than sinceTime at a time.
        server.on("v2/home/notice", call -> {
            long since = longParam(call, "sinceTime");
            JsonArray page = new JsonArray();
            // Stays 0 when no notice qualifies, so an empty page answers sinceTime 0.
            long oldest = 0;
            JsonArray notices = room(rooms, call.param("roomId", "")).getAsJsonArray("notices");
            for (int i = notices.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                JsonObject notice = notices.get(i).getAsJsonObject();
                if (since <= 0 || time(notice) < since) {
                    page.add(notice);
                    oldest = time(notice);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("sinceTime", oldest);
            return answer;
        });

        server.on("v2/teacher-explain/chat-history", call -> solveHistory(room(solve, call.param("roomId", "")), "", call));
        server.on("v2/group-chat/list", call -> solveHistory(room(solve, call.param("roomId", "")), call.param("groupId", ""), call));

        server.on("v2/group-chat/group-list", call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement group : room(solve, call.param("roomId", "")).getAsJsonArray("groups")) {
                JsonObject shown = new JsonObject();
                shown.add("id", group.getAsJsonObject().get("id"));
                shown.add("name", group.getAsJsonObject().get("name"));
                groups.add(shown);
            }
            return groups;
        });

        // The teachers' answers in a group to the questions of the session's member, newest first.
        server.on("v2/group-chat/reply-list", call -> {
            int me = member(data, call).get("thirdId").getAsInt();
            JsonArray replies = new JsonArray();
            List<JsonObject> chats = solveChats(room(solve, call.param("roomId", "")), call.param("groupId", ""), false);
            for (int i = chats.size() - 1; i >= 0 && replies.size() < call.intParam("pageSize", PAGE); i--) {
                JsonObject response = chats.get(i).getAsJsonObject("responseInfo");
                if (response != null && response.getAsJsonObject("userInfo").get("thirdId").getAsInt() == me) {
                    replies.add(chats.get(i));
                }
            }
            return replies;
        });

        server.on("v2/teacher-explain/post", call -> {
            JsonObject room = room(solve, call.param("roomId", ""));
            String content = call.param("content", "");
            String picture = call.param("imageUrl", "");
            if (content.trim().isEmpty() && picture.isEmpty()) {
                throw new StandInHttpServer.Failure(400, "消息内容不能为空");
            }
            int id = ids.incrementAndGet();
            JsonObject show = new JsonObject();
            show.addProperty("messageId", "m" + id);
            show.addProperty("chatId", String.valueOf(id));
            show.addProperty("chatContent", content);
            show.addProperty("showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            show.add("userInfo", member(data, call));
            if (!picture.isEmpty()) {
                JsonObject origin = new JsonObject();
                origin.addProperty("url", picture);
                JsonObject image = new JsonObject();
                image.add("origin", origin);
                show.add("image", image);
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("groupId", call.param("groupId", ""));
            chat.add("show", show);
            synchronized (room) {
                room.getAsJsonArray("chats").add(chat);
            }
            if (socket != null) {
                JsonObject message = new JsonObject();
                message.add("data", chat);
                socket.relay(relation(room, call.param("groupId", "")), message.toString());
            }
            return chat;
        });

        // Sets the liker's mark on a message (status 1 likes, 0 takes it back) and counts it.
        server.on("v2/teacher-explain/thumb-up", call -> {
            String messageId = call.param("chat_message_id", "");
            for (String roomId : solve.keySet()) {
                for (JsonObject chat : solveChats(solve.getAsJsonObject(roomId), null, false)) {
                    JsonObject show = chat.getAsJsonObject("show");
                    if (messageId.equals(show.get("messageId").getAsString())) {
                        JsonObject thumbs = show.has("thumbArr") ? show.getAsJsonObject("thumbArr") : new JsonObject();
                        int before = thumbs.has("thumbUp") ? thumbs.get("thumbUp").getAsInt() : 0;
                        int status = call.intParam("status", 0) == 1 ? 1 : 0;
                        int count = thumbs.has("thumbUpNum") ? thumbs.get("thumbUpNum").getAsInt() : 0;
                        thumbs.addProperty("thumbUp", status);
                        // Only the change of this liker's mark moves the count. Going from 1 to 0
                        // subtracts one, and sending the same status twice leaves the count
                        // unchanged. The count never goes below 0.
                        thumbs.addProperty("thumbUpNum", Math.max(0, count + status - before));
                        show.add("thumbArr", thumbs);
                        return "ok";
                    }
                }
            }
            throw new StandInHttpServer.Failure(404, "消息不存在");
        });
    }

    private static JsonObject room(JsonObject rooms, String id) throws StandInHttpServer.Failure {
        if (!rooms.has(id)) {
            throw new StandInHttpServer.Failure(404, "聊天室不存在：" + id);
        }
        return rooms.getAsJsonObject(id);
    }

    /** The member of the request's session; posting needs one. */
    private static JsonObject member(JsonObject data, StandInHttpServer.Call call) throws StandInHttpServer.Failure {
        String phone = UserEndpoints.phone(call);
        JsonObject members = data.getAsJsonObject("members");
        // the member's ids are those of the account, which the app knows its user by
        JsonObject account = UserEndpoints.USERS.get(phone);
        // An unknown account gets an id from its phone's hash, kept under 1000000 and made
        // non-negative, so the same phone always maps to the same member.
        int id = account != null ? account.get("userId").getAsInt() : Math.abs(phone.hashCode() % 1000000);
        JsonObject user = members.has(phone) ? members.getAsJsonObject(phone).deepCopy() : new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("thirdId", id);
        if (!members.has(phone)) {
            user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.addProperty("userRole", 1);
        }
        return user;
    }

    private static boolean teacher(JsonObject user) {
        int role = user.get("userRole").getAsInt();
        // Only roles 2, 3 and 7 count as teachers for the onlyTeacher and justTeacher filters.
        return role == 2 || role == 3 || role == 7;
    }

    /** The room's feeds in time order, the teachers' only when asked. */
    private static List<JsonObject> feeds(JsonObject room, boolean onlyTeacher) {
        List<JsonObject> feeds = new ArrayList<>();
        synchronized (room) {
            for (JsonElement feed : room.getAsJsonArray("feeds")) {
                if (!onlyTeacher || teacher(feed.getAsJsonObject().getAsJsonObject("show").getAsJsonObject("user"))) {
                    feeds.add(feed.getAsJsonObject());
                }
            }
        }
        return feeds;
    }

    /** A feed as the app reads it: its times written out for showing. */
    private static JsonObject shown(JsonObject feed) {
        JsonObject shown = feed.deepCopy();
        Date date = new Date(time(feed) * 1000);
        shown.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        shown.addProperty("showTime", new SimpleDateFormat("HH:mm", Locale.CHINA).format(date));
        shown.getAsJsonObject("show").addProperty("showTime", shown.get("showTime").getAsString());
        // Copied onto the deep copy, so the stored feed keeps only chatContent.
        if (shown.get("otype").getAsInt() == 10) { // an image-text row (ChatAdapter.imageText) reads text_content
            shown.getAsJsonObject("show").add("text_content", shown.getAsJsonObject("show").get("chatContent"));
        }
        return shown;
    }

    private static JsonObject feedPage(List<JsonObject> feeds, long sinceTime) {
        JsonArray shown = new JsonArray();
        for (JsonObject feed : feeds) {
            shown.add(shown(feed));
        }
        JsonObject page = new JsonObject();
        page.addProperty("feedNum", shown.size());
        page.add("feeds", shown);
        page.add("feedIdsDel", new JsonArray());
        page.addProperty("sinceTime", sinceTime);
        return page;
    }

    private static long time(JsonObject item) {
        return item.get("time").getAsLong();
    }

    private static long longParam(StandInHttpServer.Call call, String name) {
        try {
            return Long.parseLong(call.param(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The chats of a group ("" the room's hall, null every one) in time order. */
    private static List<JsonObject> solveChats(JsonObject room, String groupId, boolean onlyTeacher) {
        List<JsonObject> chats = new ArrayList<>();
        synchronized (room) {
            for (JsonElement element : room.getAsJsonArray("chats")) {
                JsonObject chat = element.getAsJsonObject();
                if ((groupId == null || groupId.equals(chat.get("groupId").getAsString()))
                        && (!onlyTeacher || teacher(chat.getAsJsonObject("show").getAsJsonObject("userInfo")))) {
                    chats.add(chat);
                }
            }
        }
        return chats;
    }

    /** The socket room of a group, or of the room's hall. */
    private static String relation(JsonObject room, String groupId) {
        for (JsonElement group : room.getAsJsonArray("groups")) {
            JsonObject g = group.getAsJsonObject();
            if (groupId.equals(g.get("id").getAsString()) && g.has("relation")) {
                return g.get("relation").getAsString();
            }
        }
        // Falls back to the hall's relation when no group has this id or the group has no relation
        // of its own. The empty groupId of the hall takes this path.
        return room.get("useRelationId").getAsString();
    }

    /** A page of chats older than lastId, newest first, with the room's (or group's) settings. */
    private static JsonObject solveHistory(JsonObject room, String groupId, StandInHttpServer.Call call) {
        String lastId = call.param("lastId", "");
        List<JsonObject> chats = solveChats(room, groupId, call.intParam("justTeacher", 0) == 1);
        JsonArray feeds = new JsonArray();
        for (int i = chats.size() - 1; i >= 0 && feeds.size() < call.intParam("pageSize", PAGE); i--) {
            String chatId = chats.get(i).getAsJsonObject("show").get("chatId").getAsString();
            // lastId and each chatId are compared as integers, so every stored chatId has to be
            // numeric.
            if (lastId.isEmpty() || Integer.parseInt(chatId) < Integer.parseInt(lastId)) {
                feeds.add(chats.get(i));
            }
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"isReply", "autoReplyLimit", "clinicUrlNew"}) {
            result.add(key, room.get(key));
        }
        if (groupId.isEmpty()) {
            result.add("useRelationId", room.get("useRelationId"));
            result.add("chatRoomRelationId", room.get("chatRoomRelationId"));
        } else {
            result.addProperty("groupChatRelationId", relation(room, groupId));
        }
        result.add("feeds", feeds);
        return result;
    }
}
