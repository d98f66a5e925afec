// Stands in for the scene, linkage and floor-energy paths of the project's HTTP backend.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kept in the gateway's map (BackendServer.gateways): "scenes" and "autos" (the entities as the
 * app sent them, with the ids given here), "sensors" (the devices a linkage can start from) and
 * "energy" (meter readings). The floor and names come from the gateway's "floorId", "floorName"
 * and "gatewayName".
 */
public final class ScenePaths {
    /** Yuan per kWh, for the cost chart. */
    public volatile double tariff = 1.0;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final BackendServer s;

    private ScenePaths(BackendServer s) {
        this.s = s;
    }

    static ScenePaths install(BackendServer s) {
        ScenePaths p = new ScenePaths(s);
        s.on("api/mod/getModList", r -> BackendServer.ok(p.list(r.q("gatewayCode"), "scenes")));
        s.on("api/mod/addMod", r -> p.add(r.json(), "scenes", "modID", "modName", "情景名称不能为空"));
        s.on("api/mod/modifyMod", r -> p.modify(r.json(), "scenes", "modID", "modName", "情景名称不能为空"));
        s.on("api/mod/delMod", r -> p.delete(r.json(), "scenes", "modID"));
        // The gateway runs the scene; the answer says which one.
        s.on("api/mod/dealMod", r -> {
            JsonObject scene = p.find("scenes", "modID", text(r.json().getAsJsonObject("entity"), "modID"));
            if (scene == null) {
                return BackendServer.fail("情景不存在");
            }
            scene.addProperty("runs", scene.has("runs") ? scene.get("runs").getAsInt() + 1 : 1);
            JsonObject answer = BackendServer.ok(null);
            answer.addProperty("message", "情景\"" + text(scene, "modName") + "\"已执行");
            return answer;
        });
        s.on("api/auto/getAutoList", r -> BackendServer.ok(p.list(r.q("gatewayCode"), "autos")));
        s.on("api/auto/addAuto", r -> p.add(r.json(), "autos", "autoID", "autoName", "联动名称不能为空"));
        s.on("api/auto/modifyAuto", r -> p.modify(r.json(), "autos", "autoID", "autoName", "联动名称不能为空"));
        s.on("api/auto/delAuto", r -> p.delete(r.json(), "autos", "autoID"));
        // Triggers (conditionType "0") and conditions ("1") among the gateway's sensors.
        s.on("api/auto/getAutoParam", r -> {
            Map<String, Map<String, Object>> groups = new TreeMap<>();
            for (Object o : p.list(r.q("gatewayCode"), "sensors")) {
                Map<?, ?> sensor = (Map<?, ?>) o;
                Map<String, Object> g = groups.computeIfAbsent((String) sensor.get("conditionType"), t -> new LinkedHashMap<>());
                g.put("conditionType", sensor.get("conditionType"));
                g.put("gatewayCode", r.q("gatewayCode"));
                ((List<Object>) g.computeIfAbsent("eleList", k -> new ArrayList<>())).add(sensor.get("device"));
            }
            return BackendServer.ok(new ArrayList<>(groups.values()));
        });
        // Today's use by kind for the gateway; realEnery is the whole floor's.
        s.on("api/mobile/getDataByGateway", r -> {
            Map<String, Object> gw = s.gateways.get(String.valueOf(r.q("gatewayId")));
            if (gw == null) {
                return BackendServer.fail("网关不存在");
            }
            String today = day(new Date());
            Map<String, Object> c = new LinkedHashMap<>();
            for (String kind : new String[]{"light", "plus", "airCondition"}) {
                c.put(kind, fmt(p.sum(r.q("gatewayId"), kind, today, -1)));
            }
            double floor = 0;
            for (Map.Entry<String, Map<String, Object>> e : s.gateways.entrySet()) {
                if (gw.get("floorId") != null && gw.get("floorId").equals(e.getValue().get("floorId"))) {
                    floor += p.sum(e.getKey(), null, today, -1);
                }
            }
            c.put("realEnery", fmt(floor));
            c.put("floorId", gw.get("floorId"));
            c.put("floorName", gw.get("floorName"));
            c.put("gatewayCode", r.q("gatewayId"));
            c.put("gatewayName", gw.get("gatewayName"));
            return BackendServer.ok(c);
        });
        // Cost per hour of the given day, for the hours that have readings.
        s.on("api/mobile/getDataDayByGateway", r -> {
            List<String> x = new ArrayList<>(), y = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                double kwh = p.sum(r.q("gatewayId"), null, r.q("date"), h);
                if (kwh > 0) {
                    x.add(h + ":00");
                    y.add(fmt(kwh * p.tariff));
                }
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("xlist", x);
            c.put("ylist", y);
            return BackendServer.ok(c);
        });
        return p;
    }

    /** A meter reading of the gateway: kind is light, plus (sockets) or airCondition. */
    public void meter(String gatewayCode, String kind, Date time, double kwh) {
        items(gatewayCode, "energy").add(new Object[]{kind, time, kwh});
    }

    /** A sensor the gateway reported; conditionType "0" triggers, "1" conditions; params by name. */
    public void sensor(String gatewayCode, String conditionType, String eleID, String eleName, String eleType,
                       String roomName, String... params) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("eleID", eleID);
        device.put("eleName", eleName);
        device.put("eleType", eleType);
        device.put("roomName", roomName);
        if (params.length > 0) {
            List<Map<String, String>> list = new ArrayList<>();
            for (String name : params) {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("name", name);
                c.put("value", "0");
                list.add(c);
            }
            device.put("parameterList", list);
        }
        Map<String, Object> sensor = new LinkedHashMap<>();
        sensor.put("conditionType", conditionType);
        sensor.put("device", device);
        items(gatewayCode, "sensors").add(sensor);
    }

    /** Scenes ("scenes") or linkages ("autos") of the gateway, as kept. */
    public List<JsonObject> kept(String gatewayCode, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (Object o : list(gatewayCode, kind)) out.add((JsonObject) o);
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> items(String gatewayCode, String kind) {
        Map<String, Object> gw = s.gateways.get(String.valueOf(gatewayCode));
        return gw == null ? new ArrayList<>() : (List<Object>) gw.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    private List<Object> list(String gatewayCode, String kind) {
        return new ArrayList<>(items(gatewayCode, kind));
    }

    private JsonObject find(String kind, String idKey, String id) {
        for (String code : s.gateways.keySet()) {
            for (Object o : items(code, kind)) {
                if (id.equals(text((JsonObject) o, idKey))) return (JsonObject) o;
            }
        }
        return null;
    }

    /** A name, something to do and, for linkages, a delay of 1–180 s and a condition. */
    private static String refusal(JsonObject e, String nameKey, String noName) {
        if (text(e, nameKey).trim().isEmpty()) return noName;
        if (nameKey.equals("modName")) return size(e, "parameterList") > 0 ? null : "请选择执行的设备";
        if (size(e, "conditionParameter") == 0) return "请添加如果数据";
        if (size(e, "modParameter") + size(e, "eleParameter") == 0) return "请添加就数据";
        try {
            int delay = Integer.parseInt(text(e, "delayTime"));
            return delay < 1 || delay > 180 ? "延时时间不合法" : null;
        } catch (NumberFormatException x) {
            return "延时时间不合法";
        }
    }

    private Object add(JsonObject body, String kind, String idKey, String nameKey, String noName) {
        JsonObject e = body.getAsJsonObject("entity");
        if (!s.gateways.containsKey(text(e, "toID"))) return BackendServer.fail("网关不存在");
        String refused = refusal(e, nameKey, noName);
        if (refused != null) return BackendServer.fail(refused);
        e.addProperty(idKey, String.valueOf(ids.getAndIncrement()));
        items(text(e, "toID"), kind).add(e);
        return BackendServer.ok(text(e, idKey));
    }

    private Object modify(JsonObject body, String kind, String idKey, String nameKey, String noName) {
        JsonObject e = body.getAsJsonObject("entity");
        JsonObject old = find(kind, idKey, text(e, idKey));
        if (old == null) return BackendServer.fail("不存在");
        String refused = refusal(e, nameKey, noName);
        if (refused != null) return BackendServer.fail(refused);
        for (Map.Entry<String, JsonElement> f : e.entrySet()) old.add(f.getKey(), f.getValue());
        return BackendServer.ok(null);
    }

    private Object delete(JsonObject body, String kind, String idKey) {
        JsonObject old = find(kind, idKey, text(body.getAsJsonObject("entity"), idKey));
        if (old == null) return BackendServer.fail("不存在");
        for (String code : s.gateways.keySet()) items(code, kind).remove(old);
        return BackendServer.ok(null);
    }

    /** kWh of the gateway on the day (yyyy-MM-dd), of one kind (null: all) and hour (-1: all). */
    private double sum(String gatewayCode, String kind, String day, int hour) {
        double total = 0;
        for (Object o : items(gatewayCode, "energy")) {
            Object[] m = (Object[]) o;
            Date t = (Date) m[1];
            if ((kind == null || kind.equals(m[0])) && day(t).equals(day)
                    && (hour < 0 || hour == Integer.parseInt(new SimpleDateFormat("H", Locale.US).format(t)))) {
                total += (Double) m[2];
            }
        }
        return total;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static int size(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e instanceof JsonArray ? e.getAsJsonArray().size() : 0;
    }

    static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
