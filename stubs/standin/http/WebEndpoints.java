/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the app's web pages and the
 * operations endpoints (stock-diagnosis report of the diagnosis page, device activation report).
 */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WebEndpoints {

    /** Devices reported to listar/v1/imei/info, with their OAID, kept while the server runs. */
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();

    /** Diagnosis reports per stock, kept while the server runs. */
    static final Map<String, Integer> DIAGNOSES = new ConcurrentHashMap<>();

    private WebEndpoints() {
    }

    static void register(StandInHttpServer server) {
        JsonObject data = StandInHttpServer.load("web");

        // A page that calls each action of the app's JavaScript bridges: androidClient.dispacthMsg
        // with the messages of the data set, and dynativecode.back(). It shows what the app
        // answers through lyJsBridge.dispacthMsg.
        server.on("h5/bridge", call -> bridgePage(data.getAsJsonObject("bridge")));

        server.on("v2/vip/strategyroom/diagnostic-stock", call -> {
            String stock = call.param("stock", "");
            JsonElement name = data.getAsJsonObject("stocks").get(stock);
            if (name == null) {
                throw new StandInHttpServer.Failure(404, "no such stock: " + stock);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("stock", stock);
            answer.addProperty("name", name.getAsString());
            answer.addProperty("reports", DIAGNOSES.merge(stock, 1, Integer::sum));
            return answer;
        });

        server.on("listar/v1/imei/msa", call -> data.getAsJsonObject("msa"));

        // A device is counted once; "first" tells whether this report was its first.
        server.on("listar/v1/imei/info", call -> {
            String device = call.param("device", "");
            if (device.isEmpty()) {
                throw new StandInHttpServer.Failure(400, "device required");
            }
            boolean first = DEVICES.put(device, call.param("oaid", "")) == null;
            JsonObject answer = new JsonObject();
            answer.addProperty("device", device);
            answer.addProperty("first", first);
            return answer;
        });
    }

    static StandInHttpServer.Page bridgePage(JsonObject bridge) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<title>").append(bridge.get("title").getAsString()).append("</title></head><body>\n")
                .append("<script>\nvar calls = ").append(bridge.getAsJsonArray("calls")).append(";\n")
                .append("function send(i) { androidClient.dispacthMsg(JSON.stringify(calls[i].message)); }\n")
                .append("window.lyJsBridge = { dispacthMsg: function (m) {"
                        + " document.getElementById('log').textContent += m + '\\n'; } };\n</script>\n");
        int i = 0;
        for (JsonElement call : bridge.getAsJsonArray("calls")) {
            html.append("<button onclick=\"send(").append(i++).append(")\">")
                    .append(call.getAsJsonObject().get("label").getAsString()).append("</button>\n");
        }
        html.append("<button onclick=\"dynativecode.back()\">dynativecode.back</button>\n")
                .append("<pre id=\"log\"></pre></body></html>\n");
        return new StandInHttpServer.Page("text/html; charset=utf-8", html.toString());
    }
}
