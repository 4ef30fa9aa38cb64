/*
 * Part of the stand-in HTTP server (see StandInHttpServer): the app's web pages and the
 * operations endpoints (stock-diagnosis report of the diagnosis page, device activation report).
 */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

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

        // The PDF documents (announcements, reports): a one-page PDF showing the document's title.
        for (Map.Entry<String, JsonElement> pdf : data.getAsJsonObject("pdfs").entrySet()) {
            server.on(pdf.getKey(), call -> pdf(pdf.getValue().getAsString()));
        }

        server.on("v2/vip/strategyroom/diagnostic-stock", call -> {
            String stock = call.param("stock", "");
            JsonElement name = data.getAsJsonObject("stocks").get(stock);
            if (name == null) {
                throw new StandInHttpServer.Failure(404, "股票不存在：" + stock);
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
                throw new StandInHttpServer.Failure(400, "缺少设备信息");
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
                .append("var answers = ").append(bridge.getAsJsonObject("answers")).append(";\n")
                // The app's requests (with a cbId) for what the page answers, e.g. getShareData.
                .append("window.lyJsBridge = { dispacthMsg: function (m) {"
                        + " document.getElementById('log').textContent += m + '\\n'; var r = JSON.parse(m);"
                        + " if (r.cbId && answers[r.action]) androidClient.dispacthMsg("
                        + "JSON.stringify({cbId: r.cbId, payload: answers[r.action]})); } };\n</script>\n");
        int i = 0;
        for (JsonElement call : bridge.getAsJsonArray("calls")) {
            html.append("<button onclick=\"send(").append(i++).append(")\">")
                    .append(call.getAsJsonObject().get("label").getAsString()).append("</button>\n");
        }
        html.append("<input type=\"file\" accept=\"image/*\">\n")
                .append("<button onclick=\"dynativecode.back()\">dynativecode.back</button>\n")
                .append("<pre id=\"log\"></pre></body></html>\n");
        return new StandInHttpServer.Page("text/html; charset=utf-8", html.toString());
    }

    /** A one-page PDF whose page shows the title, in Chinese: Adobe's STSong-Light, not embedded. */
    static StandInHttpServer.Page pdf(String title) {
        String text = "BT /F1 18 Tf 50 750 Td " + hex(title) + " Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                        + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                        + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(start).append("\n%%EOF\n");
        return new StandInHttpServer.Page("application/pdf", pdf.toString());
    }

    /** A text as a PDF string of its UCS-2 codes, as the font's encoding reads it. */
    static String hex(String text) {
        return text.chars().mapToObj(c -> String.format("%04X", c)).collect(Collectors.joining("", "<", ">"));
    }
}
