/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the live rooms and playbacks of the
 * watch screens (com.telrobex.watch): the programme list, a room's live or playback, its playback
 * list by pages, and the password check of a locked video, which unlocks it for that session.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the watch handlers on the given server, building programme cards, live or playback
 * info and paged playback lists from the loaded watch data. A set created in register and shared
 * by the handlers holds session-token/vid keys. The password check adds a key when encrypt_str
 * matches the video's password, and later requests carrying the same TOKEN header then see that
 * playback unlocked until the server stops. Paid playbacks always report needBuy 1, because
 * nothing here records a purchase.
 */
final class WatchEndpoints {

    private WatchEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("watch");
        // Videos unlocked with their password: session token + "/" + vid, kept while this server runs.
        Set<String> unlocked = ConcurrentHashMap.newKeySet();

        // Rooms living now, rooms announced, and the newest playback of each room.
        server.on("v1/home/living-list", call -> {
            JsonArray living = new JsonArray(), preview = new JsonArray(), roll = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("rooms")) {
                JsonObject room = element.getAsJsonObject();
                String state = room.get("state").getAsString();
                if ("living".equals(state)) {
                    living.add(program(room, null, 1));
                } else if ("preview".equals(state)) {
                    preview.add(program(room, null, 0));
                }
                JsonArray videos = videos(data, str(room, "roomId"));
                if (videos.size() > 0) {
                    roll.add(program(room, videos.get(0).getAsJsonObject(), 2));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("livingList", living);
            answer.add("preList", preview);
            answer.add("rollList", roll);
            return answer;
        });

        // One video (vid) of a room, or without vid what the room shows now: its live, its
        // announcement, or else its newest playback.
        server.on("v2/home/live-room", call -> {
            JsonObject room = room(data, call.param("roomId", ""));
            String vid = call.param("vid", null);
            JsonObject info;
            if (vid == null && "living".equals(str(room, "state"))) {
                info = live(data, room, 1);
            } else if (vid == null && "preview".equals(str(room, "state"))) {
                info = live(data, room, 0);
            } else {
                JsonArray videos = videos(data, str(room, "roomId"));
                JsonObject video = vid == null && videos.size() > 0 ? videos.get(0).getAsJsonObject() : video(videos, vid);
                info = playback(data, video, unlocked.contains(session(call) + "/" + str(video, "vid")));
            }
            JsonObject answer = new JsonObject();
            answer.add("videoInfo", info);
            answer.add("teacher", room.get("teacher"));
            return answer;
        });

        server.on("v1/home/play-back-list", call -> {
            JsonArray videos = videos(data, room(data, call.param("roomId", "")).get("roomId").getAsString());
            int page = Math.max(1, call.intParam("page", 1));
            int size = Math.max(1, call.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(videos.size(), page * size); i++) {
                JsonObject video = videos.get(i).getAsJsonObject();
                JsonObject info = playback(data, video, unlocked.contains(session(call) + "/" + str(video, "vid")));
                JsonObject vod = new JsonObject();
                vod.add("vid", video.get("vid"));
                vod.add("roomId", video.get("roomId"));
                vod.add("title", video.get("title"));
                vod.add("desc", video.get("desc"));
                vod.add("ptime", video.get("ptime"));
                vod.add("imgUrl", video.get("imgUrl"));
                vod.addProperty("uri", str(video, "vhallId"));
                vod.addProperty("top", video.has("top") ? video.get("top").getAsInt() : 0);
                vod.add("lock", info.get("lock"));
                vod.add("isLock", info.get("isLock"));
                vod.add("msg", info.get("msg"));
                vod.add("share", info.get("share"));
                vod.add("shareTitle", video.get("title"));
                vod.add("shareDesc", video.get("desc"));
                list.add(vod);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("page", page);
            answer.add("list", list);
            return answer;
        });

        // The password of a locked video: the right one unlocks it for this session.
        server.on("v2/home/check-chat-live", call -> {
            JsonObject video = video(videos(data, str(room(data, call.param("roomId", "")), "roomId")), call.param("vid", null));
            String password = str(video, "password");
            if (password == null) {
                throw new StandInHttpServer.Failure(400, "该视频无需密码");
            }
            if (!password.equals(call.param("encrypt_str", ""))) {
                throw new StandInHttpServer.Failure(400, "密码错误");
            }
            unlocked.add(session(call) + "/" + str(video, "vid"));
            return "解锁成功";
        });
    }

    private static String session(StandInHttpServer.Call call) {
        return String.valueOf(call.header("TOKEN"));
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject room(JsonObject data, String roomId) throws StandInHttpServer.Failure {
        for (JsonElement room : data.getAsJsonArray("rooms")) {
            if (roomId.equals(str(room.getAsJsonObject(), "roomId"))) {
                return room.getAsJsonObject();
            }
        }
        throw new StandInHttpServer.Failure(404, "直播间不存在");
    }

    /** A room's playbacks, newest first as listed. */
    private static JsonArray videos(JsonObject data, String roomId) {
        JsonArray videos = new JsonArray();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (roomId.equals(str(video.getAsJsonObject(), "roomId"))) {
                videos.add(video);
            }
        }
        return videos;
    }

    private static JsonObject video(JsonArray videos, String vid) throws StandInHttpServer.Failure {
        for (JsonElement video : videos) {
            if (video.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                return video.getAsJsonObject();
            }
        }
        throw new StandInHttpServer.Failure(404, "视频不存在");
    }

    private static JsonObject program(JsonObject room, JsonObject video, int type) {
        JsonObject program = new JsonObject();
        program.add("roomId", room.get("roomId"));
        program.addProperty("type", type);
        program.add("title", (video != null ? video : room).get("title"));
        program.add("desc", (video != null ? video : room).get("desc"));
        program.add("imgUrl", room.get("imgUrl"));
        program.add("ptime", (video != null ? video : room).get("ptime"));
        program.add("playNumber", room.get("playNumber"));
        program.addProperty("vid", video != null ? str(video, "vid") : str(room, "liveId"));
        program.addProperty("roomLink", "lyitp://langya/watch?rid=" + str(room, "roomId")
                + (video != null ? "&vid=" + str(video, "vid") : ""));
        return program;
    }

    /** A room's live (type 1) or its announcement (type 0), which plays nothing yet. */
    private static JsonObject live(JsonObject data, JsonObject room, int type) {
        JsonObject info = new JsonObject();
        info.addProperty("type", type);
        info.addProperty("vhallId", type == 1 ? str(room, "vhallId") : "");
        info.add("title", room.get("title"));
        info.add("desc", room.get("desc"));
        info.add("cover", room.get("imgUrl"));
        info.addProperty("vid", str(room, "liveId"));
        info.addProperty("needBuy", 0);
        info.addProperty("lock", false);
        info.addProperty("isLock", false);
        info.addProperty("share", String.format(data.get("share").getAsString(), str(room, "roomId"), ""));
        return info;
    }

    /**
     * A playback: locked by its password until this session unlocked it; a paid one needs buying,
     * and the user has bought nothing.
     */
    private static JsonObject playback(JsonObject data, JsonObject video, boolean unlocked) {
        boolean paid = video.has("paid") && video.get("paid").getAsBoolean();
        boolean locked = video.has("password") && !unlocked;
        JsonObject info = new JsonObject();
        info.addProperty("type", 2);
        info.add("vhallId", video.get("vhallId"));
        info.add("vid", video.get("vid"));
        info.add("title", video.get("title"));
        info.add("desc", video.get("desc"));
        info.add("cover", video.get("imgUrl"));
        info.addProperty("videoType", video.has("videoType") ? video.get("videoType").getAsInt() : 0);
        info.addProperty("needBuy", paid ? 1 : 0);
        info.addProperty("isLock", paid);
        info.addProperty("lock", locked);
        info.addProperty("msg", paid ? str(video, "msg") : locked ? "请输入观看密码" : "");
        String share = String.format(data.get("share").getAsString(), str(video, "roomId"), str(video, "vid"));
        info.addProperty("share", share);
        JsonObject shareInfo = new JsonObject();
        shareInfo.add("title", video.get("title"));
        shareInfo.add("desc", video.get("desc"));
        shareInfo.addProperty("link", share);
        info.add("shareInfo", shareInfo);
        return info;
    }
}
