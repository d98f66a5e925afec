// Stands in for the device paths of the project's HTTP backend: control, live readings, air-switch alarm currents, temperature thresholds.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Devices are kept per gateway code (BackendServer.gateways, key "deviceStatus"), by eleID. */
public final class ControlPaths {
    public static final class Device {
        /** The status parameters the device reported last, by name. */
        public final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Alarm currents and temperature thresholds saved for it. */
        public final Map<String, String> settings = new ConcurrentHashMap<>();
        String eleType;
        String time;
    }

    static void install(final BackendServer s) {
        // A control changes the held status; the device's new status goes out to the user.
        s.on("api/mobile/control", r -> {
            JsonObject b = r.json();
            Map<String, String> values = new LinkedHashMap<>();
            for (JsonElement e : b.getAsJsonArray("parameterList")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("value") && !p.get("value").isJsonNull()) {
                    values.put(p.get("name").getAsString(), p.get("value").getAsString());
                }
            }
            Device d = report(s, text(b, "toID"), text(b, "eleID"), values);
            d.eleType = text(b, "eleType");
            BackendServer.publish("uooz/mobile/" + text(b, "userId"), status(text(b, "toID"), text(b, "eleID"), d));
            return BackendServer.ok(null);
        });
        s.on("api/mobile/getRealDataByDevice", r -> {
            Device d = find(s, r.q("eleID"));
            if (d == null) {
                return BackendServer.fail("设备不存在");
            }
            Map<String, String> c = new HashMap<>();
            c.put("updateTime", d.time);
            c.put("energy", d.params.get("totalEnergy"));
            for (String n : new String[]{"activePower", "powerFactor", "voltage", "current"}) {
                c.put(n, d.params.get(n));
            }
            return BackendServer.ok(c);
        });
        s.on("api/mobile/getAirSwitch", r -> {
            Device d = find(s, r.q("deviceId"));
            if (d == null) {
                return BackendServer.fail("设备不存在");
            }
            Map<String, String> c = new HashMap<>();
            c.put("a", d.settings.get("transientCurrent"));
            c.put("b", d.settings.get("warningCurrent"));
            c.put("c", d.settings.get("alermCurrent"));
            return BackendServer.ok(Collections.singletonList(c));
        });
        s.on("api/mobile/setAirSwitch", r -> save(s, r.q("deviceId"), r.query, "transientCurrent", "warningCurrent", "alermCurrent"));
        s.on("api/monitor/temWarningGet", r -> {
            Device d = find(s, r.q("deviceId"));
            if (d == null) {
                return BackendServer.fail("设备不存在");
            }
            Map<String, String> c = new HashMap<>(d.settings);
            c.put("id", r.q("deviceId"));
            c.put("deviceId", r.q("deviceId"));
            return BackendServer.ok(c);
        });
        // The single-channel sensor keeps its pair as channel A.
        s.on("api/monitor/temWarningSet", r -> {
            Map<String, String> v = new HashMap<>();
            v.put("warnTemA", r.q("warnValue"));
            v.put("alarmTemA", r.q("alarmValue"));
            return save(s, r.q("deviceId"), v, "warnTemA", "alarmTemA");
        });
        s.on("api/monitor/temWarningThreeSet", r -> {
            Map<String, String> v = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                v.put(e.getKey(), e.getValue().getAsString());
            }
            return save(s, v.get("deviceId"), v, "warnTemA", "alarmTemA", "warnTemB", "alarmTemB", "warnTemC", "alarmTemC");
        });
    }

    /** What a device reports (or is set to) through its gateway: merged into the held status. */
    public static Device report(BackendServer s, String gateway, String eleID, Map<String, String> values) {
        @SuppressWarnings("unchecked")
        Map<String, Device> devices = (Map<String, Device>) s.gateways
                .computeIfAbsent(gateway, k -> new ConcurrentHashMap<>())
                .computeIfAbsent("deviceStatus", k -> new ConcurrentHashMap<String, Device>());
        Device d = devices.computeIfAbsent(eleID, k -> new Device());
        d.params.putAll(values);
        d.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return d;
    }

    /** The device of that eleID on any gateway, else null. */
    @SuppressWarnings("unchecked")
    public static Device find(BackendServer s, String eleID) {
        for (Map<String, Object> g : s.gateways.values()) {
            Object devices = g.get("deviceStatus");
            if (devices != null && eleID != null && ((Map<String, Device>) devices).containsKey(eleID)) {
                return ((Map<String, Device>) devices).get(eleID);
            }
        }
        return null;
    }

    private static Object save(BackendServer s, String eleID, Map<String, String> values, String... names) {
        Device d = find(s, eleID);
        if (d == null) {
            return BackendServer.fail("设备不存在");
        }
        for (String n : names) {
            if (values.get(n) == null) {
                return BackendServer.fail("参数错误");
            }
        }
        for (String n : names) {
            d.settings.put(n, values.get(n));
        }
        return BackendServer.ok(null);
    }

    /** The status message the screens parse as DeviceStatusInfo. */
    private static String status(String gateway, String eleID, Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", "deviceStatus");
        o.addProperty("errNo", "0");
        o.addProperty("gatewayCode", gateway);
        o.addProperty("eleID", eleID);
        o.addProperty("eleType", d.eleType);
        synchronized (d.params) {
            o.add("parameterList", BackendServer.GSON.toJsonTree(d.params.entrySet().stream().map(e -> {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("name", e.getKey());
                p.put("value", e.getValue());
                return p;
            }).toArray()));
        }
        return o.toString();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
