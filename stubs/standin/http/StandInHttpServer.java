/*
 * Stand-in for the app's HTTP API servers (the *.example hosts), which cannot be had here.
 * A small working replacement on this machine: it answers the endpoints the app calls in the
 * envelope the app's result transformers read ({code, msg, data, serverTime}), from the data sets
 * it ships (one JSON file per part of the app beside this file) and from what it was sent. The app reaches it through
 * the host setting read at start (com.telrobex.langya.base.Hosts). Each image address the data sets name is served
 * as a plain placeholder: one solid colour (told by its address), at the width and height the data give it, else
 * 96 x 32; each picture sent to it (an avatar, a feedback image) as it was sent, at the address its answer gave.
 */
package standin.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInHttpServer {

    /** The header in which the app's redirect tells which host a request was meant for. */
    public static final String ORIGINAL_HOST = "X-Original-Host";

    /** A request as the endpoints see it. */
    public static class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Call(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A failed answer: its code and message go into the envelope. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer with a code of its own beside the data (e.g. 212, a new version). */
    public static class Reply {
        public final int code;
        public final Object data;

        public Reply(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    /** An answer that is a page (e.g. an H5 page), sent as it is, outside the envelope. */
    public static class Page {
        public final String type;
        public final String body;

        public Page(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An answer sent as it is, without the envelope: for hosts whose answers have a shape of their own. */
    public static class Bare {
        public final Object body;

        public Bare(Object body) {
            this.body = body;
        }
    }

    public interface Endpoint {
        Object answer(Call call) throws Failure;
    }

    /** The image addresses of the data sets ("host/path"), with their width and height. */
    private static final Map<String, int[]> IMAGES = new ConcurrentHashMap<>();

    /** The pictures sent to the server, by the address ("host/path") they are served at. */
    static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Each part of the app registers its endpoints here, one line each. */
    public StandInHttpServer() {
        StartEndpoints.register(this);
        InformationEndpoints.register(this);
        StockEndpoints.register(this);
        UserEndpoints.register(this);
        ChatEndpoints.register(this);
        QuoteScreenEndpoints.register(this);
        WebEndpoints.register(this);
        WatchEndpoints.register(this);
        VipEndpoints.register(this);
        StrategyEndpoints.register(this);
        CourseEndpoints.register(this);
        HomeEndpoints.register(this);
    }

    /** A data set shipped beside this class, e.g. load("start") reads start.json. */
    public static JsonObject load(String name) {
        InputStream in = StandInHttpServer.class.getResourceAsStream(name + ".json");
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        images(data, 96, 32);
        return data;
    }

    /** Notes the image addresses under the element, each with the width and height of the nearest objects that give them. */
    private static void images(JsonElement element, int width, int height) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            width = object.has("width") && object.get("width").isJsonPrimitive() ? object.get("width").getAsInt() : width;
            height = object.has("height") && object.get("height").isJsonPrimitive() ? object.get("height").getAsInt() : height;
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                images(entry.getValue(), width, height);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                images(item, width, height);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("https?://[^/]+/.+\\.(png|jpg)")) {
            IMAGES.put(element.getAsString().replaceFirst("https?://", ""), new int[] {width, height});
        }
    }

    /** Registers an answer for a path (without its leading slash), on any host. */
    public void on(String path, Endpoint endpoint) {
        // Where two parts of the app call one path (e.g. the chat and the strategy rooms' notices),
        // a refusal by the later answer hands the call to the earlier one.
        Endpoint earlier = endpoints.get(path);
        endpoints.put(path, earlier == null ? endpoint : call -> {
            try {
                return endpoint.answer(call);
            } catch (Failure refused) {
                try {
                    return earlier.answer(call);
                } catch (Failure also) {
                    throw refused;
                }
            }
        });
    }

    /** Registers an answer for a path on one host alias's host only, where paths collide. */
    public void on(String host, String path, Endpoint endpoint) {
        endpoints.put(host + "/" + path, endpoint);
    }

    /** Starts on a loopback port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = exchange.getRequestHeaders().getFirst(ORIGINAL_HOST);
        Call call = new Call(exchange.getRequestMethod(), host, path);
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = read(exchange.getRequestBody());
        String type = call.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), call.params);
        }

        JsonObject envelope = new JsonObject();
        Endpoint endpoint = endpoints.get(host + "/" + path);
        if (endpoint == null) {
            endpoint = endpoints.get(path);
        }
        int[] image = IMAGES.get(host + "/" + path);
        byte[] picture = PICTURES.get(host + "/" + path);
        if (endpoint == null && (image != null || picture != null)) {
            if (picture == null) {
                BufferedImage placeholder = new BufferedImage(image[0], image[1], BufferedImage.TYPE_INT_RGB);
                Graphics2D paint = placeholder.createGraphics();
                paint.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.35f, 0.9f));
                paint.fillRect(0, 0, image[0], image[1]);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(placeholder, "png", png);
                picture = png.toByteArray();
            }
            exchange.getResponseHeaders().add("Content-Type", image == null ? "image/jpeg" : "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(picture);
            }
            return;
        }
        int status = 200;
        Object bare = null;
        if (endpoint == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("msg", "接口不存在：" + path);
        } else {
            try {
                Object answer = endpoint.answer(call);
                if (answer instanceof Page) {
                    byte[] page = ((Page) answer).body.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("Content-Type", ((Page) answer).type);
                    exchange.sendResponseHeaders(200, page.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(page);
                    }
                    return;
                }
                if (answer instanceof Bare) {
                    bare = ((Bare) answer).body;
                }
                int code = 200;
                if (answer instanceof Reply) {
                    code = ((Reply) answer).code;
                    answer = ((Reply) answer).data;
                }
                envelope.addProperty("code", code);
                envelope.addProperty("msg", "成功");
                envelope.add("data", answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer));
            } catch (Failure failure) {
                envelope.addProperty("code", failure.code);
                envelope.addProperty("msg", failure.getMessage());
            }
        }
        envelope.addProperty("serverTime", System.currentTimeMillis() / 1000);
        byte[] out = (bare != null ? gson.toJson(bare) : envelope.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
