// Stands in for the project's HTTP backend: in memory, on 127.0.0.1, answering the paths of ElectricityApi2.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** The setting RequestConfig reads the base URL from. */
    public static final String URL_PROPERTY = "electricity.api.url";
    static final Gson GSON = new Gson();

    /** The work of one path: a String is sent as is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The body as sent (uploads). */
        public final byte[] raw;

        Request(String path, Map<String, String> query, byte[] raw) {
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        public String q(String name) {
            return query.get(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** A registered user; data holds what later paths keep per user. */
    public static final class User {
        public final String id;
        public final String mobile;
        public String password;
        public String type;
        public final Map<String, Object> data = new ConcurrentHashMap<>();

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** User updates and feedback (after handlers, which it fills). */
    public final MePaths me = MePaths.install(this);
    /** Users by mobile. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** What later paths keep per gateway code. */
    public final Map<String, Map<String, Object>> gateways = new ConcurrentHashMap<>();
    /** SMS codes sent, by mobile (until used). */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Login tokens to the user's mobile. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Power-monitoring data by company id (PowerPaths). */
    public final Map<Integer, PowerPaths.Company> companies = new ConcurrentHashMap<>();
    /** Repair orders and their workflow. */
    public final RepairPaths repairs = RepairPaths.install(this);
    /** Scenes, linkages, linkage sensors and floor energy per gateway. */
    public final ScenePaths scenes = ScenePaths.install(this);
    /** Rooms and devices per gateway, photos, device control. */
    public final RoomPaths rooms = RoomPaths.install(this);
    private HttpServer server;
    private String baseUrl;

    public BackendServer() {
        AccountPaths.install(this);
        PowerPaths.install(this);
        ControlPaths.install(this);
        SharingPaths.install(this);
        GatewayPaths.install(this);
    }

    /** Path as ElectricityApi2 writes it, without the leading "/". */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public User userByToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : users.get(mobile);
    }

    /** Starts on an ephemeral port and points the app's setting at it; returns the base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** The setting stays, so later requests fail here rather than go to the placeholder host. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The broker the server publishes its MQTT replies to, as the real server would; none: nothing is sent. */
    public static hosts.MqttBroker broker;

    public static void publish(String topic, String json) {
        if (broker != null) {
            broker.publish(topic, json);
        }
    }

    /** The envelope of BaseResponse with content. */
    public static JsonObject ok(Object content) {
        JsonObject answer = envelope(true, "20000", "成功");
        answer.add("content", GSON.toJsonTree(content));
        return answer;
    }

    public static JsonObject fail(String message) {
        return envelope(false, "40000", message);
    }

    private static JsonObject envelope(boolean success, String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", success ? 200 : 400);
        answer.addProperty("success", success);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // a path ending in an id falls back to the "{id}" form ElectricityApi2 writes
        Handler handler = handlers.getOrDefault(path, handlers.get(path.replaceAll("/\\d+$", "/{id}")));
        int status = 200;
        String out;
        byte[] bytes = null;
        if (handler == null) {
            status = 404;
            out = "no path " + path;
        } else {
            try {
                Object answer = handler.handle(new Request(path, query(exchange.getRequestURI().getRawQuery()),
                        read(exchange.getRequestBody())));
                bytes = answer instanceof byte[] ? (byte[]) answer : null;
                out = answer instanceof String ? (String) answer : GSON.toJson(answer);
            } catch (Exception e) {
                status = 500;
                out = String.valueOf(e);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", bytes != null ? "image/jpeg" : "application/json; charset=UTF-8");
        bytes = bytes != null ? bytes : out.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    public static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
