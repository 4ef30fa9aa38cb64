/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the endpoints the app's start calls.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StartEndpoints {

    /** Logged-in sessions: token to the user's phone, kept while the server runs. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** Where the update package is served, followed by its version. */
    private static final String PACKAGE = "download/langya-";

    private StartEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("start");

        server.on("v1/home/app-config", call -> data.get("config"));

        // The ads of one position (adId), e.g. 10006 the splash ad, 10004 the pop-up.
        server.on("v1/ad/lists", call -> {
            JsonArray ads = new JsonArray();
            String adId = call.param("adId", "");
            for (JsonElement ad : data.getAsJsonArray("ads")) {
                if (adId.equals(ad.getAsJsonObject().get("position").getAsString())) {
                    ads.add(ad);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("ad", ads);
            return answer;
        });

        // A version newer than the one the app sends in its APPVER header is offered with code
        // 212, or 213 where it is forced; an app that is up to date gets no update.
        server.on("version/v1/check", call -> {
            JsonObject latest = data.getAsJsonObject("version");
            String current = call.header("APPVER");
            if (current != null && compare(current, latest.get("version").getAsString()) >= 0) {
                return new JsonObject();
            }
            // The package is offered from this server, at the address the app reached it by.
            JsonObject offer = latest.deepCopy();
            offer.addProperty("url", "http://" + call.header("Host") + "/" + PACKAGE + latest.get("version").getAsString());
            return new StandInHttpServer.Reply(latest.get("force").getAsBoolean() ? 213 : 212, offer);
        });

        // The offered package: a placeholder file of the offered version (nothing to install).
        server.on(PACKAGE + data.getAsJsonObject("version").get("version").getAsString(), call ->
                new StandInHttpServer.Page("application/vnd.android.package-archive",
                        "stand-in package of version " + data.getAsJsonObject("version").get("version").getAsString()));
    }

    /** Compares dotted version names number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
