// Stands in for the sharing and security paths of the project's HTTP backend (grants, roles, alarms, siren, arm mode).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per gateway code (BackendServer.gateways): "userId" owner, "gatewayName", "devices" (maps id, name, type,
 * room, safeLevel), "siren", "safeMode", "authUsers"/"authHistory" (roles). Per owner (User.data):
 * "gatewayGrants" and "deviceGrants" by target user id, "alarms".
 */
public final class SharingPaths {
    static void install(final BackendServer s) {
        s.on("api/mobile/getAuthUserList", r -> {
            BackendServer.User owner = byId(s, r.q("userId"));
            List<Map<String, String>> result = new ArrayList<>();
            if (owner != null) {
                for (String id : sharedWith(s, owner)) {
                    BackendServer.User u = byId(s, id);
                    result.add(map("phone", u.mobile, "userName", name(u), "userId", u.id));
                }
            }
            return BackendServer.ok(obj("result", result));
        });
        s.on("api/admin/user/mobileUserInfo", r -> {
            BackendServer.User u = s.users.get(String.valueOf(r.q("mobile")));
            return u == null ? BackendServer.fail("该用户不存在") : BackendServer.ok(map("id", u.id, "username", name(u), "name", u.mobile));
        });
        s.on("api/mobile/getAuthGatewayList", r -> {
            Map<String, String> levels = grants(byId(s, r.q("userId")), "gatewayGrants", r.q("toUserId"));
            List<Map<String, String>> content = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> g : owned(s, r.q("userId"))) {
                String level = levels.get(g.getKey());
                content.add(map("first", g.getKey(), "second", (String) g.getValue().get("gatewayName"), "third", level == null ? "-1" : level));
            }
            return BackendServer.ok(content);
        });
        s.on("api/mobile/createGatewayAuth", r -> {
            JsonObject b = r.json();
            BackendServer.User owner = byId(s, text(b, "gatewayCode"));
            if (owner == null || byId(s, text(b, "gatewayName")) == null) {
                return BackendServer.fail("用户不存在");
            }
            Map<String, String> levels = new LinkedHashMap<>();
            for (JsonElement e : b.getAsJsonArray("entries")) {
                String code = text(e.getAsJsonObject(), "key");
                Map<String, Object> g = s.gateways.get(code);
                if (g == null || !owner.id.equals(g.get("userId"))) {
                    return BackendServer.fail("无权授权网关" + code);
                }
                levels.put(code, text(e.getAsJsonObject(), "value"));
            }
            grant(owner, "gatewayGrants", text(b, "gatewayName")).clear();
            grant(owner, "gatewayGrants", text(b, "gatewayName")).putAll(levels);
            return ok("授权成功");
        });
        s.on("api/mobile/getAuthDeviceList", r -> {
            Map<String, String> granted = grants(byId(s, r.q("userId")), "deviceGrants", r.q("toUserId"));
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> g : owned(s, r.q("userId"))) {
                Map<String, List<Map<String, String>>> rooms = new LinkedHashMap<>();
                String level = null;
                for (Map<String, String> d : devices(g.getValue())) {
                    String code = granted.getOrDefault(d.get("id"), "-1");
                    // The gateway's row shows the level all its devices share, none ("-2") when they differ.
                    level = level == null || level.equals(code) ? code : "-2";
                    rooms.computeIfAbsent(d.get("room"), k -> new ArrayList<>())
                            .add(map("id", d.get("id"), "name", d.get("name"), "type", d.get("type"), "code", code, "state", code));
                }
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, String>>> room : rooms.entrySet()) {
                    groups.add(obj("name", room.getKey(), "items", room.getValue()));
                }
                content.add(obj("id", g.getKey(), "name", g.getValue().get("gatewayName"), "code", level == null ? "-1" : level, "groups", groups));
            }
            return BackendServer.ok(content);
        });
        s.on("api/mobile/createDeviceAuth", r -> {
            JsonObject b = r.json();
            BackendServer.User owner = byId(s, text(b, "type"));
            if (owner == null || byId(s, text(b, "name")) == null) {
                return BackendServer.fail("用户不存在");
            }
            Map<String, String> granted = new LinkedHashMap<>();
            for (JsonElement zone : b.getAsJsonArray("zones")) {
                for (JsonElement d : zone.getAsJsonObject().getAsJsonArray("devices")) {
                    granted.put(text(d.getAsJsonObject(), "deviceId"), text(d.getAsJsonObject(), "deviceType"));
                }
            }
            grant(owner, "deviceGrants", text(b, "name")).clear();
            grant(owner, "deviceGrants", text(b, "name")).putAll(granted);
            return ok("授权成功");
        });
        // Roles on a gateway: the JEEF calls name the gateway and the phone or user, not the caller.
        s.on("JEEF/mb/api/mobile/addUserAuth", r -> {
            Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
            BackendServer.User u = s.users.get(String.valueOf(r.q("mobile")));
            if (g == null || u == null) {
                return BackendServer.fail(g == null ? "网关不存在" : "该用户不存在");
            }
            role(g, u, r.q("authLevel"));
            return ok("授权成功");
        });
        s.on("JEEF/mb/api/mobile/delUserAuth", r -> {
            Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
            Map<String, String> a = g == null ? null : remove(roles(g, "authUsers"), "authUser", r.q("userId"));
            if (a == null) {
                return BackendServer.fail("授权不存在");
            }
            roles(g, "authHistory").add(map("historyAuthUser", a.get("authUser"), "oldmobile", a.get("mobile"),
                    "oldNickName", a.get("newNickName"), "oldRole", a.get("nowRole")));
            return ok("取消授权成功");
        });
        s.on("JEEF/mb/api/mobile/delAuthHistory", r -> {
            Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
            return g != null && remove(roles(g, "authHistory"), "historyAuthUser", r.q("userId")) != null
                    ? ok("删除成功") : BackendServer.fail("记录不存在");
        });
        // Alarms: request id = page, status = page size, description = user id, meta.label = handled flag.
        s.on("api/back/warning/getTreeList", r -> {
            JsonObject b = r.json();
            BackendServer.User u = byId(s, text(b, "description"));
            String label = text(b.getAsJsonObject("meta"), "label");
            List<Map<String, String>> all = new ArrayList<>();
            for (Map<String, String> a : alarms(u)) {
                if (label.equals(a.get("dealFlag")) && "0".equals(a.get("delFlag"))) {
                    all.add(0, a);
                }
            }
            int size = Math.max(1, b.get("status").getAsInt()), page = Math.max(1, b.get("id").getAsInt());
            int pages = (all.size() + size - 1) / size, from = Math.min(all.size(), (page - 1) * size);
            List<Map<String, String>> list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
            return BackendServer.ok(obj("list", list, "total", all.size(), "pageNum", page, "pageSize", size, "size", list.size(),
                    "pages", pages, "isFirstPage", page == 1, "isLastPage", page >= pages, "hasNextPage", page < pages));
        });
        // label "1" marks a record handled (with handleNote), remark "1" deletes it.
        s.on("api/back/warning/edit", r -> {
            JsonObject b = r.json();
            Map<String, String> a = find(alarms(byId(s, text(b, "userId"))), "id", text(b, "recordId"));
            if (a == null) {
                return BackendServer.fail("记录不存在");
            }
            if ("1".equals(text(b, "label"))) {
                a.put("dealFlag", "1");
                a.put("handleNote", text(b, "handleNote"));
            }
            if ("1".equals(text(b, "remark"))) {
                a.put("delFlag", "1");
            }
            return ok("操作成功");
        });
        s.on("api/monitor/deleteAlarm", r -> {
            Map<String, Object> g = s.gateways.get(String.valueOf(r.q("gatewayCode")));
            if (g == null) {
                return BackendServer.fail("网关不存在");
            }
            g.put("siren", "0");
            // The gateway answers the user's topic once the siren is off.
            JsonObject reply = new JsonObject();
            reply.addProperty("cmd", "alarm-cancelResp");
            reply.addProperty("fromID", r.q("gatewayCode"));
            reply.addProperty("toID", r.q("userId"));
            BackendServer.publish("uooz/mobile/" + r.q("userId"), reply.toString());
            return ok("警报已取消");
        });
        // One zone per gateway: zoneId is its code, zoneName its arm mode.
        s.on("JEEF/mb/api/mobile/getSafePlugs", r -> {
            List<Map<String, Object>> zones = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> g : s.gateways.entrySet()) {
                List<Map<String, String>> devices = new ArrayList<>();
                for (Map<String, String> d : devices(g.getValue())) {
                    devices.add(map("eleID", d.get("id"), "eleName", d.get("name"), "eleType", d.get("type"),
                            "roomName", d.get("room"), "safeLevel", d.get("safeLevel")));
                }
                zones.add(obj("zoneId", g.getKey(), "zoneName", g.getValue().getOrDefault("safeMode", "0"), "devices", devices));
            }
            JsonObject answer = BackendServer.ok(null);
            answer.add("body", BackendServer.GSON.toJsonTree(obj("zones", zones)));
            return answer;
        });
        s.on("JEEF/mb/api/mobile/dealSafe", r -> {
            JsonObject b = r.json();
            Map<String, Object> g = s.gateways.get(text(b, "toID"));
            if (g == null || !"alertType".equals(text(b, "cmd"))) {
                return BackendServer.fail("网关不存在");
            }
            g.put("safeMode", text(b, "value"));
            return ok("设置成功");
        });
        s.on("JEEF/mb/api/mobile/sendSafeConfig", r -> {
            JsonObject b = r.json();
            Map<String, Object> g = s.gateways.get(text(b, "toID"));
            if (g == null) {
                return BackendServer.fail("网关不存在");
            }
            for (JsonElement e : b.getAsJsonArray("parameterList")) {
                Map<String, String> d = find(devices(g), "id", text(e.getAsJsonObject(), "eleID"));
                if (d != null) {
                    d.put("safeLevel", text(e.getAsJsonObject(), "safeLevel"));
                }
            }
            return ok("设置成功");
        });
    }

    /** A user as registration makes one (for hosts and tests that start from a known account). */
    public static BackendServer.User user(BackendServer s, String mobile, String name) {
        BackendServer.User u = s.users.computeIfAbsent(mobile, m -> new BackendServer.User(String.valueOf(1000 + s.users.size()), m));
        u.data.put("name", name);
        return u;
    }

    /** A gateway bound to its owner. */
    public static Map<String, Object> gateway(BackendServer s, String code, String name, String ownerId) {
        Map<String, Object> g = gateway(s, code);
        g.put("userId", ownerId);
        g.put("gatewayName", name);
        return g;
    }

    /** A device the gateway reports, in a room, with its security level. */
    public static void device(BackendServer s, String code, String id, String name, String type, String room, String safeLevel) {
        devices(gateway(s, code)).add(new ConcurrentHashMap<>(map("id", id, "name", name, "type", type, "room", room, "safeLevel", safeLevel)));
    }

    /** An alarm the gateway raises for the user: untreated, and the siren sounds. */
    public static Map<String, String> alarm(BackendServer s, String userId, String code, String deviceName, String areaName) {
        List<Map<String, String>> list = alarms(byId(s, userId));
        Map<String, String> a = new ConcurrentHashMap<>(map("id", String.valueOf(list.size() + 1), "gatewayCod", code,
                "deviceCode", code + "-" + (list.size() + 1), "deviceName", deviceName, "areaName", areaName, "eleType", "alarm",
                "dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "dealFlag", "0", "delFlag", "0"));
        list.add(a);
        gateway(s, code).put("siren", "1");
        return a;
    }

    public static List<Map<String, String>> alarms(BackendServer.User u) {
        return list(u.data, "alarms");
    }

    public static List<Map<String, String>> roles(Map<String, Object> gateway, String key) {
        return list(gateway, key);
    }

    public static List<Map<String, String>> devices(Map<String, Object> gateway) {
        return list(gateway, "devices");
    }

    /** Gives the user a role on the gateway (0 user, 1 admin, 2 super); a former grant leaves the history. */
    public static void role(Map<String, Object> gateway, BackendServer.User u, String level) {
        remove(roles(gateway, "authHistory"), "historyAuthUser", u.id);
        remove(roles(gateway, "authUsers"), "authUser", u.id);
        roles(gateway, "authUsers").add(map("authUser", u.id, "mobile", u.mobile, "newNickName", name(u), "nowRole", level));
    }

    /** The stored gatewayGrants (code to level) or deviceGrants (device id to level) of the owner for a user. */
    public static Map<String, String> grant(BackendServer.User owner, String kind, String toUserId) {
        return table(owner, kind).computeIfAbsent(toUserId, k -> new ConcurrentHashMap<>());
    }

    /** The levels of gateways (gatewayGrants) or devices (deviceGrants) the owner granted to a user. */
    public static Map<String, String> grants(BackendServer.User owner, String kind, String toUserId) {
        Map<String, String> m = owner == null || toUserId == null ? null : table(owner, kind).get(toUserId);
        return m == null ? new LinkedHashMap<>() : m;
    }

    private static Map<String, Object> gateway(BackendServer s, String code) {
        return s.gateways.computeIfAbsent(code, c -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> table(BackendServer.User owner, String kind) {
        return (Map<String, Map<String, String>>) owner.data.computeIfAbsent(kind, k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> list(Map<String, Object> holder, String key) {
        return (List<Map<String, String>>) holder.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    /** Everyone the owner granted a gateway, devices or a role on one of the owner's gateways. */
    private static List<String> sharedWith(BackendServer s, BackendServer.User owner) {
        List<String> ids = new ArrayList<>(table(owner, "gatewayGrants").keySet());
        ids.addAll(table(owner, "deviceGrants").keySet());
        for (Map.Entry<String, Map<String, Object>> g : owned(s, owner.id)) {
            for (Map<String, String> a : roles(g.getValue(), "authUsers")) {
                ids.add(a.get("authUser"));
            }
        }
        List<String> distinct = new ArrayList<>();
        for (String id : ids) {
            if (!distinct.contains(id) && byId(s, id) != null) {
                distinct.add(id);
            }
        }
        return distinct;
    }

    private static List<Map.Entry<String, Map<String, Object>>> owned(BackendServer s, String ownerId) {
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> g : s.gateways.entrySet()) {
            if (ownerId != null && ownerId.equals(g.getValue().get("userId"))) {
                out.add(g);
            }
        }
        out.sort(Map.Entry.comparingByKey());
        return out;
    }

    private static BackendServer.User byId(BackendServer s, String id) {
        for (BackendServer.User u : s.users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static String name(BackendServer.User u) {
        Object name = u.data.get("name");
        return name == null ? u.mobile : name.toString();
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (m.get(key) != null && m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, String> remove(List<Map<String, String>> list, String key, String value) {
        Map<String, String> m = find(list, key, value);
        if (m != null) {
            list.remove(m);
        }
        return m;
    }

    private static JsonObject ok(String message) {
        JsonObject answer = BackendServer.ok(null);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
