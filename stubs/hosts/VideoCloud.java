// Stands in for the camera SDK's video cloud: accounts, devices, cloud records, the web page and the statistics endpoint, on 127.0.0.1
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * Answers the form posts of the SDK's engine (ApiUrls) with {"resultCode":200,...}; a post whose
 * accessToken is not an account's gets resultCode ERR_TOKEN. Start sets videogo.apiUrl,
 * videogo.authUrl and videogo.statUrl to this host.
 */
public class VideoCloud {
    public static final int ERR_TOKEN = 401, ERR_NO_API = 404, ERR_NO_DEVICE = 420;
    /** User names by access token. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** By serial: "device" (DeviceInfoEx fields), "camera" (CameraInfoEx fields), "records" (cloud records). */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Form fields of each statistics post, and the query of each web page request. */
    public final List<Map<String, String>> stats = new CopyOnWriteArrayList<>();
    public final List<String> pages = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public VideoCloud start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("videogo.apiUrl", url);
        System.setProperty("videogo.authUrl", url);
        System.setProperty("videogo.statUrl", url + "/statistics.do");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** A device with one camera on channel 1; its CAS host is the camera. Returns its "device" object. */
    public JsonObject addDevice(String serial, String name, boolean online, Camera camera) {
        JsonObject device = new JsonObject(), cam = new JsonObject(), entry = new JsonObject();
        device.addProperty("deviceSerial", serial);
        device.addProperty("name", name);
        device.addProperty("status", online ? 1 : 0);
        device.addProperty("casIp", "127.0.0.1");
        device.addProperty("casPort", camera.port());
        cam.addProperty("deviceSerial", serial);
        cam.addProperty("channelNo", 1);
        entry.add("device", device);
        entry.add("camera", cam);
        entry.add("records", new JsonArray());
        devices.put(serial, entry);
        return device;
    }

    /** A cloud record of the device, served by the camera. */
    public JsonObject addRecord(String serial, String fileId, Camera camera) {
        JsonObject record = new JsonObject();
        record.addProperty("fileId", fileId);
        record.addProperty("serverAddress", "127.0.0.1:" + camera.port());
        devices.get(serial).getAsJsonArray("records").add(record);
        return record;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = BackendServer.query(new String(BackendServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String out;
        if (path.equals("/oauth/authorize")) {
            Map<String, String> query = BackendServer.query(exchange.getRequestURI().getRawQuery());
            pages.add(exchange.getRequestURI().getRawQuery());
            out = "<html><body><h1>Alarm videos</h1><p>" + query.get("client_id") + "</p></body></html>";
        } else if (path.equals("/statistics.do")) {
            stats.add(form);
            out = "{\"resultCode\":200}";
        } else {
            String user = accounts.get(String.valueOf(form.get("accessToken")));
            out = (user == null ? result(ERR_TOKEN, "accessToken invalid") : api(path, form, user)).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/oauth") ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private JsonObject api(String path, Map<String, String> form, String user) {
        JsonObject answer = result(200, "ok"), entry = devices.get(String.valueOf(form.get("deviceId")));
        switch (path) {
            case "/api/user/info":
                answer.addProperty("userName", user);
                return answer;
            case "/api/server/info":
                JsonObject info = new JsonObject();
                info.addProperty("stunIp", "127.0.0.1");
                answer.add("serverInfo", info);
                return answer;
            case "/api/device/list":
                JsonArray list = new JsonArray();
                int start = Integer.parseInt(form.get("pageStart")), size = Integer.parseInt(form.get("pageSize")), i = 0;
                for (JsonObject d : devices.values()) {
                    if (i++ / size != start) continue;
                    list.add(d.getAsJsonObject("device"));
                }
                answer.add("deviceList", list);
                return answer;
            case "/api/device/info":
                if (entry == null) return result(ERR_NO_DEVICE, "no such device");
                answer.add("device", entry.get("device"));
                answer.add("camera", entry.get("camera"));
                return answer;
            case "/api/record/cloud/list":
                if (entry == null) return result(ERR_NO_DEVICE, "no such device");
                answer.add("recordList", entry.get("records"));
                return answer;
            default:
                return result(ERR_NO_API, "no such api " + path);
        }
    }

    private static JsonObject result(int code, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultDesc", desc);
        return answer;
    }
}
